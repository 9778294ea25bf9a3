package app.barcode;

import g.l.d.a;
import g.l.d.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Ready-made hint maps for several format sets. Every map holds the same TRY_HARDER and UTF-8
 * entries and differs only in its format list.
 */
public final class BarcodeHints {


    public static final Map<e, Object> HINTS = new EnumMap<e, Object>(e.class);

    public final static Map<e, Object> ONE_D_HINTS = new EnumMap<>(e.class);
    public final static Map<e, Object> TWO_D_HINTS = new EnumMap<>(e.class);
    public final static Map<e, Object> PRODUCT_HINTS = new EnumMap<>(e.class);

    static {
        // HINTS gets all 17 formats. The one-D and two-D lists below split these same 17 into 12
        // and 5.
        List<a> ALL_FORMATS = new ArrayList<a>();
        ALL_FORMATS.add(a.AZTEC);
        ALL_FORMATS.add(a.CODABAR);
        ALL_FORMATS.add(a.CODE_39);
        ALL_FORMATS.add(a.CODE_93);
        ALL_FORMATS.add(a.CODE_128);
        ALL_FORMATS.add(a.DATA_MATRIX);
        ALL_FORMATS.add(a.EAN_8);
        ALL_FORMATS.add(a.EAN_13);
        ALL_FORMATS.add(a.ITF);
        ALL_FORMATS.add(a.MAXICODE);
        ALL_FORMATS.add(a.PDF_417);
        ALL_FORMATS.add(a.QR_CODE);
        ALL_FORMATS.add(a.RSS_14);
        ALL_FORMATS.add(a.RSS_EXPANDED);
        ALL_FORMATS.add(a.UPC_A);
        ALL_FORMATS.add(a.UPC_E);
        ALL_FORMATS.add(a.UPC_EAN_EXTENSION);

        putHints(HINTS, ALL_FORMATS);

        List<a> ONE_D_FORMATS = new ArrayList<a>();
        ONE_D_FORMATS.add(a.CODABAR);
        ONE_D_FORMATS.add(a.CODE_39);
        ONE_D_FORMATS.add(a.CODE_93);
        ONE_D_FORMATS.add(a.CODE_128);
        ONE_D_FORMATS.add(a.EAN_8);
        ONE_D_FORMATS.add(a.EAN_13);
        ONE_D_FORMATS.add(a.ITF);
        ONE_D_FORMATS.add(a.RSS_14);
        ONE_D_FORMATS.add(a.RSS_EXPANDED);
        ONE_D_FORMATS.add(a.UPC_A);
        ONE_D_FORMATS.add(a.UPC_E);
        ONE_D_FORMATS.add(a.UPC_EAN_EXTENSION);
        putHints(ONE_D_HINTS, ONE_D_FORMATS);

        List<a> TWO_D_FORMATS = new ArrayList<a>();
        TWO_D_FORMATS.add(a.AZTEC);
        TWO_D_FORMATS.add(a.DATA_MATRIX);
        TWO_D_FORMATS.add(a.MAXICODE);
        TWO_D_FORMATS.add(a.PDF_417);
        TWO_D_FORMATS.add(a.QR_CODE);
        putHints(TWO_D_HINTS, TWO_D_FORMATS);

        // This set draws from both groups: QR_CODE plus three one-D formats.
        List<a> PRODUCT_FORMATS = new ArrayList<a>();
        PRODUCT_FORMATS.add(a.QR_CODE);
        PRODUCT_FORMATS.add(a.UPC_A);
        PRODUCT_FORMATS.add(a.EAN_13);
        PRODUCT_FORMATS.add(a.CODE_128);
        putHints(PRODUCT_HINTS, PRODUCT_FORMATS);
    }


    /**
     * Overwrites any earlier values for the three keys. The list is stored as is, so later changes
     * to it show in the map.
     */
    public static void putHints(Map<e, Object> hints, List<a> formats){
        hints.put(e.POSSIBLE_FORMATS, formats);
        hints.put(e.TRY_HARDER, true);
        hints.put(e.CHARACTER_SET, "UTF-8");
    }

    static {
        final List<a> code128 = Collections.singletonList(a.CODE_128);
        putHints(new EnumMap<e, Object>(e.class), code128);

        final List<a> QRCode = Collections.singletonList(a.QR_CODE);
        putHints(new EnumMap<e, Object>(e.class), QRCode);
    }

}
