/*
 * Runs each request first and inspects the answer; only token-expiry answers take the slower path.
 * That path is serialized on one static lock and reads the current token from PublicResource. It
 * renews the token through ApiClient only if the failed request still carried that token, then
 * sends the request once more with whichever token is current.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import com.google.gson.Gson;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.TokenBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Renews an expired access token. When a JSON answer has state 10025 or 10031, it fetches a new
 * token with the stored session key, stores it, rebuilds the client headers and repeats the
 * request once with the new Authorization header. Other answers pass through untouched.
 */
public class AppInterceptor implements Interceptor {
    /**
     * Static, so every client using this interceptor shares one renewal at a time.
     */
    private static final Object LOCK = new Object();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Non-expiry answers, including bodies that are not JSON, are returned exactly as they
        // came.
        if (!isTokenExpired(response)) {
            return response;
        }
        String token;
        synchronized (LOCK) {
            token = PublicResource.getInstance().getToken();
            // A request that waited here while another one renewed the token reuses the new one.
            if (token.equals(request.header("Authorization"))) {
                // A blocking call made while holding the lock, so other expired requests wait
                // until it returns.
                BaseResult<TokenBean> result = (BaseResult<TokenBean>) ApiClient.getInstance(null).fetchSessionToken().execute().body();
                // Retrofit gives no body for an unsuccessful HTTP status, and in that case the
                // original expiry answer goes back to the caller.
                if (result == null) {
                    return response;
                }
                if (result.getState() != Config.SUCCESS_CODE) {
                    // The renewal's own answer (such as 10032, unknown session) goes to the caller.
                    ResponseBody body = ResponseBody.create(response.body().contentType(), new Gson().toJson(result));
                    response.close();
                    return response.newBuilder().body(body).build();
                }
                token = result.getData().getAccess_token();
                PublicResource.getInstance().setToken(token);
                // The rebuild makes later requests carry the new token; the retry below still sets
                // the header itself because this request was built before the change.
                ApiClient.getInstance(null).rebuild();
            }
        }
        // The expired answer is closed so its connection is released; only the retried answer
        // reaches the caller.
        response.close();
        return chain.proceed(request.newBuilder().header("Authorization", token).build());
    }

    /**
     * Reads a copy of the body, so the answer itself stays unread for its caller.
     */
    private boolean isTokenExpired(Response response) throws IOException {
        try {
            // peekBody copies at most 1 MiB. A longer body is cut off, fails to parse and counts
            // as not expired. optInt gives 0 when state is missing.
            int state = new JSONObject(response.peekBody(1024 * 1024).string()).optInt("state");
            return state == Config.TOKEN_ERROR_CODE || state == Config.TOKEN_ERROR_CODE_1;
        } catch (JSONException e) {
            return false;
        }
    }
}
