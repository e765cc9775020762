/*
 * Checks the URL a request ends up with after the app's call factory rewrites it, first by the
 * BaseUrlName header and then in safe mode by host. Only newCall is used, so nothing is sent over
 * the network.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.xinhuamm.basic.common.http.RetrofitManager;
import com.xinhuamm.basic.common.utils.SPUtils;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlRewritingCallFactoryTest {

    private static String sentUrl(String url, String baseUrlName) {
        Request.Builder request = new Request.Builder().url(url);
        if (baseUrlName != null) {
            request.header("BaseUrlName", baseUrlName);
        }
        // newCall returns a call holding the rewritten request, and its URL is what would be sent.
        return RetrofitManager.getInstance().getRetrofit().callFactory().newCall(request.build())
                .request().url().toString();
    }

    @Test
    public void baseUrlNameSendsRequestToRegisteredHost() {
        // The base's path is ignored; only its scheme, host and port are used.
        RetrofitManager.getInstance().putBaseUrl("oss", "http://localhost:8123/ignored/");

        // Path and query survive the move to localhost:8123.
        assertEquals("http://localhost:8123/sign/index.json?a=1", sentUrl("https://pub-oss.example/sign/index.json?a=1", "oss"));
        // An unregistered name and a missing header both leave the URL unchanged.
        assertEquals("https://pub-oss.example/sign/index.json", sentUrl("https://pub-oss.example/sign/index.json", "unregistered"));
        assertEquals("https://pub-oss.example/sign/index.json", sentUrl("https://pub-oss.example/sign/index.json", null));
    }

    @Test
    public void safeModeSendsRequestsToMirrorExceptSiteConfig() {
        // The safe-mode flag is read from SPUtils' shared file.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_IS_OPEN_SAFE_MODE", true);

        // The first two hosts move to the mirror host with path and query kept, while another host
        // and the site config path stay where they were.
        assertEquals("https://mirror.example/news/list?page=2", sentUrl("https://api-one.example/news/list?page=2", null));
        assertEquals("https://mirror.example/img/a.png", sentUrl("https://origin.example/img/a.png", null));
        assertEquals("https://other.example/a", sentUrl("https://other.example/a", null));
        assertEquals("https://api-one.example/json/config/site.sitejson",
                sentUrl("https://api-one.example/json/config/site.sitejson", null));
    }
}
