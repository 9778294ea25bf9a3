package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the network SDK's request (no registry serves that SDK): a method, a url and its
 * headers, each kept as a "name: value" pair.
 */
public class Request {
    private final String method;
    private final String url;
    private final List<String[]> headers;

    public Request(String method, String url, List<String[]> headers) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    /** The value of the first header of that name, or null. */
    public String getFirstHeader(String name) {
        for (String[] header : headers) {
            if (header[0].equalsIgnoreCase(name)) {
                return header[1];
            }
        }
        return null;
    }

    /** A copy of this request with one header more. */
    public Request withHeader(String name, String value) {
        List<String[]> list = new ArrayList<>(headers);
        list.add(new String[]{name, value});
        return new Request(method, url, list);
    }
}
