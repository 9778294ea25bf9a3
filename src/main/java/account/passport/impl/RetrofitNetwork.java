/*
 * Implements g.x.b.c over the com.bytedance retrofit client. Most methods return fixed values, a()
 * supplies an event hook, and f() supplies an object whose three a overloads send GET, form POST
 * and multipart POST requests. Each request converts the caller's g.x.b.d headers with toHeaders
 * and splits the URL through i.a into a base, a path and a query map. It then gets an INetworkApi
 * for the base from g.a.n0.m.d.a, executes the call and wraps the SsResponse with toResponse. The
 * only state is the Context given to the constructor.
 */
package account.passport.impl;

import android.content.Context;
import android.util.Pair;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.INetworkApi;

import g.a.h.d;
import g.a.r.a.a.d.o.i;
import g.x.b.e;
import g.x.b.f.i.b;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

public class RetrofitNetwork implements g.x.b.c {
    /**
     * May be null, in which case g() returns null.
     */
    public Context context;

    public RetrofitNetwork(Context context) {
        this.context = context;
    }

    /**
     * Returns a new anonymous object on each call. Its a(long, String) stores value in a nested
     * field of g.a.h.a.a, using ExecutorHolder.scheduler(), and onEvent forwards events unchanged
     * to g.a.h.a.a.
     */
    @Override
    public g.a.g0.a.q.c a() {
        return new g.a.g0.a.q.c() {
            @Override
            public void a(long value, String source) {
                Observable.b(() -> {
                    d appLog = (d) g.a.h.a.a;
                    // Both links are checked because either may still be null; in that case value
                    // is dropped, not kept for later.
                    if (appLog.m != null && appLog.m.k_2 != null) {
                        appLog.m.k_2.a = value;
                    }
                    return true;
                }).b(ExecutorHolder.scheduler()).d();
            }

            @Override
            public void onEvent(String event, JSONObject params) {
                g.a.h.a.a(event, params);
            }
        };
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public String c() {
        return "openapi.gallery.example";
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public b e() {
        return new MvListenerAction();
    }

    /**
     * Each call builds a new request object with no fields of its own; the overloads share nothing
     * but the enclosing RetrofitNetwork passed to the static helpers.
     */
    @Override
    public g.a.g0.a.c f() {
        return new g.a.g0.a.c() {
            @Override
            public e a(int maxLength, String url, List<g.x.b.d> headers) throws Exception {
                // Headers are converted before the URL test, so a null or empty headers list just
                // yields no request headers.
                List requestHeaders = toHeaders(RetrofitNetwork.this, headers);
                // When o.s.a.a_2.c(url) is true no call is made and response stays null, so
                // toResponse and this method return null.
                boolean emptyUrl = o.s.a.a_2.c(url);
                SsResponse<String> response = null;
                if (!emptyUrl) {
                    LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                    // queryMap goes into i.a empty and is later passed to doGet as the query; the
                    // pair's first picks the API object and its second is the path.
                    Pair pair = i.a(url, queryMap);
                    String baseUrl = (String) pair.first;
                    String path = (String) pair.second;
                    INetworkApi api = g.a.n0.m.d.a(baseUrl, INetworkApi.class);
                    LinkedList<Header> headerList = new LinkedList<>();
                    // The cast holds because toHeaders always builds an ArrayList, even for null
                    // input.
                    ArrayList requestHeaderList = (ArrayList) requestHeaders;
                    if (!requestHeaderList.isEmpty()) {
                        for (Header header : (ArrayList<Header>) requestHeaderList) {
                            if (header != null) {
                                headerList.add(new Header(header.getName(), header.getValue()));
                            }
                        }
                    }
                    // If g.a.n0.m.d.a gives no API object for the base URL, the result is null,
                    // just as for a rejected URL.
                    if (api != null) {
                        // Exceptions thrown by execute are not caught here and leave through the
                        // throws clause.
                        response = api.doGet(true, maxLength, path, queryMap, headerList, null).execute();
                    }
                }
                return toResponse(RetrofitNetwork.this, response);
            }

            @Override
            public e a(int maxLength, String url, Map<String, String> params, List<g.x.b.d> headers)
                    throws Exception {
                // Form fields are collected before the URL test; a null params map gives an empty
                // form rather than an error.
                ArrayList formFields = new ArrayList<>();
                if (params != null) {
                    for (Map.Entry entry : params.entrySet()) {
                        formFields.add(new Pair(entry.getKey(), entry.getValue()));
                    }
                }
                List requestHeaders = toHeaders(RetrofitNetwork.this, headers);
                boolean emptyUrl = o.s.a.a_2.c(url);
                SsResponse<String> response = null;
                if (!emptyUrl) {
                    LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                    Pair pair = i.a(url, queryMap);
                    String baseUrl = (String) pair.first;
                    String path = (String) pair.second;
                    INetworkApi api = g.a.n0.m.d.a(baseUrl, INetworkApi.class);
                    LinkedList<Header> headerList = new LinkedList<>();
                    ArrayList requestHeaderList = (ArrayList) requestHeaders;
                    if (requestHeaderList.size() != 0) {
                        for (Header header : (ArrayList<Header>) requestHeaderList) {
                            if (header != null) {
                                headerList.add(new Header(header.getName(), header.getValue()));
                            }
                        }
                    }
                    HashMap fieldMap = new LinkedHashMap<>();
                    if (!formFields.isEmpty()) {
                        for (Pair field : (ArrayList<Pair>) formFields) {
                            fieldMap.put(field.first, field.second);
                        }
                    }
                    // Runs after the caller's fields are in, so anything it writes under an
                    // existing key replaces the caller's value in the sent form.
                    g.a.r.a.a.d.e.a(fieldMap, true);
                    if (api != null) {
                        response = api.doPost(maxLength, path, queryMap, fieldMap, headerList, null).execute();
                    }
                }
                return toResponse(RetrofitNetwork.this, response);
            }

            @Override
            public e a(int maxLength, String url, Map<String, String> params, String fileKey, String filePath,
                       List<g.x.b.d> headers) throws Exception {
                List requestHeaders = toHeaders(RetrofitNetwork.this, headers);
                boolean emptyUrl = o.s.a.a_2.c(url);
                SsResponse<String> response = null;
                if (!emptyUrl) {
                    HashMap parts = new LinkedHashMap<>();
                    // Text parts go in first; a null or empty params map adds none.
                    if (params != null && !params.isEmpty()) {
                        for (Map.Entry entry : params.entrySet()) {
                            parts.put(entry.getKey(), new TypedString((String) entry.getValue()));
                        }
                    }
                    // The file part is put after the params, so a params entry under fileKey is
                    // replaced by the file; new File throws NullPointerException when filePath is
                    // null.
                    parts.put(fileKey, new TypedFile(null, new File(filePath)));
                    Header[] headerArray = (Header[]) ((ArrayList) requestHeaders).toArray(new Header[0]);
                    if (!o.s.a.a_2.c(url)) {
                        LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
                        Pair pair = i.a(url, queryMap);
                        String baseUrl = (String) pair.first;
                        String path = (String) pair.second;
                        INetworkApi api = g.a.n0.m.d.a(baseUrl, INetworkApi.class);
                        LinkedList<Header> headerList = new LinkedList<>();
                        // No per-header null test is needed because toHeaders already leaves out
                        // null entries.
                        if (headerArray != null && headerArray.length != 0) {
                            for (Header header : headerArray) {
                                headerList.add(new Header(header.getName(), header.getValue()));
                            }
                        }
                        // commonParams starts empty and goes through g.a.r.a.a.d.e.a. Any entries
                        // it then holds are added as text parts last, overriding caller params, or
                        // even the file part, under the same key.
                        LinkedHashMap<String, String> commonParams = new LinkedHashMap<>();
                        g.a.r.a.a.d.e.a(commonParams, true);
                        if (!commonParams.isEmpty()) {
                            for (Map.Entry entry : commonParams.entrySet()) {
                                if (entry == null) {
                                    continue;
                                }
                                parts.put(entry.getKey(), new TypedString((String) entry.getValue()));
                            }
                        }
                        if (api != null) {
                            response = api.postMultiPart(maxLength, path, queryMap, parts, headerList).execute();
                        }
                    }
                }
                return toResponse(RetrofitNetwork.this, response);
            }

            // Every error maps to 0, whatever the context or throwable.
            @Override
            public int a(Context context, Throwable error) {
                return 0;
            }
        };
    }

    @Override
    public Context g() {
        Context context = this.context;
        if (context != null) {
            // Hands out the application context rather than the stored one.
            return context.getApplicationContext();
        }
        return null;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public g.x.b.f.k.a h() {
        return CloudCvInfo.instance;
    }

    /**
     * Builds e(url, status, headers, body), or returns null for a null response. Without a raw
     * response, url falls back to an empty string and status to -1. For example, a response whose
     * raw() is null yields e("", -1, headers, body). Headers are copied into g.x.b.d objects with
     * nulls skipped, and the body is cast to String.
     */
    public static e toResponse(RetrofitNetwork network, SsResponse ssResponse) {
        String url;
        int status;
        if (ssResponse == null) {
            return null;
        }
        if (ssResponse.raw() != null) {
            url = ssResponse.raw().getUrl();
            status = ssResponse.raw().getStatus();
        } else {
            url = "";
            status = -1;
        }
        ArrayList<g.x.b.d> responseHeaders = new ArrayList<>();
        List headers = ssResponse.headers();
        if (headers != null && headers.size() > 0) {
            for (Header header : (List<Header>) headers) {
                if (header != null) {
                    responseHeaders.add(new g.x.b.d(header.getName(), header.getValue()));
                }
            }
        }
        return new e(url, status, responseHeaders, (String) ssResponse.body());
    }

    /**
     * Turns each non-null g.x.b.d into Header(a, b), keeping order. Null or empty input returns an
     * empty ArrayList, never null, which the request methods rely on when they cast the result.
     */
    public static List toHeaders(RetrofitNetwork network, List list) {
        ArrayList headers = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (g.x.b.d header : (List<g.x.b.d>) list) {
                if (header != null) {
                    headers.add(new Header(header.a, header.b));
                }
            }
        }
        return headers;
    }
}
