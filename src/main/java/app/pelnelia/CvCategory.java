package app.pelnelia;

import cn.lorriren.domain.core.entity.Tag;

/** One label or face category the CV engine reports for an asset, and whether it was detected. */
public class CvCategory {
    public int category;
    public boolean detected;

    /** The category's tag: one of Tag.categories, or an unnamed category tag with its id. */
    public Tag toTag() {
        Tag known = Tag.fetchFromCategories(category);
        return known != null ? known : Tag.create(category, "", Tag.TYPE_CATEGORY);
    }
}
