/*
 * Checks ResponseUnwrapper.unwrap together with ErrorMessages.getMessage. An NResponse left at its
 * defaults comes back as the same instance, while one with a code set throws EPServerError
 * carrying that code. getMessage then shows the server's message for that error, a network string
 * for an IOException and a general failure string for any other throwable.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.IOException;

import lorriren.model.api.response.NResponse;
import lorriren.model.error.EPServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseUnwrapperTest {

    @Test
    public void aFailedAnswerBecomesTheServersErrorAndItsMessage() {
        NResponse ok = new NResponse();
        assertSame(ok, ResponseUnwrapper.unwrap(ok));
        NResponse failed = new NResponse();
        failed.code = 20307;
        failed.message = "Already a member";
        Context context = RuntimeEnvironment.getApplication();
        try {
            ResponseUnwrapper.unwrap(failed);
            // Reaching fail() means unwrap returned instead of throwing for a response that
            // carries a code.
            fail();
        } catch (EPServerError error) {
            assertEquals(20307, error.getErrorCode());
            assertEquals("Already a member", ErrorMessages.getMessage(context, error));
        }
        // An IOException maps to network_toast_check whatever its own text, here "timeout".
        assertEquals(context.getString(R.string.network_toast_check),
                ErrorMessages.getMessage(context, new IOException("timeout")));
        assertEquals(context.getString(R.string.general_fail),
                ErrorMessages.getMessage(context, new IllegalStateException()));
    }
}
