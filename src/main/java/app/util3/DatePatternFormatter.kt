/*
 * Derives a month-and-day date pattern from the locale's short date pattern and uses it to format
 * timestamps. splitLetterRuns cuts a pattern into alternating letter and non-letter runs.
 * stripYearPattern then drops every run containing y or Y, together with its neighbouring
 * separators, and trims a leftover separator at each end. formatDate applies the result with the
 * system locale. It falls back to MM/dd when the platform format is not a SimpleDateFormat or when
 * the stripped pattern is rejected.
 */
package app.util3

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DatePatternFormatter {

    /**
     * 去掉日期模式中所有含 y/Y 的字段，连同相邻的分隔符一起删除。
     * 注意：一定要整体删除，不能只删字母，否则会留下 "/d"、" dd" 这种错误格式。
     */
    fun stripYearPattern(pattern: String): String {
        // 1. 按“连续字母框”拆分模式串
        val parts = splitLetterRuns(pattern)        // ["y", "/", "dd"]

        // 2. 确定要删除的片段下标
        val removeIndex = mutableListOf<Int>()
        // Example: "dd.MM.yy" splits into ["dd", ".", "MM", ".", "yy"]. The year run at index 4
        // marks itself and the separator at index 3, leaving "dd.MM".
        parts.forEachIndexed { idx, part ->
            if (part.matches(Regex(".*[yY].*"))) {    // 这个字段含 y/Y
                removeIndex += idx                   // 删字段本身
                // 同时删除前后相邻的分隔符
                if (idx > 0 && isNonLetterStart(parts[idx - 1])) removeIndex += idx - 1
                if (idx < parts.size - 1 && isNonLetterStart(parts[idx + 1])) removeIndex += idx + 1
            }
        }

        // 3. **从后往前**删除片段，避免下标错位
        removeIndex.distinct().sortedDescending().forEach { removeAt ->
            if (removeAt < parts.size) parts.removeAt(removeAt)
        }

        // 4. 重新拼接
        var result = parts.joinToString("")

        // 5. 去掉首尾残留的非字母（通常是分隔符）
        if (result.isNotEmpty() && isNonLetterStart(result.substring(0, 1))) {
            // Only one character is trimmed from each end, so a longer run of leftovers at either
            // end stays.
            result = result.substring(1)
        }
        if (result.isNotEmpty() && isNonLetterStart(result.substring(result.length - 1))) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    /** 字符串首字符非字母（即以分隔符开头） */
    fun isNonLetterStart(s: String) = s.isNotEmpty() && !s[0].isLetter()

    /** 按“连续字母 / 非字母”拆分 */
    fun splitLetterRuns(text: String): MutableList<String> {
        val res = mutableListOf<String>()
        if (text.isEmpty()) return res

        val sb = StringBuilder()
        // The first character seeds the current run. Each later character either extends that run
        // or, when letter-ness flips, closes it and starts a new one. The final run is added after
        // the loop.
        var prevLetter = text[0].isLetter()
        sb.append(text[0])

        for (ch in text.substring(1)) {
            val currLetter = ch.isLetter()
            if (currLetter == prevLetter) {
                sb.append(ch)
            } else {
                res += sb.toString()
                sb.setLength(0)
                sb.append(ch)
                prevLetter = currLetter
            }
        }
        res += sb.toString()
        return res
    }

    /** 按系统短日期格式（去掉年份）格式化时间戳 */
    fun formatDate(timeStamp: Long): String {
        val locale = LanguageUtils.getSystemLocale()
        val nowDate = Date(timeStamp)
        val defaultFormat = DateFormat.getDateInstance(
            DateFormat.SHORT,
            locale
        ) as? SimpleDateFormat
            ?: return SimpleDateFormat("MM/dd", locale).format(nowDate)

        defaultFormat.timeZone = TimeZone.getDefault()

        return try {
            SimpleDateFormat(
                stripYearPattern(defaultFormat.toPattern()),
                locale
            ).format(nowDate)
        } catch (e: IllegalArgumentException) {
            SimpleDateFormat("MM/dd", locale).format(nowDate)
        }
    }
}
