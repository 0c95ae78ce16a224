/*
 * Maps drawable names to int resource IDs as public static final constants, all in the 0x7f08
 * range, for code that passes a drawable ID by name. The class has no state or behaviour beyond
 * these fields and cannot be instantiated. Because the fields are compile-time constants, Java
 * inlines their values into every class that reads them, so a changed value reaches callers only
 * after they are recompiled. The IDs rise with the alphabetical order of the names but are not
 * contiguous, so no ID can be derived from another by arithmetic.
 */
package com.scwang.smart.refresh.layout.kernel;

/**
 * drawable 
 */
public final class R$drawable {

    /**
     * Private so that no R$drawable object can exist; the constants are reached only through the
     * class name, as in R$drawable.abc_vector_test.
     */
    private R$drawable() {}

    /**
     * Lowest ID in this class, 0x7f0800cf; the abc_ entries from here to abc_vector_test run
     * without gaps from 0xcf through 0x11d in the low bits, which is 79 values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800cf;

    public static final int abc_action_bar_item_background_material = 0x7f0800d0;

    public static final int abc_btn_borderless_material = 0x7f0800d1;

    public static final int abc_btn_check_material = 0x7f0800d2;

    public static final int abc_btn_check_material_anim = 0x7f0800d3;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800d4;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800d5;

    public static final int abc_btn_colored_material = 0x7f0800d6;

    public static final int abc_btn_default_mtrl_shape = 0x7f0800d7;

    public static final int abc_btn_radio_material = 0x7f0800d8;

    public static final int abc_btn_radio_material_anim = 0x7f0800d9;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800da;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800db;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800dc;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800dd;

    public static final int abc_cab_background_internal_bg = 0x7f0800de;

    public static final int abc_cab_background_top_material = 0x7f0800df;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800e0;

    public static final int abc_control_background_material = 0x7f0800e1;

    public static final int abc_dialog_material_background = 0x7f0800e2;

    public static final int abc_edit_text_material = 0x7f0800e3;

    public static final int abc_ic_ab_back_material = 0x7f0800e4;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0800e5;

    public static final int abc_ic_clear_material = 0x7f0800e6;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800e7;

    public static final int abc_ic_go_search_api_material = 0x7f0800e8;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800e9;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800ea;

    public static final int abc_ic_menu_overflow_material = 0x7f0800eb;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800ec;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800ed;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800ee;

    public static final int abc_ic_search_api_material = 0x7f0800ef;

    public static final int abc_ic_voice_search_api_material = 0x7f0800f0;

    public static final int abc_item_background_holo_dark = 0x7f0800f1;

    public static final int abc_item_background_holo_light = 0x7f0800f2;

    public static final int abc_list_divider_material = 0x7f0800f3;

    public static final int abc_list_divider_mtrl_alpha = 0x7f0800f4;

    public static final int abc_list_focused_holo = 0x7f0800f5;

    public static final int abc_list_longpressed_holo = 0x7f0800f6;

    public static final int abc_list_pressed_holo_dark = 0x7f0800f7;

    public static final int abc_list_pressed_holo_light = 0x7f0800f8;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800f9;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800fa;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800fb;

    public static final int abc_list_selector_disabled_holo_light = 0x7f0800fc;

    public static final int abc_list_selector_holo_dark = 0x7f0800fd;

    public static final int abc_list_selector_holo_light = 0x7f0800fe;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800ff;

    public static final int abc_popup_background_mtrl_mult = 0x7f080100;

    public static final int abc_ratingbar_indicator_material = 0x7f080101;

    public static final int abc_ratingbar_material = 0x7f080102;

    public static final int abc_ratingbar_small_material = 0x7f080103;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080104;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080105;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080106;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080107;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080108;

    public static final int abc_seekbar_thumb_material = 0x7f080109;

    public static final int abc_seekbar_tick_mark_material = 0x7f08010a;

    public static final int abc_seekbar_track_material = 0x7f08010b;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08010c;

    public static final int abc_spinner_textfield_background_material = 0x7f08010d;

    public static final int abc_star_black_48dp = 0x7f08010e;

    public static final int abc_star_half_black_48dp = 0x7f08010f;

    public static final int abc_switch_thumb_material = 0x7f080110;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080111;

    public static final int abc_tab_indicator_material = 0x7f080112;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080113;

    public static final int abc_text_cursor_material = 0x7f080114;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080115;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080116;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080117;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080118;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080119;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08011a;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08011b;

    public static final int abc_textfield_search_material = 0x7f08011c;

    public static final int abc_vector_test = 0x7f08011d;

    /**
     * Jumps 64 values from abc_vector_test's 0x7f08011d to 0x7f08015d, the first of several breaks
     * in the sequence.
     */
    public static final int avd_hide_password = 0x7f08015d;

