/*
 * OkHttp interceptor that copies every entry of the map it holds onto each outgoing request; the
 * map is kept by reference, so later changes to it apply to later requests.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // addHeader appends, so a name already on the request gets a second value; OkHttp
                // throws NullPointerException for a null value.
                builder.addHeader(key, headers.get(key));
            }
        }

        return chain.proceed(builder.build());
    }
}
