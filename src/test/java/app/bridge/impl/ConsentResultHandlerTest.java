/*
 * Checks what ConsentResultHandler sends back through a completion block. Granting consent
 * succeeds with status true in the result. Refusing it fails with code -1 and status false in the
 * failure's data.
 */
package app.bridge.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel;
import org.junit.Test;

public class ConsentResultHandlerTest {
    /**
     * Records the answer. The code stays null unless onFailure runs, and on failure the data model
     * is kept as the result.
     */
    static class Answer implements CompletionBlock {
        XBaseResultModel result;
        Integer code;

        @Override
        public void onSuccess(XBaseResultModel r, String msg) {
            result = r;
        }

        @Override
        public void onFailure(int c, String msg, XBaseResultModel data) {
            code = c;
            result = data;
        }
    }

    @Test
    public void grantedConsentAnswersWithStatus() {
        Answer answer = new Answer();
        new ConsentResultHandler(answer).invoke(true);
        assertNull(answer.code);
        // No failure code was set, and the converted result carries status true.
        assertEquals(true, answer.result.convert().get("status"));
    }

    @Test
    public void refusedConsentFailsCarryingStatus() {
        Answer answer = new Answer();
        new ConsentResultHandler(answer).invoke(false);
        // A refusal fails with code -1 and still carries status false in its data.
        assertEquals(Integer.valueOf(-1), answer.code);
        assertEquals(false, answer.result.convert().get("status"));
    }
}
