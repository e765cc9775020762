package util;

import android.content.Intent;
import android.net.Uri;

import com.xinhuamm.basic.common.base.BaseApplication;

public class Router {

    /**
     * Opens the screen of a route such as "/me/CHECK_USER_LOGIN"; the module that owns the route
     * answers the router:// URI with that path.
     */
    public static void navigate(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("router://app" + path));
        // Starting an activity from a non-Activity context without NEW_TASK makes startActivity
        // throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.instance().startActivity(intent);
    }
}
