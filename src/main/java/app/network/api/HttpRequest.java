package app.network.api;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util3.JsonUtils;

/**
 * One API host. Each builder it hands out makes one call description: the host, path and
 * parameters joined into the url, the body written as JSON; a file body goes as it is.
 */
public class HttpRequest {
    public final String host;

    public HttpRequest(String host) {
        this.host = host;
    }

    public static HttpRequest create(String host) {
        return new HttpRequest(host);
    }

    public Builder newRequest() {
        return new Builder();
    }

    /** The host, the path and the parameters as a query; a null parameter is left out. */
    static String url(String host, String path, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(host).append(path);
        char separator = path.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            url.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return url.toString();
    }

    public class Builder {
        public ApiCall.HttpMethod method = ApiCall.HttpMethod.GET;
        public String path = "";
        public Object body;
        public ApiCall.FileBody<?> fileBody;
        public final Map<String, Object> params = new LinkedHashMap<>();

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setMethod(ApiCall.HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setBody(Object body) {
            this.body = body;
            return this;
        }

        // The callers name the setters path, method (httpMethod) and body, and build execute or call.
        public Builder path(String path) {
            return setPath(path);
        }

        public Builder method(ApiCall.HttpMethod method) {
            return setMethod(method);
        }

        public Builder body(Object body) {
            return setBody(body);
        }

        public <T> ApiCall<T> execute(Class<T> classOfModel) {
            return build(classOfModel);
        }

        public <T> ApiCall<T> call(Class<T> classOfModel) {
            return build(classOfModel);
        }

        public Builder httpMethod(ApiCall.HttpMethod method) {
            return setMethod(method);
        }

        public Builder addQueryParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder addParam(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public <T> ApiCall<T> build(Class<T> classOfModel) {
            String url = url(host, path, params);
            ApiCall<T> call = body == null ? new ApiCall<>(url, true, method, classOfModel)
                    : new SimpleHttpBean<>(url, true, method, classOfModel, JsonUtils.toJson(body));
            call.fileBody = fileBody;
            return call;
        }
    }

    /**
     * Carries a body that is already a string.
     */
    public class SimpleBuilder {
        public final String baseUrl;
        public ApiCall.HttpMethod method = ApiCall.HttpMethod.GET;
        public String path = "";
        public String body;

        public SimpleBuilder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public SimpleBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public <T> SimpleHttpBean<T> build(Class<T> classOfModel) {
            return new SimpleHttpBean<>(baseUrl + path, true, method, classOfModel, body);
        }
    }
}
