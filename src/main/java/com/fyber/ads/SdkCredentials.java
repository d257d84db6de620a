/*
 * Holds an app id, a user id and a security token, created either empty or from a Builder that
 * normalises the app id when constructed. toString renders the three values on separate lines,
 * printing "N/A" for a user id or token that fails the emptiness check.
 */
package com.fyber.ads;

import com.fyber.utils.StringUtils;

public final class SdkCredentials
{
    /**
     * Shared empty instance with app id "", user id "" and a null token.
     */
    public static final SdkCredentials EMPTY;
    public final String appId;
    public final String securityToken;
    /**
     * The only field that is not final, so the user id can be changed after construction.
     */
    public String userId;
    
    static {
        EMPTY = new SdkCredentials();
    }
    
    public SdkCredentials() {
        this.appId = "";
        this.securityToken = null;
        this.userId = "";
    }
    
    public SdkCredentials(final Builder builder) {
        this.appId = Builder.getAppId(builder);
        this.userId = Builder.getUserId(builder);
        this.securityToken = Builder.getSecurityToken(builder);
    }
    
    @Override
    public final String toString() {
        String userId;
        // The app id is printed as stored, so an app id "abc" gives "AppId - abc" on the first
        // line; only the user id and token fall back to "N/A".
        if (StringUtils.isNotEmpty(this.userId)) {
            userId = this.userId;
        }
        else {
            userId = "N/A";
        }
        String securityToken;
        if (StringUtils.isNotEmpty(this.securityToken)) {
            securityToken = this.securityToken;
        }
        else {
            securityToken = "N/A";
        }
        return String.format("AppId - %s\nUserId - %s\nSecurityToken - %s", this.appId, userId, securityToken);
    }
    
    public static final class Builder
    {
        public String appId;
        public String securityToken;
        public String userId;
        
        public Builder(final String appId) {
            // Only the app id is normalised; a user id passed to withUserId is stored as given.
            this.appId = StringUtils.normalize(appId);
        }
        
        public static String getAppId(final Builder builder) {
            return builder.appId;
        }
        
        public static String getUserId(final Builder builder) {
            return builder.userId;
        }
        
        public static String getSecurityToken(final Builder builder) {
            return builder.securityToken;
        }
        
        /**
         * Returns this so calls can be chained before the builder is passed to the constructor.
         */
        public final Builder withUserId(final String userId) {
            this.userId = userId;
            return this;
        }
    }
}
