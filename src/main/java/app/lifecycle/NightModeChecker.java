/*
 * Reads the night-mode flag from SPUtils' shared file; it is false until something writes it.
 */
package app.lifecycle;

import android.content.Context;

import com.xinhuamm.basic.common.utils.SPUtils;

public class NightModeChecker {

    /**
     * The app's night-mode switch.
     */
    public static boolean isNightMode(Context context) {
        return SPUtils.getBoolean(context, "KEY_IS_OPEN_NIGHT_MODE", false);
    }
}
