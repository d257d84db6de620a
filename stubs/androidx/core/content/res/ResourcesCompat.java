/*
 * Stand-in for androidx.core (Android Jetpack "core", published on Google's Maven repository, not
 * on Maven Central): only ResourcesCompat.getColor, which the Test Suite's status views call.
 */
package androidx.core.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    /**
     * @return the color of the resource, styled by the theme when one is given
     */
    public static int getColor(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return res.getColor(id, theme);
    }
}
