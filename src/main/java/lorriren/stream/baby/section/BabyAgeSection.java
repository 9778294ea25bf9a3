package lorriren.stream.baby.section;

import lorriren.presentation.widget.mosaic.MosaicSection2;

/** A baby stream's section title: the baby's age with its icon, or a plain date on the timeline. */
public class BabyAgeSection extends MosaicSection2 {
    private final boolean ageTitle;
    private final int iconResId;

    public BabyAgeSection(String title, boolean ageTitle, int iconResId) {
        super(title);
        this.ageTitle = ageTitle;
        this.iconResId = iconResId;
    }

    public boolean isAgeTitle() {
        return ageTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return getText();
    }
}
