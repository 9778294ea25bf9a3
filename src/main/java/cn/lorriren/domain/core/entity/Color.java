package cn.lorriren.domain.core.entity;

/** A main colour the vision engine found on an asset, and whether it is strong enough to tag the asset with. */
public class Color {
    /** The type of the tags that stand for colours. */
    public static final int TAG_TYPE = 5;

    public int colorId;
    public boolean satisfied;

    public static Tag fromColor(Color color) {
        return Tag.create(color.colorId, "", TAG_TYPE);
    }
}
