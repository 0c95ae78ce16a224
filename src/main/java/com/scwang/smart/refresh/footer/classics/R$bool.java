/*
 * Holds int IDs of boolean resources, under type byte 0x05, which are read with
 * Resources.getBoolean rather than tested directly as flags.
 */
package com.scwang.smart.refresh.footer.classics;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050008;

    private R$bool() {
    }
}
