/*
 * Checks that ResourcePathMapper, given a list of asset entries, reads a QR code from the photo's
 * local file and returns its text. A second call with the same photo returns an empty string, and
 * so does an empty list. The test draws a real QR image with ZXing into a temporary folder, so
 * decoding works on an actual PNG file.
 */
package app.home;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class ResourcePathMapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds an entry whose local file is path; every other asset field is zero, apart from the id
     * "local-1".
     */
    private static AssetEntry photo(String path) {
        return new AssetEntryWithLocal(new Asset("local-1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), path, 1L);
    }

    @Test
    public void theNewestPhotoIsScannedForAnInviteCodeOnlyOnce() throws Exception {
        // The app context is set before the mapper is built, as the app's start does.
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        // Encodes a 300 by 300 matrix, then copies it pixel by pixel into an RGB image: black for
        // set modules, white for the rest.
        BitMatrix matrix = new QRCodeWriter().encode("lorriren://invite?code=42", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File code = folder.newFile("code.png");
        ImageIO.write(image, "png", code);
        ResourcePathMapper mapper = new ResourcePathMapper();

        assertEquals("lorriren://invite?code=42", mapper.apply(new ArrayList<>(Collections.singletonList(photo(code.getPath())))));
        // The same path a second time gives an empty result, not the code again.
        assertEquals("", mapper.apply(new ArrayList<>(Collections.singletonList(photo(code.getPath())))));
        // An empty list gives an empty result instead of an exception.
        assertEquals("", mapper.apply(new ArrayList<>()));
    }
}
