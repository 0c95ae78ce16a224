package shortcuts

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.Gson
import android.net.Uri
import com.lib.data.retain.ShortcutConfig
import com.obvenor.drama.R
import com.obvenor.drama.activity.ProxyActivity
import io.bidmachine.internal.uHI.qACaPGxD

/**
 * Launcher shortcuts of the uninstall retention. Each shortcut opens ProxyActivity with an app-scheme
 * link, jumpType and the config as JSON under the shortcut extra key, which ProxyActivity (or, on a
 * cold start, the home screen) hands to JumpUtils.jumpFromShortcut.
 */
object ShortcutHelper {

    fun getMaxShortcutCount(context: Context): Int {
        return ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
    }

    fun removeShortcuts(context: Context) {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }

    /** Replaces the dynamic shortcuts with these, in order. */
    fun updateShortcuts(context: Context, configs: List<ShortcutConfig>) {
        val gson = Gson()
        val shortcuts = configs.mapIndexed { index, config ->
            val intent = Intent(context, ProxyActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(context.getString(R.string.app_scheme) + "://shortcut")
                putExtra("jumpType", config.jumpType)
                putExtra(qACaPGxD.RqfqwlXGzfNof, gson.toJson(config))
            }
            ShortcutInfoCompat.Builder(context, config.id)
                .setShortLabel(config.titleName.ifEmpty { config.buttonName })
                .setIcon(IconCompat.createWithResource(context, config.iconResId))
                .setIntent(intent)
                .setRank(index)
                .build()
        }
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }
}
