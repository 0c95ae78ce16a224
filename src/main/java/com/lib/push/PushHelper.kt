/*
 * Builds and posts push notifications for NotificationBean payloads. showNotification is the entry
 * point: it picks a channel and priority through configureChannel, creates the channel on Android
 * O and later, and builds a content PendingIntent around the caller's Intent. It then hands a
 * prepared builder to either the system-style path or the RemoteViews path. configureChannel
 * writes channelId, channelName, importance and priority into this object, and the rest of
 * showNotification reads them straight after. When an image URL is present, the notification is
 * built and posted inside the ImageLoader.load callback rather than on the calling path.
 */
package com.lib.push

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import appcontext.AppContextHolder
import android.app.NotificationChannel
import com.lib.log.XlogUtils
import com.lib.push.model.NotificationBean
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.dimen.DimenUtils as DisplayUtils
import java.util.Random
import app.transform.ImageLoader
import util.PushStatistics

object PushHelper {
    /**
     * Lateinit values are written only by configureChannel, so reading them before the first
     * configureChannel call throws UninitializedPropertyAccessException.
     */
    lateinit var channelId: String
    lateinit var channelName: String

    /**
     * Channel importance, used only when creating a NotificationChannel on Android O and later.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @JvmField
    var importance = NotificationManager.IMPORTANCE_DEFAULT

    /**
     * Builder priority, which governs how prominent the notification is on devices older than O,
     * where channels do not exist.
     */
    @JvmField
    var priority = NotificationCompat.PRIORITY_DEFAULT

