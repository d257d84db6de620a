/*
 * Maps each of five UserMaritalStatus values to the MaritalStatus of matching meaning; a value
 * outside these five has no entry, so a lookup for it returns null.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.MaritalStatus;
import com.fyber.user.UserMaritalStatus;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MaritalStatusMapper {
    public static final Map<UserMaritalStatus, MaritalStatus> STATUS_MAP = MapsKt.mapOf(TuplesKt.to(UserMaritalStatus.single, MaritalStatus.SINGLE), TuplesKt.to(UserMaritalStatus.married, MaritalStatus.MARRIED), TuplesKt.to(UserMaritalStatus.divorced, MaritalStatus.DIVORCED), TuplesKt.to(UserMaritalStatus.engaged, MaritalStatus.ENGAGED), TuplesKt.to(UserMaritalStatus.relationship, MaritalStatus.RELATIONSHIP));
}
