package lorriren.presentation.widget.mosaic;

import lorriren.presentation.widget.MosaicMode;
import lorriren.ui.widget.mosaic.MosaicDelegate;

/** Sizes of a mosaic grid: its spans and columns, the unit cell and the divider between cells. */
public final class MosaicConfig {
    public int spanCount = 24;
    public int columnCount = 4;
    public int columnWidth;
    public int unitSize;
    public int dividerSize;
    /** Spans of the grid that one cell covers, when the adapter's builder set them. */
    public int span;
    public MosaicMode mode = MosaicMode.View;

    /** Makes the adapter of a mosaic view; unset parts are the plain delegate, MOSAIC, View, editable. */
    public static class MosaicAdapterBuilder {
        private final MosaicView view;
        private MosaicDelegate delegate;
        private MosaicLayout layout = MosaicLayout.MOSAIC;
        private MosaicMode mode = MosaicMode.View;
        private boolean editable = true;
        private boolean headerEnabled = true;
        private int span;

        public MosaicAdapterBuilder(MosaicView view) {
            this.view = view;
        }

        /** Whether a long press may start choosing. */
        public MosaicAdapterBuilder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        /** False leaves the delegate's header row out of the list. */
        public MosaicAdapterBuilder setHeaderEnabled(boolean headerEnabled) {
            this.headerEnabled = headerEnabled;
            return this;
        }

        public MosaicAdapterBuilder setDelegate(MosaicDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public MosaicAdapterBuilder setLayout(MosaicLayout layout) {
            this.layout = layout;
            return this;
        }

        public MosaicAdapterBuilder setMode(MosaicMode mode) {
            this.mode = mode;
            return this;
        }

        /** NORMAL is the one style. */
        public MosaicAdapterBuilder setStyle(MosaicStyle style) {
            return this;
        }

        /** Each cell covers this many of the grid's spans, across and down (12 of 24: two columns). */
        public MosaicAdapterBuilder setSpan(int columnSpan, int rowSpan) {
            this.span = columnSpan;
            return this;
        }

        public MosaicAdapter build() {
            if (span > 0) {
                view.getConfig().span = span;
                view.getConfig().columnCount = view.getConfig().spanCount / span;
            }
            MosaicAdapter adapter = new MosaicAdapter(view.getContext(), delegate, layout, mode, editable);
            adapter.setHeaderVisible(headerEnabled);
            return adapter;
        }
    }
}
