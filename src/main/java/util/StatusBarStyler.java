/*
 * Puts a window's status bar into night colours and back, and sets whether its icons are light or
 * dark. enableNightMode stores the window's colour only once, so repeated calls keep the first
 * colour. disableNightMode restores that colour and forgets it, and does nothing for a window that
 * was never put into night mode.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowInsetsController;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarStyler {
    private static final int NIGHT_COLOR = Color.BLACK;
    /**
     * Each window's own status-bar colour, kept while night mode is on.
     */
    private static final Map<Window, Integer> keptColors = new WeakHashMap<>();

    public static void enableNightMode(Activity activity) {
        Window window = activity.getWindow();
        // Without this check, a second enable would store black and the real colour would be lost.
        if (!keptColors.containsKey(window)) {
            keptColors.put(window, window.getStatusBarColor());
        }
        window.setStatusBarColor(NIGHT_COLOR);
    }

    public static void disableNightMode(Activity activity) {
        Integer color = keptColors.remove(activity.getWindow());
        if (color != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * For a light status bar: dark icons.
     */
    public static void setLightStatusBar(Activity activity) {
        setLightAppearance(activity, true);
    }

    /**
     * For a dark status bar: light icons.
     */
    public static void setDarkStatusBar(Activity activity) {
        setLightAppearance(activity, false);
    }

    private static void setLightAppearance(Activity activity, boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The second argument is a mask: only that bit changes, set to the flag for dark icons or
        // cleared with 0 for light ones.
        activity.getWindow().getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
