package shortcuts

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.Gson
import com.lib.data.retain.ShortcutConfig
import com.obvenor.drama.activity.ProxyActivity

/**
 * Launcher shortcuts of the uninstall retention. Each shortcut opens ProxyActivity with jumpType
 * and the config as JSON in shortCutData, which ProxyActivity hands to JumpUtils.jumpFromShortcut.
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
                putExtra("jumpType", config.jumpType)
                putExtra("shortCutData", gson.toJson(config))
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
