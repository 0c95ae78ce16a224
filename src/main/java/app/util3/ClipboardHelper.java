/*
 * Reads, clears and writes the system clipboard. getClipboardText returns the first clip item's
 * text only when it starts with a fixed tag prefix, and each method logs and swallows its
 * exceptions instead of throwing.
 */
package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lib.log.XlogUtils;

/**
 * 剪贴板工具类
 */
public final class ClipboardHelper {
    /**
     * 从剪贴板获取指定前缀的文本
     *
     * @param context 上下文
     * @return 剪贴板文本内容，如果不符合条件返回空字符串
     */
    public static String getClipboardText(Context context) {
        // 常量定义
        final String TAG_PREFIX = "[dramaBox]";

        // The clipboard service is looked up through the application context, while coerceToText
        // below still uses the caller's context.
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    // String.valueOf turns a null text into "null", which lacks the prefix and so
                    // yields "".
                    String clipboardStr = String.valueOf(
                            clipData.getItemAt(0).coerceToText(context));
                    // Only the length is logged, never the clipboard content.
                    XlogUtils.Companion.info("ClipboardStr length:" + clipboardStr.length());

                    if (TextUtils.isEmpty(clipboardStr) || !clipboardStr.startsWith(TAG_PREFIX)) {
                        return "";
                    }
                    return clipboardStr;
                }
            } catch (Exception e) {
                XlogUtils.Companion.error(e);
            }
        }
        // Reached when there is no clipboard service, no clip or an empty clip, and after an
        // exception.
        return "";
    }

    /**
     * 清空剪贴板
     *
     * @param context 上下文
     */
    public static void clearClipboard(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Runs only when a clip with at least one item exists, and replaces it with empty
                // text rather than removing the clip.
                clipboardManager.setText("");
            }
        } catch (Exception e) {
            XlogUtils.Companion.error(e);
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is fixed, and the text is stored as plain text that replaces the
            // current primary clip.
            ClipData clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Throwable e) {
            XlogUtils.Companion.error(e);
        }
    }
}
