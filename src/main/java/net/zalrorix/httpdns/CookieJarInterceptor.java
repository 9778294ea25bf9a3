/*
 * Bridges OkHttp calls to the process-wide java.net.CookieHandler. Before sending, it copies the
 * request headers into a map, asks the default handler for cookies for the request URI and joins
 * the Cookie, Cookie2 and X-SS-Cookie entries into the request builder. After the chain proceeds,
 * it passes all response headers back to the same handler under the same URI so it can record
 * cookies. Failures while reading cookies or rebuilding the request are only printed, so the
 * request is still sent.
 */
package net.zalrorix.httpdns;

import app.push.util.PushUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookieJarInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = ((RealInterceptorChain) chain).request;
        URI requestUri = null;
        try {
            // If OkHttp cannot build a java.net.URI, PushUtils.parseUriWithoutQuery builds one
            // from the raw url string; the same URI is then used for both get and put.
            requestUri = originRequest.url.uri();
        } catch (Exception e) {
            requestUri = PushUtils.parseUriWithoutQuery(originRequest.url.url);
        }

        Request.Builder requestBuilder = originRequest.newBuilder();
        CookieHandler cookieHandler = CookieHandler.getDefault();
        Headers headers = originRequest.headers;
        try {

            // CookieHandler.get takes a multi-valued map, so each header name maps to all its
            // values; for example, two Accept lines give a two-element list.
            Map<String, List<String>> reqHeaders = new HashMap<String, List<String>>();
            if (headers != null) {
                Set<String> keys = headers.names();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys) {
                        reqHeaders.put(key, headers.values(key));
                    }
                }
            }

            Map<String, List<String>> cookies = null;

            // With no default handler installed, cookies stays null and no cookie header is
            // joined.
            if (cookieHandler != null) {
                try {
                    cookies = cookieHandler.get(requestUri, reqHeaders);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (cookies != null && cookies.size() > 0) {
                for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                    String key = entry.getKey();
                    StringBuilder builder = new StringBuilder();
                    // Only these three keys are used; any other key the handler returns is
                    // ignored, and a key with an empty list adds nothing.
                    if ("X-SS-Cookie".equalsIgnoreCase(key)
                            || "Cookie".equalsIgnoreCase(key)
                            || "Cookie2".equalsIgnoreCase(key)) {
                        if (!entry.getValue().isEmpty()) {
                            int j = 0;
                            // Values are joined with "; ", so [a=1, b=2] becomes "a=1; b=2".
                            for (String value : entry.getValue()) {
                                if (j > 0) {
                                    builder.append("; ");
                                }
                                builder.append(value);
                                j++;
                            }
                            String value = builder.toString();
                            requestBuilder.headers.a(key, value);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Keeps the unmodified original if building throws, so a failed cookie edit never blocks
        // the call.
        Request request = originRequest;
        try {
            request = requestBuilder.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Response response = ((RealInterceptorChain) chain).proceed(request);

        Map<String, List<String>> resHeaders = new HashMap<String, List<String>>();
        Headers resCoreHeaders = response.headers;

        if (resCoreHeaders != null) {
            Set<String> keys = resCoreHeaders.names();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    resHeaders.put(key, resCoreHeaders.values(key));
                }
            }
        }
        if (cookieHandler != null) {
            try {
                // An IOException while storing is printed, and the response is still returned.
                cookieHandler.put(requestUri, resHeaders);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
