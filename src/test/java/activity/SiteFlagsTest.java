/*
 * Tests SiteFlags' config loading against a MockWebServer registered as the site base. A good
 * answer is cached raw and enables ESSC after refresh. An unsuccessful status caches nothing and
 * yields a disabled config. A dropped connection falls back to the SiteInfoCache copy. The current
 * site matches none of the site checks.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.xinhuamm.basic.common.http.RetrofitManager;
import com.xinhuamm.basic.dao.model.response.main.RequestSiteInfoResult;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import cache.SiteInfoCache;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteFlagsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * What the server answers every request with; the app's own start may ask for the config too.
     */
    private volatile MockResponse answer;

    @Before
    public void setUp() throws Exception {
        // IO work runs in place, so a fetch is done when the load call returns, and only
        // main-looper delivery is left for idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on the server's own thread, hence the volatile field. A queue, unlike this,
                // would give its first answer to whichever request arrived first.
                return answer;
            }
        });
        server.start();
        RetrofitManager.getInstance().putBaseUrl("site", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private RequestSiteInfoResult loadSiteInfo() {
        // The lambda cannot assign a local, so the reference carries the value out; it stays null
        // if no callback came.
        AtomicReference<RequestSiteInfoResult> result = new AtomicReference<>();
        SiteFlags.loadSiteInfo(app, info -> {
            result.set(info);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    private String cachedJson() {
        // Mode 0 is MODE_PRIVATE; the file and key are the ones SiteInfoCache.saveJson writes.
        return app.getSharedPreferences("site_info_cache", 0).getString("site_json", null);
    }

    @Test
    public void fetchedConfigIsCachedAndTurnsEsscOn() {
        answer = new MockResponse().setBody("{\"esscEnabled\":true}");

        assertTrue(loadSiteInfo().isEsscEnabled());
        // The raw text is cached exactly as the server sent it.
        assertEquals("{\"esscEnabled\":true}", cachedJson());
        // refresh is called before the check, as CoreApplication does after loading.
        SiteFlags.refresh();
        assertTrue(SiteFlags.isEsscEnabled());
    }

    @Test
    public void failedRequestGivesCachedInfoAndUnsuccessfulResponseCachesNothing() throws Exception {
        // A 500 whose body would enable ESSC; that body must not be used.
        answer = new MockResponse().setResponseCode(500).setBody("{\"esscEnabled\":true}");
        // blockingFirst waits for the first emitted config. Even after the failed status a config
        // is emitted, with ESSC off.
        assertFalse(SiteFlags.fetchSiteInfo(app, RetrofitManager.getInstance().getRetrofit()).blockingFirst().isEsscEnabled());
        assertNull(cachedJson());
        SiteFlags.refresh();
        assertFalse(SiteFlags.isEsscEnabled());

        // Caches a parsed config the way an earlier good load would.
        new SiteInfoCache(app).saveSiteInfo(new Gson().fromJson("{\"esscEnabled\":true}", RequestSiteInfoResult.class));
        // The connection drops after the request, so there is no HTTP response at all and the
        // cached config is what reaches the callback.
        answer = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        assertTrue(loadSiteInfo().isEsscEnabled());
    }

    @Test
    public void currentSiteMatchesNoSiteAndUsesPlainRoutes() {
        // Every site check is false for the current site, and the route path is the same for types
        // 1, 2 and 7.
        assertFalse(SiteFlags.isSiteb5b45f3());
        assertFalse(SiteFlags.isSitea61ea98Or8512408Orb496650());
        assertFalse(SiteFlags.isInSiteGroup());
        assertFalse(SiteFlags.isInWideSiteGroup());
        assertFalse(SiteFlags.isNeverEnabled());
        assertEquals("/rft/RftVodDetailActivity", SiteFlags.getRoutePath(1));
        assertEquals("/rft/RftVodDetailActivity", SiteFlags.getRoutePath(2));
        assertEquals("/rft/RftVodDetailActivity", SiteFlags.getRoutePath(7));
    }
}
