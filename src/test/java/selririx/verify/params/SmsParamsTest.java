package selririx.verify.params;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The SMS verification's query: values URL-encoded, the toast flag as 1 or 0, a missing uid left out. */
public class SmsParamsTest {

    @Test
    public void appendQueryEncodesValuesAndSkipsMissingOnes() {
        StringBuilder query = new StringBuilder("scene_page=1");

        new SmsParams("change mobile&bind", true, null).appendQuery(query);

        assertEquals("scene_page=1&scene=change+mobile%26bind&show_success_toast=1", query.toString());
    }
}
