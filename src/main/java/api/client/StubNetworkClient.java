/*
 * Placeholder transport used as NetworkClient.defaultClient. Each abstract operation throws a
 * NetworkException with errorCode 0, subCode 0 and the message "not implemented". The inherited
 * getWithParams, putRequest and getBytes keep their defaults of an empty string or null.
 * requestWithBody on this client therefore fails at postBytes, after any gzip and header work is
 * done.
 */
package api.client;

import java.util.Map;

public class StubNetworkClient extends NetworkClient {
    @Override
    public String postFile(String url, FileContent content, Map<String, String> headers, RequestOptions option) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

    @Override
    public String postForm(String url, Map<String, String> params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

    @Override
    public String postMultipart(String url, Map<String, FileContent> params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

    @Override
    public String getRequest(String url, Map<String, String> params, RequestOptions option) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

    @Override
    public ApiMarker getResponse(String url, Map<String, String> params) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

    @Override
    public String postBytes(String url, byte[] bodyData, Map<String, String> headers, RequestOptions option) throws NetworkException {
        throw new NetworkException(0, 0, "not implemented");
    }

}
