package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewGroup;

import lorriren.R;

/** A section's title row with a pin mark that shows while the row's media is kept on the device. */
public class SimpleSectionViewHolder extends MosaicSectionViewHolder {
    public final PinIndicator pinIndicator;

    public SimpleSectionViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        pinIndicator = new PinIndicator(itemView.findViewById(R.id.pin_indicator));
    }

    /** Shows or hides the pin mark. */
    public static class PinIndicator {
        private final View view;

        PinIndicator(View view) {
            this.view = view;
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
