/*
 * Fetches the site config in raw form; wrapping it in Response lets a caller check the HTTP status
 * before reading the body.
 */
package api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface SiteConfigService {
    @Headers("BaseUrlName: site")
    @GET
    Observable<Response<ResponseBody>> fetchJson(@Url String url);
}
