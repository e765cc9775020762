/*
 * Drives activities through Robolectric with CoreApplication's callbacks registered, and checks
 * what they do to each screen. It covers the night-mode overlay and status bar, icon colour after
 * night mode ends, system-bar padding of the content view, the scan flag, the ESSC login check,
 * and one log line per lifecycle event.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import activity.SiteFlags;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.xinhuamm.basic.common.base.BaseApplication;
import com.xinhuamm.basic.common.utils.SPUtils;
import com.xinhuamm.basic.core.CoreApplication;
import com.xinhuamm.basic.core.night.NightModeView;
import com.xinhuamm.basic.dao.model.response.main.RequestSiteInfoResult;

import essc.ESSCMainActivity;

import cache.SiteInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NightModeActivityCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts only direct children of the decor view, so a second overlay added on another resume
     * would give 2.
     */
    private static int overlays(ViewGroup decor) {
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof NightModeView) {
                count++;
            }
        }
        return count;
    }

    private static boolean darkIcons(Activity activity) {
        // The flag being set means a light bar with dark icons, as setLightStatusBar sets it.
        return (activity.getWindow().getInsetsController().getSystemBarsAppearance()
                & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }

    private void setNightMode(boolean on) {
        // Same key and file that NightModeChecker reads.
        SPUtils.putBoolean(app, "KEY_IS_OPEN_NIGHT_MODE", on);
    }

    @Test
    public void appStartIsCoreApplication() {
        assertTrue(app instanceof CoreApplication);
        // Robolectric builds the manifest's application class, whose onCreate stored itself in
        // BaseApplication.
        assertSame(app, BaseApplication.instance());
    }

    @Test
    public void nightModeOverlayStaysOnTopThenIsRemoved() {
        setNightMode(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        // Set before start so that red is the colour night mode keeps and later restores.
        activity.getWindow().setStatusBarColor(Color.RED);
        // Two resumes, yet there must be only one overlay.
        controller.start().resume().pause().resume();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        assertEquals(1, overlays(decor));
        // A view added after the overlay; the next lines check that the overlay is still the last,
        // topmost child.
        decor.addView(new View(activity));
        View top = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(top instanceof NightModeView);
        // -1 is MATCH_PARENT.
        assertEquals(-1, top.getLayoutParams().width);
        // Color.BLACK is StatusBarStyler's night colour, shown with light icons.
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        assertFalse(darkIcons(activity));

        setNightMode(false);
        // The pause and resume that follow let the callbacks see the change.
        controller.pause().resume();
        assertEquals(0, overlays(decor));
        // Red is restored; it is dark, so the icons stay light.
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertFalse(darkIcons(activity));
    }

    @Test
    public void statusBarIconsAfterRemovalFollowItsColour() {
        int[] colours = {Color.WHITE, Color.TRANSPARENT, Color.BLUE};
        // White and transparent get dark icons; blue gets light ones.
        boolean[] dark = {true, true, false};
        for (int i = 0; i < colours.length; i++) {
            setNightMode(true);
            // A new activity for each colour, so each window starts with no kept colour.
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
            controller.get().getWindow().setStatusBarColor(colours[i]);
            controller.start().resume();
            setNightMode(false);
            controller.pause().resume();
            assertEquals(dark[i], darkIcons(controller.get()));
        }
    }

    @Test
    public void contentViewIsPaddedForSystemBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // An existing top padding of 7.
        content.setPadding(0, 7, 0, 0);

        // System-bar insets of 1, 2, 3 and 4 for left, top, right and bottom.
        WindowInsets result = content.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());

        // Left, right and bottom take the insets, while top keeps its 7 rather than the inset's 2.
        assertEquals(List.of(1, 7, 3, 4), List.of(content.getPaddingLeft(), content.getPaddingTop(),
                content.getPaddingRight(), content.getPaddingBottom()));
        // The insets come back consumed, so children of the content view get none.
        assertTrue(result.isConsumed());
    }

    @Test
    public void scanFlagIsTrueOnlyWhileScanScreenIsResumed() {
        ActivityController<ScanKitActivity> controller = Robolectric.buildActivity(ScanKitActivity.class).setup();
        // Read with default false, so only a written true passes.
        assertTrue(SPUtils.getBoolean(app, "扫一扫", false));
        controller.pause();
        // Read with default true, so a removed key would fail and only a written false passes.
        assertFalse(SPUtils.getBoolean(app, "扫一扫", true));
    }

    @Test
    public void esscScreenConsumesAuthenticatedFlagElseRoutesToLogin() {
        // Caches a config with ESSC on, so the card screen is treated as enabled.
        new SiteInfoCache(app).saveSiteInfo(new Gson().fromJson("{\"esscEnabled\":true}", RequestSiteInfoResult.class));
        SPUtils.putBoolean(app, "XcESSCIsAuthenticated", true);

        ActivityController<ESSCMainActivity> controller = Robolectric.buildActivity(ESSCMainActivity.class).setup();
        assertTrue(SiteFlags.isEsscEnabled());
        // Read with default true, so the first resume must have turned the flag false, and no
        // screen was opened.
        assertFalse(SPUtils.getBoolean(app, "XcESSCIsAuthenticated", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second resume finds the flag false and routes to the login check.
        controller.pause().resume();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("/me/CHECK_USER_LOGIN", route.getData().getPath());
        // NEW_TASK is present because Router starts from the application context.
        assertTrue((route.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void everyCallbackIsLogged() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
            // Keeps the text after the first " - ", the callback name, and drops what comes before
            // it.
            messages.add(item.msg.substring(item.msg.indexOf(" - ") + 3));
        }
        // One line per event in lifecycle order, and no other Logger output is expected for this
        // activity.
        assertEquals(List.of("onActivityCreated", "onActivityStarted", "onActivityResumed", "onActivityPaused",
                "onActivityStopped", "onActivityDestroyed"), messages);
    }
}
