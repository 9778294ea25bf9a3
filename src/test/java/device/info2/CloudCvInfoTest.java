/*
 * Checks that CloudCvInfo reports as supported exactly the ABI folders under lib/ in the app's
 * package file that contain the named library.
 */
package device.info2;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudCvInfoTest {

    @Test
    public void supportedAbisAreTheFoldersThatHoldTheLibrary() throws Exception {
        // A throwaway zip named like an APK stands in for the installed package file.
        File apk = File.createTempFile("base", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Both arm64-v8a and x86 hold libcv.so. The extra x86 library must neither add an ABI
            // nor list x86 twice.
            for (String entry : new String[]{"lib/arm64-v8a/libcv.so", "lib/x86/libcv.so", "lib/x86/libother.so"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        final ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        // Overriding getApplicationInfo makes findSupportedAbis read sourceDir, and so the
        // temporary zip, instead of the real application's package.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };

        String[] abis = new CloudCvInfo().findSupportedAbis(context, "libcv.so");
        // Sorting first makes the assertion independent of the order in which the entries are
        // returned.
        Arrays.sort(abis);
        assertArrayEquals(new String[]{"arm64-v8a", "x86"}, abis);
    }
}
