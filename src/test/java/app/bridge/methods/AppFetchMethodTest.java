/*
 * Checks the parameter handling that AppFetchMethod's call performs before handle. EchoFetch
 * replaces handle so that a success echoes the method and URL it received. The tests then show a
 * valid map reaching handle, while a missing url or an unlisted method fails with INVALID_PARAM
 * and never reaches handle.
 */
package app.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.registry.core.BridgeContext;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class AppFetchMethodTest {
    /** The page's view of the answer. */
    static class Answer implements CompletionBlock {
        /**
         * On success this holds the message, not the model, because EchoFetch passes its echo as
         * the message.
         */
        String result;
        Integer code;
        String message;

        @Override
        public void onSuccess(XBaseResultModel r, String msg) {
            result = msg;
        }

        @Override
        public void onFailure(int c, String msg, XBaseResultModel data) {
            code = c;
            message = msg;
        }
    }

    /** Answers with the method and url the call carried. */
    static class EchoFetch extends AppFetchMethod {
        /**
         * The echo shows which method and url values survived parsing of the map.
         */
        @Override
        public void handle(BridgeContext context, FetchParams model, CompletionBlock block) {
            block.onSuccess(null, model.getMethod() + " " + model.getUrl());
        }
    }

    private Answer call(Map<String, Object> params) {
        Answer answer = new Answer();
        // call parses and checks the map before it hands the FetchParams to handle.
        new EchoFetch().call(new BridgeContext(null), params, answer);
        return answer;
    }

    @Test
    public void pageCallReachesMethodWithItsParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://example.org/a");
        params.put("method", "POST");
        Answer answer = call(params);
        // The method is registered under the name app.fetch.
        assertEquals("app.fetch", new EchoFetch().getName());
        assertEquals("POST https://example.org/a", answer.result);
        assertNull(answer.code);
    }

    @Test
    public void missingRequiredUrlFails() {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "GET");
        // Without a url, call fails with INVALID_PARAM and the message "url is required", and
        // handle's echo never arrives.
        Answer answer = call(params);
        assertNull(answer.result);
        assertEquals(Integer.valueOf(CvAssetWrapper.INVALID_PARAM), answer.code);
        assertEquals("url is required", answer.message);
    }

    @Test
    public void methodOutsideItsOptionsFails() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://example.org/a");
        // PUT is not among the accepted methods, so the call fails before handle.
        params.put("method", "PUT");
        Answer answer = call(params);
        assertNull(answer.result);
        assertEquals(Integer.valueOf(CvAssetWrapper.INVALID_PARAM), answer.code);
    }
}
