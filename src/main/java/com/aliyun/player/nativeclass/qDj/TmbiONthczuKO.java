/*
 * Holds string literals in public static fields of one class with no methods, so other code reads
 * them by field name; the texts mix message fragments, identifiers, key names and a format
 * pattern. The fields are not final, so any code can reassign one and every later reader sees the
 * new value.
 */
package com.aliyun.player.nativeclass.qDj;

public class TmbiONthczuKO {
    public static String CsiRyIHwttMtut = "zzj";
    public static String CtPYJENMC = "Unsubscribe from topic: ";
    public static String DBlV = "Unexpected negative value: ";
    public static String EStyiuoMBRV = "com.android.vending";
    public static String FZKzqRQEbmVyujk = "\n";
    public static String HCNmmTvWs = "servantType";
    public static String HTabWtZKrR = "pico";
    public static String IQWDdit = "[";
    public static String IejnX = "accessToken";
    public static String KLNMyaICmdPug = "application/cea-608";
    public static String KXG = "from";
    /**
     * Built at class load from two lines that each end in a newline, so the stored message ends
     * with "\n".
     */
    public static String LOjkfPjEMp =
        "The Play Store app is either not installed or not the official version.\n"
            + "Ask the user to install an official and recent version of Play Store.\n";
    public static String Nky = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static String OQmeUphDdai = "RESERVE_BOOK";
    public static String QaPQBCtOqMnyeR = "null key in entry: null=";
    /**
     * Holds the same text as KXG, but the fields are separate, so reassigning one leaves the other
     * unchanged.
     */
    public static String WGrhsQm = "from";
    public static String WNJ = "screenname";
    public static String YTnDwWZOmZ = "SCAN_FORMATS";
    public static String Ysz = "com.oppo.feature.screen.heteromorphism";
    public static String ZSYZEQLIxJub = "MEMORY";
    public static String ZpjOJFVhrLM = "operation";
    public static String bAbpIagZYyA = "gads:run_exoplayer_video_stream_task_in_ui_thread:enabled";
    public static String bapaOgijoLFvvB = "params";
    public static String eotqMf = "DuplicateTaskCompletionException can only be created from completed Task.";
    public static String ezHceOHhLWuwW = "'none'";
    public static String fKVKCchxNRwiasW = " ";
    /**
     * Starts with a comma and space so it fits after earlier text, e.g. "x" + gCOewYGGk + 5 gives
     * "x, latencyMillis=5".
     */
    public static String gCOewYGGk = ", latencyMillis=";
    public static String gHAORzzfX = "discover";
    public static String kkDkvqNhlb = "A_DTS/LOSSLESS";
    public static String neoK = "PORTRAIT";
    public static String nrNMUTof = "showVideoLoadingView:";
    public static String nxUyjw = ", bookCover=";
    /**
     * Pattern with four %s slots for String.format, filled in argument order; passing fewer
     * arguments than slots makes the call throw MissingFormatArgumentException.
     */
    public static String rWNxkRjmBIrJaR = "https://%scdn-%stestsettings.%s/android/v1/%s/settings";
    public static String rdWrocxqCly = "arch_disk_io_";
    public static String rhLWZs = "new";
    public static String twFySif = "set";
    public static String umahM = "closed";
    public static String vzcWxXlqQKVhy = "viewable";
    public static String wMdbJs = "MultiDex";
    public static String xgkrJVrSHe = "em";
    public static String yeumw = "zzh";
    public static String zGprZDsFWToHsX = "ALIGN_HORIZONTALLY";
    public static String zoP = "subType_";
}
