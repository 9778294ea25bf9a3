package app.res.color;

import tc.lorriren.R;

/** Styleable attributes of the shared widgets. */
public final class ResStyleable {
    public static final int[] IconView = R.styleable.IconView;
    public static final int IconView_tintColor = R.styleable.IconView_tintColor;
    public static final int[] ProportionView = R.styleable.ProportionView;
    public static final int ProportionView_fullScreen = R.styleable.ProportionView_fullScreen;
    public static final int ProportionView_heightProportion = R.styleable.ProportionView_heightProportion;
    public static final int ProportionView_useWidthProportion = R.styleable.ProportionView_useWidthProportion;
    public static final int ProportionView_widthProportion = R.styleable.ProportionView_widthProportion;
    public static final int[] RatioRoundedImageView = R.styleable.RatioRoundedImageView;
    public static final int RatioRoundedImageView_android_foreground = R.styleable.RatioRoundedImageView_android_foreground;
    public static final int RatioRoundedImageView_ratioByHeight = R.styleable.RatioRoundedImageView_ratioByHeight;
    public static final int RatioRoundedImageView_ratioByWidth = R.styleable.RatioRoundedImageView_ratioByWidth;
    public static final int[] RedDotView = R.styleable.RedDotView;
    public static final int RedDotView_red_dot_style = R.styleable.RedDotView_red_dot_style;
    public static final int[] SimpleGridLayout = R.styleable.SimpleGridLayout;
    public static final int[] BottomMenu = R.styleable.BottomMenu;
    public static final int BottomMenu_menu = R.styleable.BottomMenu_menu;
    public static final int SimpleGridLayout_columnCount = R.styleable.SimpleGridLayout_columnCount;
    public static final int SimpleGridLayout_rowCount = R.styleable.SimpleGridLayout_rowCount;

    private ResStyleable() {
    }
}
