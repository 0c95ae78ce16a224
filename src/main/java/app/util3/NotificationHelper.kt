package app.util3

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.reminder.ReminderStore
import settings.AppSettings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import dagger.hilt.android.internal.managers.KW.HlPD
import appcontext.AppContextHolder

object NotificationHelper {

    /**
     * Holds epoch milliseconds. Zero passes the one-minute guard in shouldRemindOpen.
     */
    var lastPromptTime: Long = 0  // الوقت اللي تم فيه عرض آخر نداء

    val discKeepTag = "disc_keep"
    val discSecondOpenTag = "disc_second_open"
    val foruKeepTag = "foru_keep"
    val foruSecondOpenTag = "foru_second_open"

    val reserveTag = "reserve"
    val addToListTag = "add to list"
    val taskTag = "task"
    val memberPointTag = "memberpoint"
    /**
     * يحدد ما إذا كان يجب عرض نداء للمستخدم لفتح الإعدادات
     */
    fun shouldRemindOpen(): Boolean {
        val now = System.currentTimeMillis()
        val lastPromptTime = lastPromptTime
        // Suppress any prompt within 60 seconds of the last one.
        if (now - lastPromptTime < 60_000) return false
        // After more than 30 reminders, stop prompting altogether.
        if (ReminderStore.getRemindCount() > 30) return false
        // The first two reminders need one day (86,400,000 ms) since the last reminder. Later ones
        // need three days (259,200,000 ms).
        return if( ReminderStore.getRemindCount() < 2 ){
            (System.currentTimeMillis() - ReminderStore.getLastRemindTime()) > 86400000L
        }else{
            (System.currentTimeMillis() - ReminderStore.getLastRemindTime()) > 86400000L*3
        }
    }
    /** POST_NOTIFICATIONS is granted (Android 13+); below 13 the permission comes with the install. */
    fun isPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /** The system permission dialog can be asked for: Android 13+ and not granted yet. */
    fun canRequestNotificationPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    /** The push permission guide was already shown once. */
    fun isGuideShown(): Boolean = helper.PushPermissionHelper.isGuideShown()

    fun isPermissionPermanentlyDenied(activity: Activity?): Boolean {
        // A null or finishing activity cannot be queried, so it reports not denied.
        if (activity == null || activity.isFinishing) return false

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val status = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            // Not granted with no rationale to show is read as permanently denied.
            if (status != PackageManager.PERMISSION_GRANTED) {
                // يعيد false لو تم رفضه مؤقتًا
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
            } else {
                false  // أُجيز بالفعل
            }
        } else {
            // لأقل من Android 13 — الإذن يُمنح عند التثبيت
            false
        }
    }
    fun openFullScreenIntentSettings(activity: Activity?) {
        // This settings page exists only on Android 14 and later, so older versions do nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return

        val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
            data = Uri.parse("package:${AppContextHolder.getContext().packageName}")
        }
        activity.startActivity(intent)
    }
    fun requestNotificationPermission(activity: Activity?) {
        if (activity == null || activity.isFinishing) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1000 identifies this request when the permission result comes back.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1000
                )
            }
        }
    }
    fun canUseFullScreenIntent(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val nm = AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From Android 14 this permission can be revoked, so check it at runtime.
            nm.canUseFullScreenIntent()
        } else {
            true // الأجهزة الأقل من Android 14 لا تحتاج إذن
        }
    }
    /**
     * يتحقق مما إذا كانت التنبيهات مفعلة لهذا التطبيق
     */
    fun areNotificationsEnabled(mContext: Context): Boolean {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled()
    }

    /**
     * يفتح إعدادات إشعارات التطبيق لتمكينها يدويًا
     */
    fun openNotificationSettings(activity: Activity?) {
        val a = activity ?: return
        // اذهب مباشرة إلى صفحة التبيهات في إعدادات التطبيق
        val intent = Intent().apply {
            // If no screen handles the intent, startActivity throws and the catch falls through to
            // the general app details page.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8+ يوجّه مباشرة لتبويب/قائمة Notifications للحزمة
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, a.packageName)
                } else {
                    // Fallback لأقدم الأجهزة
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(HlPD.XSjBgyZ, a.packageName)
                    putExtra("app_uid", a.applicationInfo?.uid)
                }
                a.startActivity(this)
                // Returning here skips the fallback after a successful launch.
                return
            } catch (_: Exception) {
                // إذا فشل القصد المباشر، نُرجع لصفحة إعدادات التطبيق العامة
            }
        }
        // The same Intent is reused, so any extras put above stay attached.
        intent.apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", a.packageName, null)
        }
        a.startActivity(intent)
    }

    /**
     * يطلب إذن الإشعارات حسب إصدار الأندرويد
     * - Android 13+: يطلق نافذة الإذن runtime، أو يفتح الإعدادات إن سبق رفضه
     * - أقل من 13: يوجّه المستخدم لصفحة إعدادات الإشعارات
     */
    fun requestNotificationPermissionIfNeeded(activity: Activity?) {
        val a = activity ?: return
        if (a.isFinishing) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Checked again on each call because the user can revoke the permission in settings.
            val granted = ContextCompat.checkSelfPermission(a, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                // Once the system's request has been asked, no rationale means it was turned down for
                // good and a new request is ignored, so that case opens the settings too.
                if (ActivityCompat.shouldShowRequestPermissionRationale(a, android.Manifest.permission.POST_NOTIFICATIONS) ||
                    !AppSettings.canShowSystemDialog()
                ) {
                    // سبق رفض الإذن: نوجه إلى إعدادات التطبيق
                    openNotificationSettings(a)
                } else {
                    // نطلب الإذن من النظام
                    ActivityCompat.requestPermissions(
                        a,
                        arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                        1000
                    )
                }
            }
        } else {
            // < Android 13: نوجه إلى إعدادات الإشعارات
            openNotificationSettings(a)
        }
    }
}
