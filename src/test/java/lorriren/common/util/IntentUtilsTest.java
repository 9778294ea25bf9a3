package lorriren.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void getUrisReadsTheStreamsOfASendAndTheDataOfAView() {
        Uri first = Uri.parse("content://media/1");
        Uri second = Uri.parse("content://media/2");
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(first, second)));
        Intent single = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, first).setData(second);
        Intent view = new Intent(Intent.ACTION_VIEW, second);

        assertEquals(Arrays.asList(first, second), IntentUtils.getUris(RuntimeEnvironment.getApplication(), multiple));
        assertEquals(Arrays.asList(first), IntentUtils.getUris(RuntimeEnvironment.getApplication(), single));
        assertEquals(Arrays.asList(second), IntentUtils.getUris(RuntimeEnvironment.getApplication(), view));
    }
}
