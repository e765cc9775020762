/*
 * On start, BaseApplication records the instance, then every later activity gets the night-mode
 * callbacks, and the site config begins loading.
 */
package com.xinhuamm.basic.core;

import activity.SiteFlags;

import app.lifecycle.NightModeActivityCallbacks;

import com.xinhuamm.basic.common.base.BaseApplication;

import kotlin.Unit;

/**
 * The manifest's application: hooks every screen and loads the site config.
 */
public class CoreApplication extends BaseApplication {

    public static CoreApplication instance() {
        // Throws ClassCastException if the manifest's application is another class, and returns
        // null before onCreate.
        return (CoreApplication) BaseApplication.instance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new NightModeActivityCallbacks());
        // The loaded info itself is not used here; refresh is called when loading reports back.
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type.
        SiteFlags.loadSiteInfo(this, info -> {
            SiteFlags.refresh();
            return Unit.INSTANCE;
        });
    }
}