    public static final int avd_show_password = 0x7f08015e;

    /**
     * 0x7f0801b6 follows avd_show_password's 0x7f08015e, a step of 88; the eight btn_ entries from
     * here are consecutive, ending at 0x7f0801bd.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0801b6;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801b7;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0801b8;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801b9;

    public static final int btn_radio_off_mtrl = 0x7f0801ba;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801bb;

    public static final int btn_radio_on_mtrl = 0x7f0801bc;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801bd;

    /**
     * Starts a run of five consecutive design_ IDs, 0x7f0801fd to 0x7f080201, which is 64 above
     * the last btn_ entry.
     */
    public static final int design_fab_background = 0x7f0801fd;

    public static final int design_ic_visibility = 0x7f0801fe;

    public static final int design_ic_visibility_off = 0x7f0801ff;

    public static final int design_password_eye = 0x7f080200;

    public static final int design_snackbar_background = 0x7f080201;

    /**
     * 0x7f08031e is 285 above design_snackbar_background's 0x7f080201, the second-largest jump in
     * this class.
     */
    public static final int ic_arrow_back_black_24 = 0x7f08031e;

    /**
     * Steps 21 past ic_arrow_back_black_24, while ic_clock_black_24dp follows at the very next
     * value, 0x7f080334.
     */
    public static final int ic_clear_black_24 = 0x7f080333;

    public static final int ic_clock_black_24dp = 0x7f080334;

    /**
     * 0x7f080378 lies 68 above 0x7f080334, and the three ic_m3_chip_ IDs resume 8 further on at
     * 0x7f080380.
     */
    public static final int ic_keyboard_black_24dp = 0x7f080378;

    public static final int ic_m3_chip_check = 0x7f080380;

    public static final int ic_m3_chip_checked_circle = 0x7f080381;

    public static final int ic_m3_chip_close = 0x7f080382;

    /**
     * The four ic_mtrl_ IDs run consecutively from 0x7f08039e to 0x7f0803a1, 28 past
     * ic_m3_chip_close.
     */
    public static final int ic_mtrl_checked_circle = 0x7f08039e;

    public static final int ic_mtrl_chip_checked_black = 0x7f08039f;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0803a0;

    public static final int ic_mtrl_chip_close_circle = 0x7f0803a1;

    /**
     * 0x7f080410 is 111 above ic_mtrl_chip_close_circle's 0x7f0803a1.
     */
    public static final int ic_search_black_24 = 0x7f080410;

    /**
     * The m3_ and material_ entries from here form one unbroken run of 21 IDs, 0x7f0804a3 to
     * 0x7f0804b7, starting 147 past ic_search_black_24.
     */
    public static final int m3_avd_hide_password = 0x7f0804a3;

    public static final int m3_avd_show_password = 0x7f0804a4;

    public static final int m3_bottom_sheet_drag_handle = 0x7f0804a5;

    public static final int m3_password_eye = 0x7f0804a6;

    public static final int m3_popupmenu_background_overlay = 0x7f0804a7;

    public static final int m3_radiobutton_ripple = 0x7f0804a8;

    public static final int m3_selection_control_ripple = 0x7f0804a9;

    public static final int m3_tabs_background = 0x7f0804aa;

