/*
 * Provides string and URL helpers around spannable text. createLinkText and highlightText scan
 * text with caller-supplied regular expressions and add one span per match. The URL helpers rely
 * on plain string searches to extract a host, insert or replace a query parameter, and read one
 * back URL-decoded. No state is kept between calls, and each pattern is compiled anew on every
 * call.
 */
package app.util3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import appcontext.AppContextHolder;

import com.lib.common.R;
import com.lib.log.XlogUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本内容生成工具，用于处理可点击的文本内容
 */
public class SpannableTextUtils {

    /**
     * 判断字符串是否为空、空白或"null"字符串
     *
     * @param s 要判断的字符串
     * @return true表示字符串为空白或"null"，false表示字符串有有效内容
     */
    public static boolean isBlankOrNull(String s) {
        // Only the exact lowercase "null" counts, because the comparison uses the untrimmed
        // string; " null " and "NULL" are treated as content.
        return s == null || s.trim().length() == 0 || s.equals("null");
    }

    /**
     * 内容点击监听接口
     */
    public interface ClickListener {
        void onClick(String str);
    }

    /**
     * 获取一个包含可点击子串的富文本内容
     */
    public static SpannableString createLinkText(Context context,
                                                String msg,
                                                String regexUrl1,
                                                String regexUrl2,
                                                int textColor,
                                                boolean underLine,
                                                final ClickListener l1,
                                                final ClickListener l2) {
        // Both patterns run over the whole message independently, so text matched by both receives
        // two clickable spans.
        SpannableString spanStr = new SpannableString(msg);
        Matcher matcher = Pattern.compile(regexUrl1).matcher(msg);
        // The listeners receive these resource strings rather than the matched text, so the
        // regexes only decide where the clickable areas go.
        final String termsOfUse = context.getString(R.string.str_terms_of_use);
        final String privacy = context.getString(R.string.str_privacy);
        while (matcher.find()) {
            // Clicks reach the span only when the TextView handles links, for example through
            // LinkMovementMethod.
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Setting color and underline here replaces the default link styling for the
                    // matched range.
                    ds.setColor(textColor);
                    ds.setUnderlineText(underLine);
                }

                @Override
                public void onClick(View view) {
                    if (l1 != null) {
                        l1.onClick(termsOfUse);
                    }
                    // The analytics click is tracked even when no listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        matcher = Pattern.compile(regexUrl2).matcher(msg);
        while (matcher.find()) {
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(textColor);
                    ds.setUnderlineText(underLine);
                }

                @Override
                public void onClick(View view) {
                    if (l2 != null) {
                        l2.onClick(privacy);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }


    public static String getHostFromUrl(String url) {
        Pattern pattern = Pattern.compile("https?://([^/?#]+)");
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            return matcher.group(1); // 分组1匹配主机名
        }

        // A string with no http or https scheme gives "" rather than null.
        return "";
    }

    /** The CDN domain a play address is served from (its host; "" when the address has none). */
    public static String getCdnDomainType(String url) {
        // The null check is needed because Pattern.matcher would throw on a null input.
        return url == null ? "" : getHostFromUrl(url);
    }

    /**
     * 高亮某个子串
     */
    public static SpannableString highlightText(String text, String re, int bgColor) {
        // Elapsed milliseconds are measured only for the debug log below.
        long start = System.currentTimeMillis();

        String ss = text;
        // The color resource is resolved through the application context, not a caller context,
        // and the resolved color becomes the text color of every match.
        int color = AppContextHolder.Companion.getContext()
                .getResources().getColor(bgColor);
        SpannableString ssi = new SpannableString(ss);
        Pattern p = Pattern.compile(re);
        Matcher m = p.matcher(ss);
        while (m.find()) {
            ssi.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        long timeDef = (System.currentTimeMillis() - start);
        XlogUtils.Companion.debug("getHighlightTxt:: timeDef: " + timeDef);
        return ssi;
    }

    /**
     * 将指定的名称和新值应用到给定URL中作为查询参数
     *
     * @param originalUrl 原始URL
     * @param name        参数名称(不区分大小写)
     * @param value       参数值
     * @return 更新后的URL，如果任一参数为空则返回原始URL
     */
    public static String appendOrReplaceQueryParam(String originalUrl, String name, String value) {
        if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return originalUrl;
        }

        // The search runs on lowercased copies, while indices found in lowUrl are used to cut
        // originalUrl, so the rest of the URL keeps its case.
        String lowUrl = originalUrl.toLowerCase();
        String lowName = name.toLowerCase();
        // The name must be preceded by '?' or '&' and followed by '=', so "id" does not match
        // "uid=". '?' is tried first.
        int index = lowUrl.indexOf("?" + lowName + "=");
        if (-1 == index) {
            index = lowUrl.indexOf("&" + lowName + "=");
        }

        if (-1 == index) {
            // 判断 URL 是否已经包含查询参数
            char indexStr = lowUrl.indexOf('?') != -1 ? '&' : '?';
            // The value is inserted as given, without URL encoding.
            originalUrl += (indexStr + name + "=" + value);
        } else {
            // Skips the separator, the name and '='. For "a?id=5&x=1" with name "ID" and value
            // "9", index 1 becomes 5 and end is 6, giving "a?id=9&x=1"; the URL keeps its own
            // casing of the name.
            index += lowName.length() + 2;
            int end = lowUrl.indexOf("&", index);
            if (-1 == end) {
                end = lowUrl.length();
            }
            originalUrl = originalUrl.substring(0, index) + value + originalUrl.substring(end);
        }

        return originalUrl;
    }

    /**
     * 从URL中获取查询参数的值
     *
     * @param name 参数名称（其后紧跟一个分隔字符，如"="）
     * @param url  要解析的URL
     * @return 解码后的参数值，如果未找到返回空字符串
     */
    public static String getQueryParamValue(String name, String url) {
        // Matches the first occurrence anywhere in the URL, not only after '?' or '&', so the name
        // is found wherever it first appears.
        int nameIndex = url.indexOf(name);
        if (nameIndex == -1) {
            return "";
        }
        int indexName = nameIndex + name.length();
        indexName = indexName + 1;
        // For name "id" in "x?id=a%20b&y=2", the value starts at 5 and the next '&' is at 10, so
        // "a%20b" decodes to "a b".
        int last = url.indexOf('&', indexName);
        String queryValue;

        if (indexName != 0 && last == -1) {
            queryValue = url.substring(indexName);
            // URLDecoder.decode also turns '+' into a space.
            return URLDecoder.decode(queryValue);
        }

        // An empty value, with the next '&' right at the start, gives "".
        queryValue = "";
        if (indexName != 0 && indexName < last) {
            queryValue = url.substring(indexName, last);
            return URLDecoder.decode(queryValue);
        }

        return queryValue;
    }


}
