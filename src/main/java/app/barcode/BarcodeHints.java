/*
 * Builds fixed ZXing decode-hint maps for four sets of barcode formats when the class loads. Each
 * map gets its format list plus TRY_HARDER and the UTF-8 character set through putHints, so the
 * maps differ only in the formats they allow. The one-dimensional and two-dimensional lists
 * together make up the seventeen formats of HINTS.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeHints {


    /**
     * Hints for a decode that accepts any of the seventeen formats listed first in the static
     * block.
     */
    public static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    /**
     * Twelve linear formats only, so matrix codes such as QR are not tried.
     */
    public final static Map<DecodeHintType, Object> ONE_D_HINTS = new EnumMap<>(DecodeHintType.class);
    /**
     * Five matrix formats: Aztec, Data Matrix, MaxiCode, PDF417 and QR.
     */
    public final static Map<DecodeHintType, Object> TWO_D_HINTS = new EnumMap<>(DecodeHintType.class);
    /**
     * A mixed set of four: QR plus the UPC-A, EAN-13 and Code 128 linear codes.
     */
    public final static Map<DecodeHintType, Object> PRODUCT_HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();
        ALL_FORMATS.add(BarcodeFormat.AZTEC);
        ALL_FORMATS.add(BarcodeFormat.CODABAR);
        ALL_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        ALL_FORMATS.add(BarcodeFormat.EAN_8);
        ALL_FORMATS.add(BarcodeFormat.EAN_13);
        ALL_FORMATS.add(BarcodeFormat.ITF);
        ALL_FORMATS.add(BarcodeFormat.MAXICODE);
        ALL_FORMATS.add(BarcodeFormat.PDF_417);
        ALL_FORMATS.add(BarcodeFormat.QR_CODE);
        ALL_FORMATS.add(BarcodeFormat.RSS_14);
        ALL_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ALL_FORMATS.add(BarcodeFormat.UPC_A);
        ALL_FORMATS.add(BarcodeFormat.UPC_E);
        ALL_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);

        // The list is stored in the map as is, so it must not change after this call.
        putHints(HINTS, ALL_FORMATS);

        List<BarcodeFormat> ONE_D_FORMATS = new ArrayList<BarcodeFormat>();
        ONE_D_FORMATS.add(BarcodeFormat.CODABAR);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_14);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putHints(ONE_D_HINTS, ONE_D_FORMATS);

        List<BarcodeFormat> TWO_D_FORMATS = new ArrayList<BarcodeFormat>();
        TWO_D_FORMATS.add(BarcodeFormat.AZTEC);
        TWO_D_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        TWO_D_FORMATS.add(BarcodeFormat.MAXICODE);
        TWO_D_FORMATS.add(BarcodeFormat.PDF_417);
        TWO_D_FORMATS.add(BarcodeFormat.QR_CODE);
        putHints(TWO_D_HINTS, TWO_D_FORMATS);

        List<BarcodeFormat> PRODUCT_FORMATS = new ArrayList<BarcodeFormat>();
        PRODUCT_FORMATS.add(BarcodeFormat.QR_CODE);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
        PRODUCT_FORMATS.add(BarcodeFormat.CODE_128);
        putHints(PRODUCT_HINTS, PRODUCT_FORMATS);
    }


    /**
     * Stores the given list itself rather than a copy, and replaces any earlier value under the
     * same three keys.
     */
    public static void putHints(Map<DecodeHintType, Object> hints, List<BarcodeFormat> formats){
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER asks the reader to spend more time for accuracy; CHARACTER_SET sets how byte
        // content is decoded to text.
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    static {
        final List<BarcodeFormat> code128 = Collections.singletonList(BarcodeFormat.CODE_128);
        putHints(new EnumMap<DecodeHintType, Object>(DecodeHintType.class), code128);

        final List<BarcodeFormat> QRCode = Collections.singletonList(BarcodeFormat.QR_CODE);
        putHints(new EnumMap<DecodeHintType, Object>(DecodeHintType.class), QRCode);
    }

}
