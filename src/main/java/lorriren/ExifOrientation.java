package lorriren;

/**
 * EXIF orientation tags: 5 to 8 turn the picture a quarter, so its width and height swap.
 */
public final class ExifOrientation {
    private ExifOrientation() {
    }

    public static boolean isSideways(int orientation) {
        return orientation >= 5 && orientation <= 8;
    }
}
