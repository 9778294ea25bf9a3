package app.network.api;

/**
 * One API request as its callers describe it: the address, whether the common query parameters go
 * with it, the HTTP method and the class the JSON answer is read into.
 */
public class ApiCall<T> {
    public String url;
    public boolean addCommonParam;
    public HttpMethod requestMethod;
    public Class<T> classOfModel;
    public FileBody<?> fileBody;

    public ApiCall(String url, boolean addCommonParam, HttpMethod requestMethod, Class<T> classOfModel) {
        this.url = url;
        this.addCommonParam = addCommonParam;
        this.requestMethod = requestMethod;
        this.classOfModel = classOfModel;
    }

    public enum HttpMethod {
        GET,
        POST,
        PATCH
    }

    /**
     * The file content an upload call sends as its body.
     */
    public static class FileBody<T> {
        public final T content;

        public FileBody(T content) {
            this.content = content;
        }
    }
}
