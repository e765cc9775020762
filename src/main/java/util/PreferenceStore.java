/*
 * A single shared instance that writes booleans through SPUtils using the application held by
 * BaseApplication. It needs no Context, but only works once the application's onCreate has run.
 */
package util;

import com.xinhuamm.basic.common.base.BaseApplication;
import com.xinhuamm.basic.common.utils.SPUtils;

/**
 * App-wide flags, kept in SharedPreferences through SPUtils.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, boolean value) {
        SPUtils.putBoolean(BaseApplication.instance(), key, value);
    }
}
