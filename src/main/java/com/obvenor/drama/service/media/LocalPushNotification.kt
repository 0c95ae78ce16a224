/*
 * Builds the custom local-push notification on drama_local_notification_channel, with a tap intent
 * to MediaEntryActivity and a close button that LocalPushCloseReceiver handles. create makes the
 * channel when the toggle allows and returns a builder. bindModel sets the tap target, and
 * bindViews fills both the collapsed and expanded RemoteViews. loadCoverAndNotify then loads the
 * cover with Glide, scales it into both layouts and posts under the fixed ID 1012101, the same ID
 * that cancelNotification and the close intent use. bindViews must run before loadCoverAndNotify,
 * because the cover URL comes from the model bindViews stores and the bitmaps go into the views it
 * creates.
 */
package com.obvenor.drama.service.media

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import appcontext.AppContextHolder
import bitmap.BitmapScaler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obvenor.drama.R
import common.FeatureToggles
import java.util.Locale
import app.dimen.DimenUtils

/**
 * The instance is itself the NotificationCompat.Builder, and its channel ID must match the one
 * createChannel registers.
 */
class LocalPushNotification(
    val context: Context
) : NotificationCompat.Builder(context, "drama_local_notification_channel") {

    /**
     * Defaults for every instance: silent (no sound, no vibration, defaults cleared), cancelled on
     * tap, grouped under drama_local and shown in full on the lock screen.
     */
    init {
        this.setSmallIcon(R.drawable.ic_noti)
        this.color = AppContextHolder.instance.application().getColor(R.color.colorEE3440)
        this.setWhen(System.currentTimeMillis())
        this.setAutoCancel(true)
        this.setShowWhen(true)
        this.priority = NotificationCompat.PRIORITY_DEFAULT
        this.setGroup("drama_local")
        this.setSound(null)
        this.setVibrate(null)
        this.setDefaults(0)
        this.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    companion object {
        fun create(context: Context, notificationManager: NotificationManagerCompat): LocalPushNotification {
            // When the toggle is off no channel is created here, but the builder still targets
            // drama_local_notification_channel.
            if (FeatureToggles.instance.isChannelEnabled()) {
                createChannel(notificationManager)
            }
            return LocalPushNotification(context)
        }

        private fun createChannel(notificationManager: NotificationManagerCompat) {
            // The channel is created only when absent, so an existing channel and any user changes
            // to it are kept; the lights, vibration and badge settings apply only on first
            // creation.
            if (notificationManager.getNotificationChannel("drama_local_notification_channel") == null) {
                val channel = NotificationChannel(
                    "drama_local_notification_channel",
                    "drama_local",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.vibrationPattern = null
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun bindModel(model: LocalPushModel?) {
        // type must be set before buildContentIntent runs, because that method reads it to choose
        // the intent action.
        type = model?.type
        this.setContentIntent(buildContentIntent(model))
    }

    /**
     * Set by bindViews; loadCoverAndNotify reads its coverUrl.
     */
    private var model: LocalPushModel? = null
    /**
     * The collapsed and expanded layouts are created on the first bindViews and reused after that.
     */
    private var smallView: RemoteViews? = null
    private var bigView: RemoteViews? = null
    private var type: String? = null
    private fun buildContentIntent(model: LocalPushModel?): PendingIntent {
        val componentName = ComponentName(context, MediaEntryActivity::class.java)
        val intent = Intent()
        intent.putExtra("localPush", model)
        intent.component = componentName
        // album and foru get their own actions; any other type, or null, leaves the intent with no
        // action.
        if (type == "album") {
            intent.action = PushActions.instance.albumAction()
        } else if (type == "foru") {
            intent.action = PushActions.instance.foruAction()
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, intents with the same action share one
        // PendingIntent whose extras are replaced by the latest model.
        var flags: Int = PendingIntent.FLAG_UPDATE_CURRENT
        flags = flags or if (FeatureToggles.instance.isImmutableEnabled()) PendingIntent.FLAG_IMMUTABLE else 0

        // These auto-track hooks wrap the real getActivity call: one runs before it with the
        // arguments and one runs after it with the created PendingIntent.
        PushAutoTrackHelper.hookIntentGetActivity(
            context,
            0,
            intent,
            flags
        )

        val contentIntent: PendingIntent =
            PendingIntent.getActivity(context, 0, intent, flags)

        PushAutoTrackHelper.hookPendingIntentGetActivity(
            contentIntent,
            context,
            0,
            intent,
            flags
        )

        return contentIntent
    }

    fun cancelNotification(notificationManager: NotificationManagerCompat) {
        // Uses the same fixed ID as notify in loadCoverAndNotify and the close-intent extra.
        notificationManager.cancel(1012101)
    }

    fun buildCloseIntent(): PendingIntent {
        val intent = Intent(context, LocalPushCloseReceiver::class.java)
        // The receiver matches this exact action string.
        intent.action = "CLOSE_LOCAL_NOTIFICATION"
        // 传递通知的ID以便在接收器中识别
        intent.putExtra("notificationId", 1012101)
        var flags: Int = PendingIntent.FLAG_UPDATE_CURRENT
        flags = flags or if (FeatureToggles.instance.isImmutableEnabled()) PendingIntent.FLAG_IMMUTABLE else 0


        PushAutoTrackHelper.hookIntentGetBroadcast(
            context,
            0,
            intent,
            flags
        )

        // Request code 0 and the fixed action mean repeated calls reuse one broadcast
        // PendingIntent, with its extras refreshed.
        val contentCloseBroadIntent: PendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, flags)

        PushAutoTrackHelper.hookPendingIntentGetBroadcast(
            contentCloseBroadIntent,
            context,
            0,
            intent,
            flags
        )
        return contentCloseBroadIntent
    }


    private fun setCoverBitmap(bitmap: Bitmap) {
        // scale is width over height, and the height passed on is 40dp divided by it, raised to at
        // least 54dp; a 300x450 cover gives 0.667 and 60dp, while a square cover gives 40dp, which
        // is raised to 54dp.
        val scale = bitmap.width.toDouble() / bitmap.height
        val height = (DimenUtils.dp(40) / scale).toInt()
        val scaleBitmap = BitmapScaler.instance.scaleRounded(
            bitmap,
            DimenUtils.dp(40),
            if (height < DimenUtils.dp(54)) DimenUtils.dp(54) else height,
            DimenUtils.dp(40),
            DimenUtils.dp(54),
            DimenUtils.dpFloat(3.3f)
        )

        // The expanded bitmap uses the same math at 49dp wide with a 66dp floor, for example a
        // square cover gives 49dp, which is raised to 66dp.
        val bigHeight = (DimenUtils.dp(49) / scale).toInt()
        val bigScaleBitmap = BitmapScaler.instance.scaleRounded(
            bitmap,
            DimenUtils.dp(49),
            if (bigHeight < DimenUtils.dp(66)) DimenUtils.dp(66) else bigHeight,
            DimenUtils.dp(49),
            DimenUtils.dp(66),
            DimenUtils.dpFloat(4.0f)
        )

        XlogUtils.instance.log(
            "localPush",
            "scale: $scale, original width: " + bitmap.width + ", height: " + bitmap.height + ", width: " + DimenUtils.dp(
                40
            ) + ", height: " + height + ", orginHeight: " + DimenUtils.dp(
                54
            )
        )

        // The calls are null-safe, so before bindViews has run the scaled bitmaps are computed but
        // placed nowhere.
        smallView?.setImageViewBitmap(R.id.cover, scaleBitmap)
        bigView?.setImageViewBitmap(R.id.cover, bigScaleBitmap)
    }

    fun bindViews(pushModel: LocalPushModel) {
        this.model = pushModel
        // The views are created once per instance, so a later bindViews overwrites the texts on
        // the same views.
        if (smallView == null) smallView = RemoteViews(AppContextHolder.instance.application().packageName, R.layout.notification_media_localpush_cover)
        smallView?.let {
            it.setTextViewText(R.id.title, pushModel.title)
            // The episode is shown one-based, so episode 0 is formatted as 1; a null episode is
            // passed through to the format as null.
            val climax = String.format(
                Locale.ENGLISH,
                context.resources.getString(R.string.str_popup_episode),
                pushModel.episode?.plus(1)
            )
            it.setTextViewText(R.id.content, climax)
            val continueString = context.resources.getString(R.string.str_popupbutton_continue)
            it.setTextViewText(R.id.btn, continueString)
        }

        if (bigView == null) bigView = RemoteViews(AppContextHolder.instance.application().packageName, R.layout.notification_media_localpush_cover_big)
        bigView?.let {
            it.setTextViewText(R.id.title, pushModel.title)
            val climax = String.format(
                Locale.ENGLISH,
                context.resources.getString(R.string.str_popup_episode),
                pushModel.episode?.plus(1)
            )
            it.setTextViewText(R.id.content, climax)
            val continueString = context.resources.getString(R.string.str_popupbutton_continue)
            it.setTextViewText(R.id.btn, continueString)
            // Only the expanded layout gets the close-button intent.
            it.setOnClickPendingIntent(R.id.close, buildCloseIntent())
        }

        // The small view is used for both the legacy content and the collapsed custom view, and
        // the big view is used for the expanded state.
        this.setContent(smallView)
        this.setCustomContentView(smallView)
        this.setCustomBigContentView(bigView)
    }

    fun loadCoverAndNotify(notificationManager: NotificationManagerCompat) {
        XlogUtils.instance.log("localPush", "cover: ${model?.coverUrl}")
        // With no cover URL nothing is loaded and no notification is posted.
        model?.coverUrl?.let { bookUrl ->
            Glide.with(AppContextHolder.instance.application()).asBitmap().load(bookUrl).into(
                object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // A failed load falls back to the bundled default cover, so the notification
                    // is still posted.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        XlogUtils.instance.log("LocalPushController", "load cover failed")
                        val defaultDrawable = context.resources.getDrawable(R.drawable.bg_default_cover)
                        val defaultBitmap = defaultDrawable.toBitmap()
                        setCoverBitmap(defaultBitmap)
                        // build() runs only after setCoverBitmap, so the posted notification
                        // already holds the cover bitmaps.
                        notificationManager.notify(1012101, build())

                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setCoverBitmap(resource)
                        // Posting again under 1012101 replaces any earlier local push that is
                        // still showing.
                        notificationManager.notify(1012101, build())
                    }
                }
            )
        }
    }

}
