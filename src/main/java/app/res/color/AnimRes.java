/*
 * Holds integer ids for animation and animator resources, so code can refer to an animation by
 * name rather than by a raw number. The values rise with declaration order and skip some numbers,
 * so each name maps to its own id. Most fields are compile-time constants that callers copy in;
 * two are set in a static initializer instead.
 */
package app.res.color;

// Animation resource ids
public final class AnimRes {
	/**
	 * First id of the rising run; each later field is at least one higher, e.g. abc_fade_out is
	 * 0x7f010001.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	public static final int arrow_rotate_0_to_neg_90 = 0x7f01000c;
	public static final int arrow_rotate_neg_90_to_0 = 0x7f01000d;
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
	public static final int design_bottom_sheet_slide_in = 0x7f010022;
	public static final int design_bottom_sheet_slide_out = 0x7f010023;
	public static final int design_snackbar_in = 0x7f010024;
	public static final int design_snackbar_out = 0x7f010025;
	public static final int dialog_mask_in = 0x7f010026;
	public static final int dialog_mask_out = 0x7f010027;
	/**
	 * Declared blank final and set in the static block below, so unlike most fields here it is not
	 * a compile-time constant: callers read it at run time, and it can't be used as a switch case
	 * label or an annotation value.
	 */
	public static final int dialog_view_in;
	public static final int dialog_view_out;
	public static final int fade_in = 0x7f01002a;
	public static final int fade_out = 0x7f01002b;
	public static final int fragment_fast_out_extra_slow_in = 0x7f01002c;
	public static final int loading_rotate = 0x7f01002e;
	public static final int mtrl_bottom_sheet_slide_in = 0x7f01002f;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f010030;
	public static final int mtrl_card_lowers_interpolator = 0x7f010031;
	public static final int slide_in_down = 0x7f010034;
	public static final int slide_in_left = 0x7f010035;
	public static final int slide_in_right = 0x7f010036;
	public static final int slide_in_up = 0x7f010037;
	public static final int slide_out_down = 0x7f010038;
	public static final int slide_out_left = 0x7f010039;
	public static final int slide_out_right = 0x7f01003a;
	public static final int slide_out_up = 0x7f01003b;

	static {
		// Runs once, when the class is first initialized; each blank final field must be assigned
		// exactly once here or the class won't compile. 0x7f010028 fills the gap between
		// dialog_mask_out and fade_in.
		dialog_view_in = 0x7f010028;
		dialog_view_out = 0x7f010029;
	}
}
