package lorriren.ui.widget.mosaic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;


import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Shows a delegate's rows in a mosaic view the way the screens wire it, for the delegates' tests. */
public final class MosaicRows {

    private MosaicRows() {
    }

    /** The mosaic view, laid out, with the delegate's adapter and the given sections. */
    public static MosaicView show(MosaicDelegate delegate, MosaicSection... sections) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MosaicView view = new MosaicView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(720, 1280));
        view.setAdapter(new MosaicConfig.MosaicAdapterBuilder(view).setDelegate(delegate).build());
        view.setSectionList(Arrays.asList(sections));
        layout(view);
        return view;
    }

    /** The row at position after the view is laid out again. */
    public static View row(MosaicView view, int position) {
        layout(view);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(MosaicView view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