    public static final int m3_tabs_line_indicator = 0x7f0804ab;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0804ac;

    public static final int m3_tabs_transparent_background = 0x7f0804ad;

    public static final int material_cursor_drawable = 0x7f0804ae;

    public static final int material_ic_calendar_black_24dp = 0x7f0804af;

    public static final int material_ic_clear_black_24dp = 0x7f0804b0;

    public static final int material_ic_edit_black_24dp = 0x7f0804b1;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804b2;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804b3;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804b4;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804b5;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0804b6;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0804b7;

    /**
     * After a jump of 183 from 0x7f0804b7, the mtrl_ entries and navigation_empty_icon run
     * consecutively from 0x7f08056e to 0x7f080593, 38 IDs.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f08056e;

    public static final int mtrl_checkbox_button = 0x7f08056f;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080570;

    public static final int mtrl_checkbox_button_icon = 0x7f080571;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080572;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080573;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080574;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080575;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080576;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080577;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080578;

    public static final int mtrl_dialog_background = 0x7f080579;

    public static final int mtrl_dropdown_arrow = 0x7f08057a;

    public static final int mtrl_ic_arrow_drop_down = 0x7f08057b;

    public static final int mtrl_ic_arrow_drop_up = 0x7f08057c;

    public static final int mtrl_ic_cancel = 0x7f08057d;

    public static final int mtrl_ic_check_mark = 0x7f08057e;

    public static final int mtrl_ic_checkbox_checked = 0x7f08057f;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f080580;

    public static final int mtrl_ic_error = 0x7f080581;

    public static final int mtrl_ic_indeterminate = 0x7f080582;

    public static final int mtrl_navigation_bar_item_background = 0x7f080583;

    public static final int mtrl_popupmenu_background = 0x7f080584;

    public static final int mtrl_popupmenu_background_overlay = 0x7f080585;

    public static final int mtrl_switch_thumb = 0x7f080586;

    public static final int mtrl_switch_thumb_checked = 0x7f080587;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f080588;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080589;

    public static final int mtrl_switch_thumb_pressed = 0x7f08058a;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08058b;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08058c;

    public static final int mtrl_switch_thumb_unchecked = 0x7f08058d;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08058e;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08058f;

    public static final int mtrl_switch_track = 0x7f080590;

    public static final int mtrl_switch_track_decoration = 0x7f080591;

    public static final int mtrl_tabs_default_indicator = 0x7f080592;

    public static final int navigation_empty_icon = 0x7f080593;

    /**
     * Resumes at 0x7f080597, four above navigation_empty_icon, and runs without a break through
     * notification_icon_background at 0x7f08059e.
     */
    public static final int notification_action_background = 0x7f080597;

    public static final int notification_bg = 0x7f080598;

    public static final int notification_bg_low = 0x7f080599;

    public static final int notification_bg_low_normal = 0x7f08059a;

    public static final int notification_bg_low_pressed = 0x7f08059b;

    public static final int notification_bg_normal = 0x7f08059c;

    public static final int notification_bg_normal_pressed = 0x7f08059d;

    public static final int notification_icon_background = 0x7f08059e;

    /**
     * Skips one value after 0x7f08059e to land on 0x7f0805a0; the next three entries follow
     * consecutively up to 0x7f0805a3.
     */
    public static final int notification_template_icon_bg = 0x7f0805a0;

    public static final int notification_template_icon_low_bg = 0x7f0805a1;

    public static final int notification_tile_bg = 0x7f0805a2;

    public static final int notify_panel_notification_icon_bg = 0x7f0805a3;

    /**
     * 0x7f08084e is 683 above notify_panel_notification_icon_bg's 0x7f0805a3, the widest jump in
     * this class.
     */
    public static final int test_level_drawable = 0x7f08084e;

    /**
     * Skips one value after test_level_drawable to sit at 0x7f080850.
     */
    public static final int tooltip_frame_dark = 0x7f080850;

    /**
     * Highest ID in this class, one above tooltip_frame_dark.
     */
    public static final int tooltip_frame_light = 0x7f080851;
}
