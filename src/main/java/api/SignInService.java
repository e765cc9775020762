/*
 * Retrofit calls for check-in campaigns: the rule list and one campaign's sign-in info. Each call
 * takes a full URL and names its base in the BaseUrlName header, which RetrofitManager uses to
 * pick the host.
 */
package api;

import com.xinhuamm.basic.dao.model.response.user.ActivitySignInRuleBean;
import com.xinhuamm.basic.dao.model.response.user.SignInActivityResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SignInService {
    @Headers("BaseUrlName: oss")
    @GET
    Observable<List<ActivitySignInRuleBean>> getActivityRules(@Url String url);

    /**
     * spec and id go into the query string.
     */
    @Headers("BaseUrlName: signapi")
    @GET
    Observable<SignInActivityResponse> getSimpleInfoById(@Url String url, @Query("spec") String spec,
                                                         @Query("id") String id);
}
