/*
 * Looks up the sign-in activity for a page scene and builds the H5 page address for it.
 * loadActivityRule downloads the activity rule list as JSON and picks a rule with
 * findMatchingRule. It then chains into fetchSimpleInfo, which asks the sign API for that rule's
 * info by spec and rule id. Both requests run on the RxJava io scheduler and report to the
 * SignInCallback on the Android main thread. Every failure path reports (null, null), including a
 * missing rule. buildActivityUrlWithType turns the TYPE_ constants into different query strings.
 */
package activity;

import android.content.Context;
import android.text.TextUtils;

import com.xinhuamm.basic.common.http.RetrofitManager;
import com.xinhuamm.basic.dao.model.response.user.ActivitySignInRuleBean;
import com.xinhuamm.basic.dao.model.response.user.SignInActivityResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SignInActivityHelper {
    
    /**
     * Page type codes for buildActivityUrlWithType. Types 1 to 3 write their own number into the
     * URL's type parameter. TYPE_NONE and any other unlisted value get no type parameter.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_REPAIR = 2;
    /**
     * TYPE_EXTRA is the type 3 page, opened without an activityId.
     */
    public static int TYPE_EXTRA = 3;
    public static int TYPE_NONE = 0;
    
    /**
     * Called on the main thread with a response and the rule it was fetched for, or with (null,
     * null) when no rule matched, a request failed or the response was null.
     */
    public interface SignInCallback {
        void onResult(SignInActivityResponse response, ActivitySignInRuleBean rule);
    }
    
    /**
     * 查找匹配的规则
     */
    public static ActivitySignInRuleBean findRule(String scene, List<ActivitySignInRuleBean> list) {
        // Thin alias with the same contract as findMatchingRule, including the personalCenter
        // fallback.
        return findMatchingRule(scene, list);
    }
    
    /**
     * 获取签到信息
     */
    public static void fetchSignInInfo(Context ctx, String spec, ActivitySignInRuleBean matchedRule, SignInCallback callback) {
        // Delegates to fetchSimpleInfo, so matchedRule must be non-null because its id is read
        // before the request is built.
        fetchSimpleInfo(ctx, spec, matchedRule, callback);
    }
    
    /**
     * 加载活动规则
     */
    public static void loadActivityRule(Context ctx, String spec, String targetScene, SignInCallback callback) {
        String jsonUrl = "https://pub-oss.media-platform.example/sign/activity/YOUR_CLIENT_ID/publish/index.json";
        // If any one of these three site checks holds, the rule list is read from the test
        // location instead of the published one.
        if (SiteFlags.isSiteb5b45f3() || SiteFlags.isSitedff9cc3() || SiteFlags.isSitea61ea98()) {
            jsonUrl = "https://pub-test-oss.media-platform.example/sign/activity/YOUR_CLIENT_ID/publish/index.json";
        }
        
        // First request, for the rule list. subscribeOn puts the network call on the io scheduler
        // and observeOn delivers results on the main thread, so callback.onResult may touch UI.
        RetrofitManager.getInstance().create(api.SignInService.class)
                .getActivityRules(jsonUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ContextTransformers.bind(ctx))
                .subscribe(new Observer<List<ActivitySignInRuleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    
                    @Override
                    public void onNext(List<ActivitySignInRuleBean> rules) {
                        ActivitySignInRuleBean matched = findRule(targetScene, rules);
                        if (matched != null) {
                            // Chains the second request. The callback fires only when that request
                            // finishes, not at this point.
                            fetchSignInInfo(ctx, spec, matched, callback);
                        } else {
                            callback.onResult(null, null);
                        }
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // A failure to load or parse the rule list is reported the same way as "no
                        // matching rule", so callers cannot tell the two apart.
                        callback.onResult(null, null);
                    }
                    
                    @Override
                    public void onComplete() {
                    }
                });
    }
    
    /**
     * 获取签到信息简洁版
     */
    public static void fetchSimpleInfo(Context ctx, String spec, ActivitySignInRuleBean rule, SignInCallback callback) {
        // Sends spec together with the rule's id. The same rule object is passed back with a
        // successful response so the caller knows which rule it belongs to.
        RetrofitManager.getInstance().create(api.SignInService.class)
                .getSimpleInfoById("https://signapi.media-platform.example/signapi/sign/getSimpleInfoById ", spec, rule.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ContextTransformers.bind(ctx))
                .subscribe(new Observer<SignInActivityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    
                    @Override
                    public void onNext(SignInActivityResponse signInResponse) {
                        if (signInResponse == null) {
                            callback.onResult(null, null);
                        } else {
                            callback.onResult(signInResponse, rule);
                        }
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(null, null);
                    }
                    
                    @Override
                    public void onComplete() {
                    }
                });
    }
    
    /**
     * 根据场景查找活动规则
     * @param scene 目标场景
     * @param rules 规则列表
     * @return 匹配的活动规则，场景为personalCenter时未匹配则取第一条，否则未找到返回null
     */
    public static ActivitySignInRuleBean findMatchingRule(String scene, List<ActivitySignInRuleBean> rules) {
        // A null or empty scene, or a null or empty list, returns null before the personalCenter
        // fallback, so the fallback never reads index 0 of an empty list.
        if (TextUtils.isEmpty(scene) || rules == null || rules.size() <= 0) {
            return null;
        }
        
        // Scans rules in list order and returns the first one whose share-info scene list has a
        // code equal to scene. Example: for scene home and rules [A with scene mine, B with scene
        // home], B is returned. If both listed home, A would win.
        for (ActivitySignInRuleBean rule : rules) {
            // Rules without share info cannot match and are skipped, yet rules.get(0) below may
            // still return such a rule.
            if (rule.getShareInfo() == null) {
                continue;
            }
            List<ActivitySignInRuleBean.SceneBean> sceneList = rule.getShareInfo().getSceneList();
            if (sceneList != null) {
                for (ActivitySignInRuleBean.SceneBean sceneBean : sceneList) {
                    if (TextUtils.equals(scene, sceneBean.getCode())) {
                        return rule;
                    }
                }
            }
        }
        
        // Only the personalCenter scene falls back to the first rule when nothing matched. In the
        // example above with scene personalCenter, A is returned.
        if (TextUtils.equals(scene, "personalCenter")) {
            return rules.get(0);
        }
        return null;
    }
    
    /**
     * 构建活动页面URL
     */
    public static String buildActivityUrl(int type, String spec) {
        return buildActivityUrlWithType(type, spec, null);
    }
    
    /**
     * 构建活动页面URL（支持补签类型和补签日期）
     */
    public static String buildActivityUrlWithType(int type, String spec, String repairDate) {
        // Default for TYPE_NONE and any unrecognised type: only activityId and cid, with no type
        // parameter.
        String url = "https://activity.media-platform.example/statics/cloud-signIn-h5/index.html#/?activityId=" + spec
                + "&cid=YOUR_CLIENT_ID";
        
        if (type == TYPE_NORMAL) {
            // Example: type 1 with spec 42 yields activityId=42, the cid and type=1.
            url = "https://activity.media-platform.example/statics/cloud-signIn-h5/index.html#/?activityId=" + spec
                    + "&cid=YOUR_CLIENT_ID"
                    + "&type=" + type;
        } else if (type == TYPE_EXTRA) {
            // spec is not used in this branch. The query carries only cid, type=3 and
            // showOutlinkMenu=0.
            url = "https://activity.media-platform.example/statics/cloud-signIn-h5/index.html#/?cid=YOUR_CLIENT_ID"
                    + "&type=" + type + "&showOutlinkMenu=0";
        } else if (type == TYPE_REPAIR) {
            // A null repairDate is appended as the text "null", which is what happens
            // whenever type 2 comes through buildActivityUrl.
            url = "https://activity.media-platform.example/statics/cloud-signIn-h5/index.html#/?activityId=" + spec
                    + "&cid=YOUR_CLIENT_ID"
                    + "&type=" + type + "&repairDate=" + repairDate;
        }
        
        return url;
    }
}
