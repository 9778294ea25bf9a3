/*
 * Immutable pair of a connection type and a quality level, both given as the int constants below.
 */
package lorriren.ui.data;

public final class NetworkState {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;
    /**
     * Quality values reuse the numbers of the type constants, so the two fields must not be
     * swapped.
     */
    public static final int QUALITY_GOOD = 0;
    public static final int QUALITY_BAD = 1;

    public final int type;
    public final int quality;

    public NetworkState(int type, int quality) {
        this.type = type;
        this.quality = quality;
    }
}
