package app.network;

import android.text.TextUtils;

import com.xinhuamm.basic.common.base.BaseApplication;
import com.xinhuamm.basic.common.utils.SPUtils;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Wraps another Call.Factory and may rewrite each request's URL before the delegate builds the
 * call. Subclasses pick the new URL only for requests carrying a BaseUrlName header.
 */
public abstract class UrlRewritingCallFactory implements Call.Factory {
    public final Call.Factory delegate;

    public UrlRewritingCallFactory(Call.Factory delegate) {
        this.delegate = delegate;
    }

    /**
     * Resolves the URL for a request that carries the BaseUrlName header.
     *
     * @param host            The value of the request's BaseUrlName header.
     * @param originalRequest The request.
     * @return The new URL to be used for the request, or null to keep the request's existing URL.
     */
    public abstract HttpUrl resolveUrl(String host, Request originalRequest);

    @Override
    public Call newCall(Request originalRequest) {
        Request updatedRequest = originalRequest;
        String host = originalRequest.header("BaseUrlName");
        if (host != null) {
            HttpUrl newUrl = resolveUrl(host, originalRequest);
            if (newUrl != null) {
                updatedRequest = originalRequest.newBuilder()
                        .url(newUrl)
                        .build();
            }
        }
        // The safe-mode flag is read on every call, so switching it takes effect on the next
        // request.
        boolean isOpenSafeMode = SPUtils.getBoolean(BaseApplication.instance(), "KEY_IS_OPEN_SAFE_MODE", false);

        if (isOpenSafeMode) {
            final String aliUrl = "https://mirror.example/";
            String url = updatedRequest.url().toString();
            // 获取站点配置的请求保留原域名
            if (!url.contains("json/config/site.sitejson")) {
                String oldHost = "https://api-one.example/";
                String replacedUrl = url.replace(oldHost, aliUrl);
                if (!TextUtils.isEmpty(url)) {
                    String srcHost = "https://origin.example/";
                    boolean isSrcChangeUrl = url.startsWith(srcHost);
                    String targetUrl = isSrcChangeUrl ? url.replace(srcHost, aliUrl) : replacedUrl;
                    updatedRequest = updatedRequest.newBuilder()
                            .url(targetUrl)
                            .build();
                }
            }
        }
        return delegate.newCall(updatedRequest);
    }
}
