/*
 * Maps animation resource names to int IDs that Android's Resources API resolves, for example when
 * abc_fade_in is passed to AnimationUtils.loadAnimation.
 */
package com.scwang.smart.refresh.footer.classics;

/**
 * Each value follows Android's 0xPPTTEEEE resource ID layout: package byte 0x7f, type byte 0x01
 * shared by every field here, and a 16-bit entry index, so abc_fade_in at 0x7f010000 is entry 0.
 */
public final class R$anim {
    /**
     * These are static final ints with constant initializers, so Java inlines them into any class
     * that reads them at compile time. Changing a value means those classes must be rebuilt too.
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
    /**
     * Entry indexes are not consecutive: abc_tooltip_exit is entry 0x0b and this field jumps to
     * 0x10. No ID can be found by adding an offset to another.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
    public static final int design_bottom_sheet_slide_in = 0x7f01001c;
    public static final int design_bottom_sheet_slide_out = 0x7f01001d;
    public static final int design_snackbar_in = 0x7f01001e;
    public static final int design_snackbar_out = 0x7f01001f;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010024;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f010029;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01002a;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f01002b;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f01002c;
    public static final int m3_bottom_sheet_slide_in = 0x7f01002d;
    public static final int m3_bottom_sheet_slide_out = 0x7f01002e;
    public static final int m3_motion_fade_enter = 0x7f01002f;
    public static final int m3_motion_fade_exit = 0x7f010030;
    public static final int m3_side_sheet_enter_from_left = 0x7f010031;
    public static final int m3_side_sheet_enter_from_right = 0x7f010032;
    public static final int m3_side_sheet_exit_to_left = 0x7f010033;
    public static final int m3_side_sheet_exit_to_right = 0x7f010034;
    /**
     * Another gap falls here, from entry 0x34 to 0x37. Field values still rise in the same order
     * as their names.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010037;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010038;
    public static final int mtrl_card_lowers_interpolator = 0x7f010039;

    /**
     * The empty private constructor stops instances from being made, so the class serves only as a
     * holder for the constants.
     */
    private R$anim() {
    }
}
