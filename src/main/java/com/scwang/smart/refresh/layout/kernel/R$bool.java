/*
 * Holds three bool resource IDs as int constants in a non-instantiable class, jumping from
 * 0x7f050001 to 0x7f050008 before the last one.
 */
package com.scwang.smart.refresh.layout.kernel;

/**
 * bool 
 */
public final class R$bool {

    private R$bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int mtrl_btn_textappearance_all_caps = 0x7f050008;
}
