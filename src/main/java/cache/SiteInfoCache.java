/*
 * Stores the site config in its own private preferences file under two keys: the raw JSON as
 * fetched, and the parsed object re-serialised with Gson. Only the parsed copy is read back here.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.xinhuamm.basic.dao.model.response.main.RequestSiteInfoResult;

/**
 * Keeps the last site config, raw and parsed.
 */
public class SiteInfoCache {
    private static final String KEY_JSON = "site_json";
    private static final String KEY_SITE_INFO = "site_info";

    private final SharedPreferences preferences;

    public SiteInfoCache(Context context) {
        // The file name and the raw key are also read directly by SiteFlagsTest.
        preferences = context.getSharedPreferences("site_info_cache", Context.MODE_PRIVATE);
    }

    public void saveJson(String json) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(KEY_JSON, json).apply();
    }

    public void saveSiteInfo(RequestSiteInfoResult siteInfo) {
        preferences.edit().putString(KEY_SITE_INFO, new Gson().toJson(siteInfo)).apply();
    }

    /**
     * The cached site info, or an empty one when nothing is cached; never null.
     */
    public RequestSiteInfoResult getSiteInfo() {
        // Gson.fromJson gives null for a null string, which getString returns when nothing has
        // been saved; this is what the fallback below covers.
        RequestSiteInfoResult siteInfo = new Gson().fromJson(preferences.getString(KEY_SITE_INFO, null),
                RequestSiteInfoResult.class);
        return siteInfo != null ? siteInfo : new RequestSiteInfoResult();
    }
}
