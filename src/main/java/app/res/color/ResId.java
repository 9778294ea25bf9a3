/*
 * Re-exports view ids from the generated R class of tc.lorriren as constants of this package, so
 * the shared widget code can use them without importing that R.
 */
package app.res.color;

import tc.lorriren.R;

/** View ids of the shared widgets' layouts. */
public final class ResId {
    /**
     * Each field takes its value from the R.id field of the same name; if that id is removed from
     * the resources, this line fails to compile instead of failing at run time.
     */
    public static final int container = R.id.container;
    public static final int remote_icon = R.id.remote_icon;
    public static final int tv_info = R.id.tv_info;
    public static final int tv_action = R.id.tv_action;
    public static final int total_container = R.id.total_container;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_message = R.id.tv_message;
    public static final int image_big = R.id.image_big;
    public static final int iv_image = R.id.iv_image;
    public static final int progress_bar = R.id.progress_bar;
    public static final int btn_one = R.id.btn_one;
    public static final int left_btn = R.id.left_btn;
    public static final int right_btn = R.id.right_btn;
    public static final int top_btn = R.id.top_btn;
    public static final int bottom_btn = R.id.bottom_btn;
    public static final int btn_container = R.id.btn_container;
    public static final int btn_close = R.id.btn_close;
    public static final int custom_panel = R.id.custom_panel;
    public static final int stub_input = R.id.stub_input;
    public static final int content_view = R.id.content_view;
    public static final int text_container = R.id.text_container;
    public static final int bubble_stretch = R.id.bubble_stretch;
    public static final int content = R.id.content;
    public static final int month = R.id.month;
    public static final int year = R.id.year;
    public static final int day = R.id.day;
    public static final int content_arrow = R.id.content_arrow;

    /**
     * The private constructor leaves the class as a holder of constants only; nothing creates an
     * instance of it.
     */
    private ResId() {
    }
}