    /**
     * Removes a posted notification by the same id that showNotification passed to notify, which
     * is notificationBean.notificationId.
     */
    fun cancelNotification(notificationId: Int) {
        val notificationManager =
            AppContextHolder.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * Selects one of three channel id and priority tiers. isFloat matters only when the app is in
     * the background; in the foreground, the default tier is always chosen.
     */
    fun configureChannel(
        isAppInBackground: Boolean,
        isFloat: Boolean
    ) {
        if (isAppInBackground) {
            if (isFloat) {
                channelId = "channel_id_max"
                channelName = "channel_name_max"
                // The importance constants require API 24, so on older devices importance keeps
                // whatever value it last held, while priority is still updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    importance = NotificationManager.IMPORTANCE_MAX
                }
                priority = NotificationCompat.PRIORITY_MAX
            } else {
                channelId = "channel_id_high"
                channelName = "channel_name_high"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    importance = NotificationManager.IMPORTANCE_HIGH
                }
                priority = NotificationCompat.PRIORITY_HIGH
            }
        } else {
            channelId = "channel_id_default"
            channelName = "channel_name_default"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                importance = NotificationManager.IMPORTANCE_DEFAULT
            }
            priority = NotificationCompat.PRIORITY_DEFAULT
        }
    }

    /**
     * Adds an optional action button and large icon to the prepared builder, then posts the
     * notification and reports it through PushAutoTrackHelper.onNotify.
     */
    @SuppressLint("MissingPermission")
    fun createSystemNotification(
        notificationBean: NotificationBean,
        pendingIntent: PendingIntent,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        // The button fires the same content PendingIntent as tapping the notification body. It is
        // added only for actionButtonType 1 with non-empty label text.
        if (notificationBean.customPushInfo.actionButtonType == 1 && notificationBean.customPushInfo.actionButtonContent.isNotEmpty()) {
            val actionBuilder = NotificationCompat.Action.Builder(
                0, notificationBean.customPushInfo.actionButtonContent, pendingIntent
            ).build()
            builder.addAction(actionBuilder)
        }

        // With an image, build and notify happen inside the load callback, so the notification is
        // posted only once a bitmap is delivered. Without one, it is posted immediately.
        if (!notificationBean.customPushInfo.imgType.equals("NO_IMG") && notificationBean.customPushInfo.imgUrl.isNotEmpty()) {
            ImageLoader.load(notificationBean.customPushInfo.imgUrl) {
                builder.setLargeIcon(it)
                val notification = builder.build()
                notificationManager.notify(notificationBean.notificationId, notification)
                PushAutoTrackHelper.onNotify(notificationManager, notificationBean.notificationId, notification)
            }
        } else {
            val notification = builder.build()
            notificationManager.notify(notificationBean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, notificationBean.notificationId, notification)
        }
    }

    /**
     * Renders the notification with custom RemoteViews layouts. DEPRECATION is suppressed for the
     * legacy setContent call below.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun createCustomNotification(
        notificationBean: NotificationBean,
        isAppInBackground: Boolean,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        // DecoratedCustomViewStyle keeps the system header and actions around the custom layouts.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())


        val customContentView = createCustomContentView(notificationBean)
        val customBigContentView = createCustomBigContentView(notificationBean)
        // The compact view doubles as the heads-up view only for background pushes, matching the
        // higher-importance channels chosen in that case.
        if (isAppInBackground) {
            builder.setCustomHeadsUpContentView(customContentView)
        }

        // Both views must be attached before build(). Each branch does that on its own, either
        // after the cover is drawn or after hiding it.
        if (!notificationBean.customPushInfo.imgType.equals("NO_IMG") && notificationBean.customPushInfo.imgUrl.isNotEmpty()) {

            ImageLoader.load(notificationBean.customPushInfo.imgUrl) { bitmap ->
                // Cover height keeps the bitmap's aspect ratio for the given width
                val aspectRatio = bitmap.width.toDouble() / bitmap.height
                // Example: a 300x450 bitmap has aspectRatio 0.667, so bitmapHeight is 1.5 times
                // dp(50). That exceeds dp(50), so dp(50) is passed as the capped height.
                val bitmapHeight =
                    (DisplayUtils.dp(50) / aspectRatio).toInt()
                customContentView.setImageViewBitmap(
                    R.id.iv_book_cover, ImageLoader.roundedCrop(
                        bitmap, DisplayUtils.dp(50), bitmapHeight, DisplayUtils.dp(50),
                        if (bitmapHeight > DisplayUtils.dp(50)) DisplayUtils.dp(50) else bitmapHeight,
                        DisplayUtils.dpToPx(4f).toFloat()
                    )
                )

                // The expanded view uses dp(75) for the width but caps the height at dp(100),
                // allowing a taller cover than the compact view's square cap.
                val bitmapHeight2 =
                    (DisplayUtils.dp(75) / aspectRatio).toInt()
                customBigContentView.setImageViewBitmap(
                    R.id.iv_book_cover, ImageLoader.roundedCrop(
                        bitmap, DisplayUtils.dp(75), bitmapHeight2, DisplayUtils.dp(75),
                        if (bitmapHeight2 > DisplayUtils.dp(100)) DisplayUtils.dp(100)
                        else bitmapHeight2,
                        DisplayUtils.dpToPx(4f).toFloat()
                    )
                )

                // setContent sets the same compact view through the legacy API alongside
                // setCustomContentView.
                builder.setCustomContentView(customContentView)
                    .setCustomBigContentView(customBigContentView).setContent(customContentView)
                val notification = builder.build()
                notificationManager.notify(notificationBean.notificationId, notification)
                PushAutoTrackHelper.onNotify(notificationManager, notificationBean.notificationId, notification)
            }
        } else {
            // With no usable image, the cover slot is removed from both layouts so the text fills
            // the space.
            customContentView.setViewVisibility(R.id.iv_book_cover, View.GONE)
            customBigContentView.setViewVisibility(R.id.iv_book_cover, View.GONE)
            builder.setCustomContentView(customContentView)
                .setCustomBigContentView(customBigContentView).setContent(customContentView)
            val notification = builder.build()
            notificationManager.notify(notificationBean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, notificationBean.notificationId, notification)
        }
    }

    /**
     * Expanded layout: the same tag, title and content as the compact view, plus an optional
     * button label.
     */
    fun createCustomBigContentView(notificationBean: NotificationBean): RemoteViews {
        val customBigContentView =
            RemoteViews(
                AppContextHolder.application.packageName,
                R.layout.layout_custom_big_content
            )
        // The tag shows only when contentDiv is exactly "SHOW" and divContext has text; otherwise
        // the view is GONE, not left empty.
        if (notificationBean.customPushInfo.contentDiv.isNotEmpty() && notificationBean.customPushInfo.contentDiv == "SHOW" && notificationBean.customPushInfo.divContext.isNotEmpty()) {
            customBigContentView.setTextViewText(
                R.id.tv_tag,
                notificationBean.customPushInfo.divContext
            )
            customBigContentView.setViewVisibility(R.id.tv_tag, View.VISIBLE)
        } else {
            customBigContentView.setViewVisibility(R.id.tv_tag, View.GONE)
        }

        customBigContentView.setTextViewText(R.id.tv_title, notificationBean.notiTitle)
        customBigContentView.setTextViewText(R.id.tv_content, notificationBean.content)
        // Only the label text and visibility are set here. No click intent is attached to
        // tv_button in this method.
        if (notificationBean.customPushInfo.actionButtonType == 1 && notificationBean.customPushInfo.actionButtonContent.isNotEmpty()) {
            customBigContentView.setTextViewText(
                R.id.tv_button,
                notificationBean.customPushInfo.actionButtonContent
            )
            customBigContentView.setViewVisibility(R.id.tv_button, View.VISIBLE)
        } else {
            customBigContentView.setViewVisibility(R.id.tv_button, View.GONE)
        }
        return customBigContentView
    }

    /**
     * Compact layout with tag, title and content only; it has no button.
     */
    fun createCustomContentView(notificationBean: NotificationBean): RemoteViews {
        val customContentView =
            RemoteViews(
                AppContextHolder.application.packageName,
                R.layout.layout_custom_content
            )
        if (notificationBean.customPushInfo.contentDiv.isNotEmpty() && notificationBean.customPushInfo.contentDiv == "SHOW" && notificationBean.customPushInfo.divContext.isNotEmpty()) {
            customContentView.setTextViewText(
                R.id.tv_tag,
                notificationBean.customPushInfo.divContext
            )
            customContentView.setViewVisibility(R.id.tv_tag, View.VISIBLE)
        } else {
            customContentView.setViewVisibility(R.id.tv_tag, View.GONE)
        }

        customContentView.setTextViewText(R.id.tv_title, notificationBean.notiTitle)
        customContentView.setTextViewText(R.id.tv_content, notificationBean.content)
        return customContentView
    }

    /**
     * Entry point. isAppInBackground selects the channel tier, heads-up view and full-screen
     * intent, while the intent becomes the tap action.
     */
    @SuppressLint("MissingPermission")
    fun showNotification(
        notificationBean: NotificationBean?,
        intent: Intent,
        isAppInBackground: Boolean
    ) {

        val application = AppContextHolder.application
        // Returns silently, with nothing recorded or posted, when either the application or the
        // bean is null.
        if (application == null || notificationBean == null) return

        val notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // configureChannel must run before channelId and importance are read below. A null
        // customPushInfo counts as not floating.
        configureChannel(
            isAppInBackground,
            notificationBean.customPushInfo != null && notificationBean.customPushInfo.floatNotify == 1
        )

        // Recreating an existing channel id leaves its importance unchanged, so each of the three
        // ids keeps the level it was first created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                importance
            )
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }

        // The shown count is recorded before any notification is built, including on the image
        // paths where posting waits for a bitmap.
        PushStatistics.recordPushShown(application, 1)

        // If the try block fails partway, requestCode keeps 0 or the truncated time, and the error
        // is logged.
        var requestCode = 0
        try {
            // toInt keeps only the low 32 bits, so the value can be negative. Adding the random
            // 0..99999 can overflow and wrap. For example, 2147480000 + 50000 becomes -2147437296.
            requestCode = System.currentTimeMillis().toInt()
            requestCode += Random().nextInt(100_000)
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }

        // From Android 12, a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used
        // alone there. Older versions use FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // PushAutoTrackHelper hooks surround the getActivity call with the same arguments. Both
        // the content and full-screen intents follow this pattern.
        PushAutoTrackHelper.hookIntentGetActivity(application, requestCode, intent, flags)
        val pendingIntent =
            PendingIntent.getActivity(application, requestCode, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, application, requestCode, intent, flags)

        // setGroup uses the current millisecond as its key, so notifications posted at different
        // milliseconds land in separate groups. setAutoCancel dismisses the notification on tap.
        val notificationBuilder = NotificationCompat.Builder(
            AppContextHolder.application,
            channelId
        )
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notificationBean.notiTitle)
            .setContentText(notificationBean.content)
            .setColor(AppContextHolder.application.getColor(R.color.color_100_F90055))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setGroupSummary(false)
            .setGroup(System.currentTimeMillis().toString())
            .setPriority(priority)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setTicker(notificationBean.content)
            .apply {
                // A full-screen intent is attached only for background pushes with floatNotify 1,
                // the same condition that selected the max channel tier.
                if (isAppInBackground && notificationBean.customPushInfo != null && notificationBean.customPushInfo.floatNotify == 1) {

                    val fullScreenIntent = Intent()
                    PushAutoTrackHelper.hookIntentGetActivity(
                        AppContextHolder.application,
                        requestCode,
                        fullScreenIntent,
                        flags
                    )
                    val pendingIntentFull = PendingIntent.getActivity(
                        AppContextHolder.application,
                        requestCode,
                        fullScreenIntent,
                        flags
                    )
                    PushAutoTrackHelper.hookPendingIntentGetActivity(
                        pendingIntentFull,
                        AppContextHolder.application,
                        requestCode,
                        fullScreenIntent,
                        flags
                    )

                    // On Android 14 and later, the full-screen intent is skipped unless
                    // canUseFullScreenIntent reports it is allowed. Earlier versions always set
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (notificationManager.canUseFullScreenIntent()) {
                            setFullScreenIntent(pendingIntentFull, true)
                        }
                    } else {
                        setFullScreenIntent(pendingIntentFull, true)
                    }

                }
            }

        // pushType 0 takes the system-style path, and any other value takes the custom-view path.
        // Without customPushInfo, the plain builder is posted directly.
        if (notificationBean.customPushInfo != null) {
            if (notificationBean.customPushInfo.pushType == 0) {
                createSystemNotification(
                    notificationBean, pendingIntent, notificationBuilder, notificationManager
                )
            } else {
                createCustomNotification(
                    notificationBean, isAppInBackground, notificationBuilder, notificationManager
                )
            }
        } else {
            val notification = notificationBuilder.build()
            notificationManager.notify(notificationBean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, notificationBean.notificationId, notification)
        }
    }
}
