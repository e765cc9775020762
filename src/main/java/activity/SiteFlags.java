/*
 * Holds per-site switches and loads the site configuration. Each isSite check compares one
 * literal, shared by all of them, with a second literal through TextUtils.equals. The Or checks
 * and the group checks combine those results. fetchSiteInfo downloads the site config JSON, stores
 * the raw text and the parsed object in SiteInfoCache, and falls back to the cached object on
 * error. loadSiteInfo runs it on the io scheduler and hands the result to a Kotlin function on the
 * main thread. refresh copies the cached object into a static field that isEsscEnabled reads, so
 * refresh must run before that flag can be true.
 */
package activity;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.xinhuamm.basic.common.base.BaseApplication;
import com.xinhuamm.basic.common.http.RetrofitManager;
import com.xinhuamm.basic.dao.model.response.main.RequestSiteInfoResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cache.SiteInfoCache;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import api.SiteConfigService;

// 站点判断：将当前站点ID与各站点ID比较
public class SiteFlags {

    /**
     * Pattern for every single-site check in this class: the first argument is the same literal
     * everywhere. Each result is therefore fixed by its two constants and does not vary at
     * runtime.
     */
    public static boolean isSite6632816() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "66fee12278b072c6a87341343793743b");
    }

    public static boolean isSite9c84cb1() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "9c3970cbd853bb46d38ef8e622b508ec");
    }

    public static boolean isSite13790e8() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "13799ec6090baec2d952971599a77f94");
    }

    public static boolean isSite5c859ea() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "5c0978a1d1f09c7c3f4b49ec23457b2a");
    }

    public static boolean isSitef561118() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "f5c29c60d08d2246bc1646e3ef9e6860");
    }

    /**
     * Composite check, true when either of the two single-site checks is true.
     */
    public static boolean isSite3b578ccOr9eaf8b1() {
        return isSite3b578cc() || isSite9eaf8b1();
    }

    public static boolean isSite9eaf8b1() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "9e703dd05a708d3c77150a650f6e0e44");
    }

    public static boolean isSite3b578cc() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "3b963cdebe404278ec8e157d5075629d");
    }

    public static boolean isSitea494bb8() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "a4523b648d5ae4ec66fd62472943b1a3");
    }

    public static boolean isSitecc3ff2e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "ccef6488e8b881cdafb1d49c4af4fa55");
    }

    /**
     * Composite check, true when either isSitea61ea98 or isSite8512408 holds.
     */
    public static boolean isSitea61ea98Or8512408() {
        return isSitea61ea98() || isSite8512408();
    }

    /**
     * Extends isSitea61ea98Or8512408 with isSiteb496650, so it is true whenever that two-site
     * check is true.
     */
    public static boolean isSitea61ea98Or8512408Orb496650() {
        return isSitea61ea98Or8512408() || isSiteb496650();
    }

    public static boolean isSite8512408() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "8512408cff50417498970739537d1a32");
    }

    /**
     * Also one of the three checks that switch SignInActivityHelper.loadActivityRule to its test
     * rule list.
     */
    public static boolean isSitea61ea98() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "a685a846293995a9a6f89077fc0ddad1");
    }

    public static boolean isSiteb006cdc() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b0e9b1706cd37e7584dab9ea562d5dd6");
    }

    public static boolean isSite4262364() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "42f7d9d297e3f6af3a1b61bf7eec105c");
    }

    /**
     * One of the three checks that make getRoutePath choose the radio route for type 2.
     */
    public static boolean isSitec508cfb() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "c5e9b3a9d229544a722d29e304e3bab7");
    }

    public static boolean isSiteb29bf74() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b24dddf30e1509708ced47750259336e");
    }

    public static boolean isSite5fda20a() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "5fb24998fda45679097c4d2726f06727");
    }

    /**
     * Composite check, true when either isSite6edfb16 or isSite05d5b44 holds.
     */
    public static boolean isSite6edfb16Or05d5b44() {
        return isSite6edfb16() || isSite05d5b44();
    }

    public static boolean isSite6edfb16() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "6ea2ff495ef741f13c3bdca3b6597473");
    }

    public static boolean isSite05d5b44() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "050957fdcdff244c415656f8924b923f");
    }

    public static boolean isSite0ee084a() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "0eafd9001a37654420cbd67ab92a5fea");
    }

    public static boolean isSitea151dfc() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "a1b3cf3995ce6bd2fed6789faa000512");
    }

    public static boolean isSite220bf2d() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "229160a107ba4397e7186855725df758");
    }

    public static boolean isSite4c5cd7e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "4c066da1a6a38dcb1dc8faefffddda6d");
    }

    public static Observable<RequestSiteInfoResult> fetchSiteInfo(Context context, Retrofit retrofit) {
        // Fetches the site config file with the given Retrofit instance. The map step turns the
        // raw HTTP response into a RequestSiteInfoResult.
        return retrofit.create(SiteConfigService.class).fetchJson("https://app.client-site.example/json/config/site.sitejson")
                .map(new Function<Response<ResponseBody>, RequestSiteInfoResult>() {
                    @Override
                    public RequestSiteInfoResult apply(Response<ResponseBody> responseBodyResponse) throws Exception {
                        // Starts as an empty result. That empty object is what gets emitted for a
                        // non-2xx response or a missing body, and those cases do not fall back to
                        // the cache.
                        RequestSiteInfoResult baseResponse = new RequestSiteInfoResult();
                        if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                            // The body is read once here. The same string is then used for both
                            // caching and parsing.
                            String data = responseBodyResponse.body().string();
                            SiteInfoCache cache = new SiteInfoCache(context);
                            // The raw JSON is cached before parsing. If Gson throws, the raw text
                            // is already stored but saveSiteInfo is skipped, and the error path
                            // below returns the parsed object saved by an earlier run.
                            cache.saveJson(data);
                            Gson gson = new Gson();
                            baseResponse = gson.fromJson(data, RequestSiteInfoResult.class);
                            cache.saveSiteInfo(baseResponse);
                        }
                        return baseResponse;
                    }
                })

                .onErrorResumeNext(new Function<Throwable, Observable<? extends RequestSiteInfoResult>>() {
                    // Handles network errors and also any exception thrown inside the map step
                    // above, such as from reading the body, caching or parsing.
                    @Override
                    public Observable<? extends RequestSiteInfoResult> apply(Throwable throwable) throws Exception {
                        // 请求失败时使用本地缓存的站点信息
                        return Observable.just(new SiteInfoCache(context).getSiteInfo());
                    }
                });
    }

    public static boolean isSite08eb4d1() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "0886c02faeda80a61ca323147c0582ea");
    }

    public static boolean isSite93ed980() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "936a71dff07b2b2b90aba41db02971d8");
    }

    public static boolean isSite570a50f() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "57140971316c2dbf979fc9c776b7e5d6");
    }

    public static boolean isSitebfeb482() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "bf0912d4fd8155a4ee2715f7fe1a5328");
    }

    public static boolean isSite2237f37() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "22deb570bcdb45bce1ae2b6be0386aa5");
    }

    /**
     * Used by getRoutePath for the type 2 radio route and by the two composite checks that include
     * b496650.
     */
    public static boolean isSiteb496650() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b4933fbb82f70f1828688d7f8369993b");
    }

    public static boolean isSiteaf9511b() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "af673892c0cac8391f4fa9f1b2a39f5a");
    }

    /**
     * Composite check, true when either isSiteb496650 or isSite570a50f holds.
     */
    public static boolean isSiteb496650Or570a50f() {
        return isSiteb496650() || isSite570a50f();
    }

    /**
     * Constant switch that returns false without any site comparison.
     */
    public static boolean isNeverEnabled() {
        return false;
    }

    public static boolean isSiteea1cf11() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "ea3af047a016883c0d66f10476cf8a06");
    }

    public static boolean isSitebcaa79a() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "bc862147aba7fe5516a9a2b29ac082be");
    }

    public static boolean isSite1941f54() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "19e925ed6b36cd3b2bb5dfa3af3571c2");
    }

    public static boolean isSite82dcdad() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "8290ffb1fa29de44327bc7b71ab086dd");
    }

    public static boolean isSitefa3da18() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "faf666e31474b3cd98b02f69259be555");
    }

    public static boolean isSiteb8a7352() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b8ae1d100d8d88442bf7fb823d4f7858");
    }

    /**
     * Compares against the same second literal as isSiteb29bf74, so the two methods always return
     * the same value.
     */
    public static boolean matchesSiteb29bf74() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b24dddf30e1509708ced47750259336e");
    }

    public static boolean isSite6683259() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "667cce0c4e14590721bf97272bd6eb50");
    }

    public static boolean isSite3fe1fa8() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "3f5b5b1c1e772a8a48717d95c194226f");
    }

    public static boolean isSite1b256b0() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "1bfcd352d9be3e2a3b16451328b2a4fc");
    }

    /**
     * Checks like this one inline both comparisons rather than calling two single-site methods.
     * The result is true if either literal matches.
     */
    public static boolean isSitec510269Or5647cd9() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "c55693f6e045e33145c92906e1378be2")
                || TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "56a32ce0b5fe1d0de1b5b6ce01c47667");
    }

    /**
     * Also one of the test-location checks in SignInActivityHelper.loadActivityRule, and it is
     * part of isInWideSiteGroup but not isInSiteGroup.
     */
    public static boolean isSitedff9cc3() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "df213a2fa47869661a8b74cfef8669b8");
    }

    /**
     * True when any of four single-site checks holds. The || chain stops at the first true check.
     */
    public static boolean isSiteb006cdcOrb8a7352Oraf9511bOrb29bf74() {
        return isSiteb006cdc() || isSiteb8a7352() || isSiteaf9511b() || isSiteb29bf74();
    }

    public static boolean isSite76f434e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "7618de414fb8f8b8825337fdfc3e53a0");
    }

    public static boolean isSitefc9e2e3Or2b0cbbb() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "fc01a19af187e7b202ce4efe70be804c")
                || TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "2b7f22b98880b0679ec4d5389d826143");
    }

    public static boolean isSite0d1a3a8() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "0dc136bc050b07eea216830de0bf8582");
    }

    public static boolean isSite4655186Orb19c48f() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "46258747988d128104e8007a75f45ccc")
                || TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b1ae23699848c5088a97bc11dd3426e3");
    }

    public static boolean isSite26478ffOr16478ff() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "265c3bd31406aaff5aea72d0486928f7")
                || TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "16326ab595e42e799b7c590c3ce297ed");
    }

    public static boolean isSite9ebaa93() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "9ec189c90d373e9965c8efa0be2fee4e");
    }

    /**
     * Switches SignInActivityHelper.loadActivityRule to its test rule list and also enables the
     * type 2 radio route in getRoutePath.
     */
    public static boolean isSiteb5b45f3() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b570e9f6080e192673d131fe46a0c70b");
    }

    public static boolean isSitec62581e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "c67d680312e1cfe151f45446fcc2c4f7");
    }

    public static boolean isSitecb65999() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "cb077e3b3d4c54855f84c74cd8d62a21");
    }

    public static boolean isSite899911e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "8926b3a5ccbef922c13be0d60af0c2a1");
    }

    public static boolean isSite3355241() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "3326fc3a4bc62c959b864e1910587572");
    }

    /**
     * The only check that gives type 1 the route with comments in getRoutePath.
     */
    public static boolean isSiteb32c133() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "b3f7d718225567b784cb2b93e72c6954");
    }

    /**
     * Last site info loaded by refresh, and null until refresh has run. fetchSiteInfo and
     * loadSiteInfo only write the cache and never update this field.
     */
    private static RequestSiteInfoResult siteInfo;

    /**
     * Re-reads the site info last saved in SiteInfoCache.
     */
    public static void refresh() {
        // Needs no Context argument because it takes the application instance from
        // BaseApplication. Call it after fetchSiteInfo has saved new data to pick that data up.
        siteInfo = new SiteInfoCache(BaseApplication.instance()).getSiteInfo();
    }

    public static boolean isEsscEnabled() {
        // Returns false while siteInfo is null, so this flag stays off until refresh has loaded a
        // result.
        return siteInfo != null && siteInfo.isEsscEnabled();
    }

    public static void loadSiteInfo(Context ctx, Function1<RequestSiteInfoResult, Unit> func) {
        // Subscribes at once through the app-wide Retrofit. func then receives whatever
        // fetchSiteInfo emits, which may be an empty result after a non-2xx response.
        fetchSiteInfo(ctx, RetrofitManager.getInstance().getRetrofit()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RequestSiteInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestSiteInfoResult value) {
                        func.invoke(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if the stream still fails after fetchSiteInfo's own cache
                        // fallback. It reads the cache a second time through the caller's context.
                        SiteInfoCache cache = new SiteInfoCache(ctx);
                        func.invoke(cache.getSiteInfo());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static boolean isSitea42bf9e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "a4fa1f9df0ac716188e255c3d11aad64");
    }

    /**
     * Maps a content type to a detail route. Example: type 2 on a site where none of the three
     * audio checks holds gives /rft/RftVodDetailActivity, as does any type other than 1 or 2.
     */
    public static String getRoutePath(int type) {

        if (type == 1) {
            if (isSiteb32c133()) {
                return "/rft/RftVodDetailHaveCommentActivity";
            }
            return "/rft/RftVodDetailActivity";
        } else if (type == 2) {

            // Any one of these three site checks selects the radio route for type 2.
            boolean enableAudio = isSiteb5b45f3() || isSiteb496650() || isSitec508cfb();
            return enableAudio ? "/rft/RftRadioVodDetailActivity" : "/rft/RftVodDetailActivity";
        }
        return "/rft/RftVodDetailActivity";
    }

    public static boolean isSitee180ae3Or3f59377() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "e1f79ef9aaa12f7c8755088a6c34dd52")
                || TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "3f72496ea3c9e74b08f2f593e590b025");
    }

    /**
     * Same checks as isInSiteGroup plus isSitedff9cc3 and isSite4c5cd7e. Whenever isInSiteGroup is
     * true, this is true too.
     */
    public static boolean isInWideSiteGroup() {
        return isSitedff9cc3() || isSite3355241() || isSitea61ea98Or8512408() || isSite0d1a3a8()
                || isSitee180ae3Or3f59377() || isSitecc3ff2e() || isSitea494bb8()
                || isSitea151dfc() || isSite70eb35e() || isSite1b256b0() || isSite08eb4d1()
                || isSited10f290() || isSite4621212() || isSite4c5cd7e();
    }

    /**
     * Narrower group that leaves out isSitedff9cc3 and isSite4c5cd7e from the wide group.
     */
    public static boolean isInSiteGroup() {
        return isSite3355241() || isSitea61ea98Or8512408() || isSite0d1a3a8()
                || isSitee180ae3Or3f59377() || isSitecc3ff2e() || isSitea494bb8()
                || isSitea151dfc() || isSite70eb35e() || isSite1b256b0() || isSite08eb4d1()
                || isSited10f290() || isSite4621212();
    }

    /**
     * Single-site check used by both group predicates above.
     */
    public static boolean isSite4621212() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "46078b50a73a9823292b3a37ebfb4909");
    }

    public static boolean isSited10f290() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "d11a50e441bffb4f1d006398fc698101");
    }

    public static boolean isSite70eb35e() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "7019e27786bff95bdfba6631e0b93f46");
    }

    /**
     * Uses the same fixed two-literal comparison as the other single-site checks.
     */
    public static boolean isSite8a592b5() {
        return TextUtils.equals("3561454b3c4842578a591d9bb57dc34a", "8a7739243ed61f52b46da305a037f172");
    }
}
