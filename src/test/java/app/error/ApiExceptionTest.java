/*
 * Builds a failed response with code 4003 and a message, then checks that
 * ApiException.fromResponse keeps the code as its error code and the message as its human-readable
 * text.
 */
package app.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.network.entity.NResponse;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionTest {

    @Test
    public void aFailedResponseKeepsTheServerCodeAndShowsItsMessage() {
        NResponse response = new NResponse();
        response.setCode(4003);
        response.setMessage("invite expired");
        ApiException error = ApiException.fromResponse("/space/invite", response);
        assertEquals(4003, error.getErrorCode());
        assertEquals("invite expired", error.getHumanMsg());
    }
}
