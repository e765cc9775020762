/*
 * Tests SignInActivityHelper against one MockWebServer that serves both rules and sign-in info. It
 * covers loading a scene's rule and info, the two-null answer on a miss or failure, no answer to a
 * destroyed screen, rule matching and campaign page URLs.
 */
package activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xinhuamm.basic.common.http.RetrofitManager;
import com.xinhuamm.basic.dao.model.response.user.ActivitySignInRuleBean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityHelperTest {
    private static final String RULES = "[{\"id\":\"r1\",\"shareInfo\":{\"sceneList\":[{\"code\":\"home\"}]}},"
            + "{\"id\":\"r2\",\"shareInfo\":{\"sceneList\":[{\"code\":\"mine\"},{\"code\":\"news\"}]}}]";

    private final MockWebServer server = new MockWebServer();
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        // Every Schedulers.io() task runs in place on the calling thread, so requests happen
        // during the call and in a fixed order. tearDown's reset undoes this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.start();
        // Both base names point at the same server, which answers from its queue in arrival order.
        RetrofitManager.getInstance().putBaseUrl("oss", server.url("/").toString());
        RetrofitManager.getInstance().putBaseUrl("signapi", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private void load(Context context, String scene) {
        // The callback stores both arguments, so a test can tell no answer (result stays null)
        // from an answer of two nulls.
        SignInActivityHelper.loadActivityRule(context, "spec7", scene, (response, rule) -> result = new Object[]{response, rule});
        // Runs whatever was posted to the main looper, so a callback delivered there has run
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ActivitySignInRuleBean> rules(String json) {
        // An anonymous TypeToken subclass keeps the List element type, which a class literal would
        // lose to erasure.
        return new Gson().fromJson(json, new TypeToken<List<ActivitySignInRuleBean>>() {
        }.getType());
    }

    @Test
    public void loadActivityRuleFetchesInfoForTheSceneRule() throws Exception {
        // The first body answers the rules request and the empty object answers the info request.
        server.enqueue(new MockResponse().setBody(RULES));
        server.enqueue(new MockResponse().setBody("{}"));

        load(RuntimeEnvironment.getApplication(), "news");

        // takeRequest returns requests in arrival order, so this also checks that rules come
        // before info.
        assertEquals("/sign/activity/YOUR_CLIENT_ID/publish/index.json", server.takeRequest().getPath());
        // Only r2 lists the scene news, so its id is sent along with the spec. The signapi prefix
        // stays because resolveUrl keeps the request's path.
        assertEquals("/signapi/sign/getSimpleInfoById?spec=spec7&id=r2", server.takeRequest().getPath());
        assertNotNull(result[0]);
        assertEquals("r2", ((ActivitySignInRuleBean) result[1]).getId());
    }

    @Test
    public void noMatchOrFailedRequestGivesNulls() {
        server.enqueue(new MockResponse().setBody(RULES));
        // No rule lists video, so the callback gets two nulls.
        load(RuntimeEnvironment.getApplication(), "video");
        assertArrayEquals(new Object[]{null, null}, result);

        // Cleared between cases so that an array left from the previous case cannot pass the next
        // check.
        result = null;
        server.enqueue(new MockResponse().setResponseCode(500));
        load(RuntimeEnvironment.getApplication(), "news");
        assertArrayEquals(new Object[]{null, null}, result);
        // Counts accumulate across the test: one request for the first case and one here, so a
        // failed rules fetch makes no info request.
        assertEquals(2, server.getRequestCount());

        result = null;
        server.enqueue(new MockResponse().setBody(RULES));
        server.enqueue(new MockResponse().setResponseCode(500));
        load(RuntimeEnvironment.getApplication(), "news");
        assertArrayEquals(new Object[]{null, null}, result);
        // This time both rules and info are requested, taking the count from two to four. The
        // failed info call still answers with two nulls.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void destroyedScreenGetsNoAnswer() {
        server.enqueue(new MockResponse().setBody(RULES));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

        SignInActivityHelper.loadActivityRule(controller.get(), "spec7", "news", (response, rule) -> result = new Object[]{response, rule});
        // The screen is destroyed before the main looper runs, so anything waiting to be delivered
        // meets a finished screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // No callback at all, not even nulls, and only the rules request reached the server.
        assertNull(result);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void findRuleSkipsRulesWithoutShareInfoAndFallsBackForPersonalCenter() {
        // substring(1) drops the opening bracket of RULES, so the list is bare, r1, r2, and bare
        // has no shareInfo.
        List<ActivitySignInRuleBean> list = rules("[{\"id\":\"bare\"}," + RULES.substring(1));

        // The bare rule's null shareInfo is passed over rather than failing the search.
        assertEquals("r2", SignInActivityHelper.findRule("news", list).getId());
        // No rule lists personalCenter, yet it gets the first rule in the list.
        assertEquals("bare", SignInActivityHelper.findRule("personalCenter", list).getId());
        assertNull(SignInActivityHelper.findRule("video", list));
        // With an empty scene, findMatchingRule matches no rule.
        assertNull(SignInActivityHelper.findMatchingRule("", list));
    }

    @Test
    public void activityUrlDependsOnType() {
        String base = "https://activity.media-platform.example/statics/cloud-signIn-h5/index.html#/?";
        // Type 1 adds only a type parameter; buildActivityUrlWithType also appends the repair date
        // it is given.
        assertEquals(base + "activityId=42&cid=YOUR_CLIENT_ID&type=1", SignInActivityHelper.buildActivityUrl(1, "42"));
        assertEquals(base + "activityId=42&cid=YOUR_CLIENT_ID&type=2&repairDate=2026-12-01",
                SignInActivityHelper.buildActivityUrlWithType(2, "42", "2026-12-01"));
        // TYPE_EXTRA leaves out activityId, sends type 3 and adds showOutlinkMenu=0.
        assertEquals(base + "cid=YOUR_CLIENT_ID&type=3&showOutlinkMenu=0", SignInActivityHelper.buildActivityUrl(SignInActivityHelper.TYPE_EXTRA, "42"));
        // A type outside these cases, such as 5, adds no type parameter at all.
        assertEquals(base + "activityId=42&cid=YOUR_CLIENT_ID", SignInActivityHelper.buildActivityUrl(5, "42"));
    }
}
