/*
 * Extends ApiCall with a request body that is already serialized to a string, as built by
 * OpenApiService.postLocations. The URL, the common-parameter flag, the method and the model class
 * pass straight to the ApiCall constructor.
 */
package app.network.api;

public class SimpleHttpBean<T> extends ApiCall<T> {
    /**
     * Holds the finished body text. It is public and not final, so it can be replaced after
     * construction.
     */
    public String body;

    public SimpleHttpBean(String url, boolean addCommonParam, HttpMethod requestMethod, Class<T> classOfModel, String body) {
        super(url, addCommonParam, requestMethod, classOfModel);
        this.body = body;
    }

    @Override
    public String toString() {
        return "SimpleHttpApiBean{" +
                "body='" + body + '\'' +
                ", url='" + url + '\'' +
                ", addCommonParam=" + addCommonParam +
                ", requestMethod=" + requestMethod +
                ", classOfModel=" + classOfModel +
                ", body=" + body +
                '}';
    }
}
