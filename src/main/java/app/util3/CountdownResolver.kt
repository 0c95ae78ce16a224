/*
 * Finds the raw resource id of a language's countdown, falling back to the English one.
 */
package app.util3

import android.content.Context

object CountdownResolver {
    fun getRawResId(context: Context, lang: String): Int {
        val slug = lang.lowercase()
        val fileName = "countdown_$slug"
        val resId = context.resources.getIdentifier(fileName, "raw", context.packageName)
        // getIdentifier yields 0 when nothing matches; "FR" tries countdown_fr, then countdown_en.
        return if (resId != 0) resId
        else context.resources.getIdentifier("countdown_en", "raw", context.packageName)
    }
}
