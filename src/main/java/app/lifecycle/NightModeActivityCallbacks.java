/*
 * Hooks into every activity's lifecycle. On creation it refreshes site flags and pads the content
 * view by the system-bar insets. On each resume it adds or removes a full-screen NightModeView
 * overlay on the decor view and restyles the status bar. It also keeps a scanner-foreground
 * preference flag and gates one activity behind a one-shot authentication flag. All overlays share
 * the static layout params.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import activity.SiteFlags;

import util.PreferenceStore;
import util.Router;
import util.StatusBarStyler;

import com.xinhuamm.basic.common.utils.SPUtils;
import com.xinhuamm.basic.core.CoreApplication;
import com.xinhuamm.basic.core.R;
import com.xinhuamm.basic.core.night.NightModeView;

import graphics.EdgeInsets;

import logging.Logger;

import insets.WindowInsetsApplier;
import insets.WindowInsetsInfo;

public class NightModeActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Used both to find an existing overlay and to mark new ones, so lookups and setTag in
     * addNightModeView must use this same value.
     */
    private static final String TAG_NIGHT_MODE = "TAG_NIGHT_MODE";
    /**
     * Created on the first overlay when still null, then reused by every later overlay in any
     * activity; a non-null value set from outside is used as-is.
     */
    public static ViewGroup.LayoutParams nightModeLayoutParams;

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log("%s - onActivityPaused", activity);
        // Together with the put in onActivityResumed, this flag is true only while a scanner
        // activity sits between resume and pause.
        if (isScanActivity(activity)) {
            PreferenceStore.getInstance().put("扫一扫", false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log("%s - onActivityStarted", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log("%s - onActivityStopped", activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log("%s - onActivityCreated", activity);
        if (savedInstanceState != null) {
            //从保存的状态重建
            CoreApplication.instance();
        }
        SiteFlags.refresh();
        // android.R.id.content is the frame that holds the activity's own layout, so only that
        // frame gets the inset padding, not the whole decor view.
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        WindowInsetsApplier.setOnApplyWindowInsetsListener(contentView,
                (v, insets) -> applyInsetsPadding(v, insets));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log("%s - onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log("%s - onActivityDestroyed", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log("%s - onActivityResumed", activity);
        // Runs on every resume, so a changed night-mode setting shows when the user returns to any
        // activity; repeated calls add no second overlay because an existing tagged one is found
        // first.
        applyNightMode(activity, NightModeChecker.isNightMode(activity));
        // The authenticated flag is one-shot: true lets a single resume through and resets it, so
        // the next resume without fresh authentication routes to the login check.
        if (SiteFlags.isEsscEnabled() && activity.getLocalClassName().endsWith("ESSCMainActivity")) {
            boolean isAuthenticated = SPUtils.getBoolean(activity.getApplicationContext(), "XcESSCIsAuthenticated", false);
            if (isAuthenticated) {
                SPUtils.putBoolean(activity.getApplicationContext(), "XcESSCIsAuthenticated", false);
            } else {
                Router.navigate("/me/CHECK_USER_LOGIN");
            }
        }
        if (isScanActivity(activity)) {
            PreferenceStore.getInstance().put("扫一扫", true);
        }


    }

    public final boolean isScanActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Compares exact runtime class names, so a subclass of either scanner activity does not
        // match.
        String name = activity.getClass().getName();
        return "com.xinhuamm.zxing.ScanActivity".equals(name) ||
                "com.huawei.hms.hmsscankit.ScanKitActivity".equals(name);
    }

    // 左、右、下方按系统栏留出内边距，上方保持原样
    public static WindowInsetsInfo applyInsetsPadding(View v, WindowInsetsInfo insets) {
        // Example: left 0, right 0, bottom 48 gives padding (0, current top, 0, 48).
        EdgeInsets edgeInsets = insets.getInsets(WindowInsetsInfo.InsetsType.systemBars());
        v.setPadding(edgeInsets.left, v.getPaddingTop(),
                edgeInsets.right, edgeInsets.bottom);
        return WindowInsetsInfo.CONSUMED;
    }


    public static void applyNightMode(Activity activity, boolean nightModeOpen) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View nightModeViewWithTag = decorView.findViewWithTag(TAG_NIGHT_MODE);
        NightModeView currentNightModeView = null;
        if (nightModeViewWithTag instanceof NightModeView) {
            currentNightModeView = (NightModeView) nightModeViewWithTag;
        }
        if (nightModeOpen) {
            if (currentNightModeView == null) {
                // This replaces any hierarchy listener already on the decor view, since a
                // ViewGroup holds only one.
                decorView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Skipping the overlay itself stops a loop, because re-adding it below
                        // fires onChildViewAdded again.
                        if (!(child instanceof NightModeView)) {
                            View nightModeView = decorView.findViewWithTag(TAG_NIGHT_MODE);
                            if (nightModeView instanceof NightModeView) {
                                //保持夜间模式遮罩在最上层
                                decorView.removeView(nightModeView);
                                // addView with no index appends the overlay as the last child,
                                // which is drawn above the others.
                                decorView.addView(nightModeView);
                            }
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
                // The listener is set first; the overlay's own add then reaches it but is skipped
                // as a NightModeView.
                addNightModeView(decorView);
            }
            // These status-bar calls run on every night-mode resume, even when the overlay already
            // existed.
            StatusBarStyler.enableNightMode(activity);
            StatusBarStyler.setDarkStatusBar(activity);
        } else {
            // With night mode off and no overlay, the status bar is left untouched; the listener
            // stays installed but finds no tagged view to move.
            if (currentNightModeView != null) {
                decorView.removeView(currentNightModeView);
                StatusBarStyler.disableNightMode(activity);
                int statusBarColor = window.getStatusBarColor();
                // White or transparent status bars get the light style, and any other colour gets
                // the dark style.
                if (Color.WHITE == statusBarColor) {
                    StatusBarStyler.setLightStatusBar(activity);
                } else {
                    if (statusBarColor == Color.TRANSPARENT) {
                        StatusBarStyler.setLightStatusBar(activity);
                    } else {
                        StatusBarStyler.setDarkStatusBar(activity);
                    }
                }
            }
        }

    }


    public static void addNightModeView(ViewGroup container) {
        View view = new NightModeView(container.getContext());
        if (nightModeLayoutParams == null) {
            // MATCH_PARENT both ways, so the overlay covers the whole decor view.
            nightModeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(nightModeLayoutParams);
        view.setBackgroundResource(R.color.night_mode_bg);
        view.setTag(TAG_NIGHT_MODE);
        container.addView(view);
    }
}
