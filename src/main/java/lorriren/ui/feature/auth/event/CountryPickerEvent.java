package lorriren.ui.feature.auth.event;

import lorriren.R;
import lorriren.SceneRouter;

/** Opens the list of countries, whose pick becomes the region code of the number. */
public final class CountryPickerEvent implements SceneRouter.Scene {
    public final boolean show;

    public CountryPickerEvent(boolean show) {
        this.show = show;
    }

    @Override
    public int getLayout() {
        return R.layout.screen_select_country;
    }
}
