package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xinhuamm.basic.common.base.BaseApplication;

/**
 * App-wide flags kept in SharedPreferences.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApplication.instance().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
