/*
 * Builds and posts a local coupon notification with custom collapsed and expanded layouts. A
 * caller gets an instance from FACTORY.create, which makes sure the channel exists where channels
 * are supported. The caller then calls bindPushData to store the data and fill both RemoteViews,
 * populateContent to send the analytics report and attach the tap intent, and loadImageAndNotify
 * to fetch the image and post. Notify is called only from the image-load callbacks, so data
 * without an image URL never gets posted. Posting and cancelling both use one fixed id, so each
 * post replaces the one before.
 */
package com.obvenor.drama.push

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.lib.data.membership.CouponPushData
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.push.local.MediaEntryActivity
import com.obvenor.drama.service.CountdownManager
import com.obvenor.drama.service.media.LocalPushModel
import app.push.NotificationChannelSupport
import app.util3.dipIntToPx
import app.util3.dpToPx
import app.transform.ImageLoader
import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK
import android.app.NotificationChannel

/**
 * 时机优惠推送
 */

class CouponNotification(val context: Context) :
    NotificationCompat.Builder(
        context,
        CHANNEL_ID,
    ) {

    /**
     * Set by bindPushData and read by populateContent and loadImageAndNotify. If it is still null,
     * those report empty strings and post nothing.
     */
    private var pushData: CouponPushData? = null

    /**
     * Created on the first bindPushData and reused after that, so binding again only rewrites its
     * texts.
     */
    private var contentView: RemoteViews? = null

    private var bigContentView: RemoteViews? = null

    init {
        setSmallIcon(R.drawable.ic_notification)
        setColor(AppContextHolder.application().getColor(R.color.color_BD0015))
        setWhen(System.currentTimeMillis())
        setAutoCancel(true)
        setShowWhen(true)
        setGroup(GROUP_KEY_MESSAGES)
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // The timings are in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000. From
        // Android O on, the channel's own settings govern sound and vibration.
        setVibrate(longArrayOf(0, 1000, 500, 1000))
        // Because the id is fixed, posting again while the notification is still shown updates it
        // without sounding again.
        setOnlyAlertOnce(true)
        setDefaults(8)
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    companion object FACTORY {
        private const val CHANNEL_ID = "drama_count_notification_channel"

        private const val GROUP_KEY_MESSAGES = "drama_count"

        private const val DRAMA_COUNT_COUPON = "drama_count_coupon"

        /**
         * Shared by both notify calls and by cancelNotification.
         */
        private const val NOTIFY_ID = 1012202

        private const val DEEP_LINK_ACTION = "drama.story.matrix.start.member"

        @RequiresApi(Build.VERSION_CODES.O)
        private fun ensureChannel(notificationManager: NotificationManagerCompat) {
            var channel =
                notificationManager.getNotificationChannel(CHANNEL_ID)
            if (channel == null) {
                channel = NotificationChannel(
                    CHANNEL_ID, DRAMA_COUNT_COUPON, NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.vibrationPattern = null
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
        }

        fun create(
            context: Context, notificationManager: NotificationManagerCompat
        ): CouponNotification {
            // Guarded because the NotificationChannel APIs need API 26.
            if (NotificationChannelSupport.isChannelSupported()) {
                ensureChannel(notificationManager)
            }
            return CouponNotification(context)
        }

    }

    /**
     * Must run after bindPushData, because the report reads the title and message and records
     * whether an image and a button exist.
     */
    fun populateContent(){
        SensorLog.lazyInstance.reportFlagsDefaults(
            "",
            "",
            pushData?.localPushTitle.orEmpty(),
            pushData?.localPushMessage.orEmpty(),
            "",
            "",
            "",
            false,
            false,
            "时机优惠",
            pushData?.localPushImage != null,
            pushData?.localPushButton != null,
            false,
            extra = null
        )
        setContentIntent(createPendingIntent())
    }

    private fun updateBitmaps(bitmap: Bitmap) {
        // Example: a 400x200 bitmap gives scale 2.0, and if dipIntToPx(40) returns 120, height
        // becomes 60. These values only appear in the log line below.
        val scale = bitmap.width.toDouble() / bitmap.height.toDouble()
        val width = dipIntToPx(40)
        val height = (width / scale).toInt()
        // Both views get crops of the same size and corner radius. Each view has its own bitmap
        // instance.
        val cropBitmap1 = ImageLoader.roundedCrop(
            bitmap,
            dipIntToPx(60),
            dipIntToPx(60),
            dipIntToPx(60),
            dipIntToPx(60),
            dpToPx(10f)
        )
        val cropBitmap2 = ImageLoader.roundedCrop(
            bitmap,
            dipIntToPx(60),
            dipIntToPx(60),
            dipIntToPx(60),
            dipIntToPx(60),
            dpToPx(10f)
        )
        XlogUtils
            .log("localPush", "scale: $scale, original width: ${bitmap.width}, height: ${bitmap.height}, width: ${dipIntToPx(40)}, height: $height, orginHeight: ${dipIntToPx(54)}")
        // set images
        contentView?.setImageViewBitmap(
            R.id.iv_small,
            cropBitmap1
        )
        // This runs before build() in both callbacks, so the posted notification already carries
        // the images.
        bigContentView?.setImageViewBitmap(
            R.id.iv_small,
            cropBitmap2
        )
    }

    /**
     * The target is an explicit component, and the LocalPushModel travels under the "localPush"
     * extra. With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
     * its extras are replaced.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent()
        val pushModel = LocalPushModel(page = mtCgzSlXvxQYK.eULY)
        intent.putExtra("localPush", pushModel)
        intent.component = ComponentName(context, MediaEntryActivity::class.java)
        intent.action = DEEP_LINK_ACTION
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        // The immutable flag is added only when NotificationChannelSupport reports that it is
        // needed.
        if (NotificationChannelSupport.needsImmutableFlag()) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        return PendingIntent.getActivity(context, 0, intent, flag)
    }

    /**
     * A null data value leaves every text view set to null. Both layouts hide notification_back.
     */
    fun bindPushData(
        data: CouponPushData?
    ) {
        this.pushData = data
        if(contentView == null){
            contentView = RemoteViews(
                AppContextHolder.application().packageName, R.layout.layout_coupon_notification
            )
        }
        contentView?.let {
            it.setTextViewText(R.id.content_message, pushData?.localPushMessage)
            it.setTextViewText(R.id.tv_title, pushData?.localPushTitle)
            it.setViewVisibility(R.id.notification_back, View.GONE)
        }

        if(bigContentView == null){
            bigContentView = RemoteViews(
                AppContextHolder.application().packageName, R.layout.layout_coupon_notification_big
            )
        }
        bigContentView?.let {
            it.setTextViewText(R.id.tv_title, pushData?.localPushTitle)
            it.setTextViewText(R.id.tv_content, pushData?.localPushMessage)
            it.setTextViewText(R.id.tv_button, pushData?.localPushButton)
            it.setViewVisibility(R.id.notification_back, View.GONE)
        }

        // setContent and setCustomContentView both set the collapsed view to the same RemoteViews.
        setContent(contentView)
        setCustomContentView(contentView)
        setCustomBigContentView(bigContentView)
    }

    fun loadImageAndNotify(notificationManager: NotificationManagerCompat) {
        // Without an image URL nothing is loaded, so nothing is posted.
        pushData?.localPushImage?.let {
            Glide.with(AppContextHolder.application()).asBitmap().load(it)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The bitmaps must be applied before build(), because a posted
                        // notification does not see later RemoteViews changes.
                        updateBitmaps(resource)
                        notificationManager.notify(NOTIFY_ID, build())
                        SensorLog.lazyInstance.reportCompactDefaults(
                            NOTIFY_ID,
                            "时机优惠"
                        )
                        // This runs only on the success path, after posting and reporting.
                        CountdownManager.cancelCountdown()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // On failure a bundled drawable stands in for the image. The notification
                        // is still posted, but no compact report is sent.
                        val drawable = context.resources.getDrawable(R.drawable.nav_coin)
                        val bitmap = drawable.toBitmap()
                        updateBitmaps(bitmap)
                        notificationManager.notify(NOTIFY_ID, build())
                    }
                })
        }

    }

    fun cancelNotification(mNotificationManager: NotificationManagerCompat) {
        // Cancels whatever notification currently holds the shared id, whichever instance posted
        // it.
        mNotificationManager.cancel(NOTIFY_ID)
    }

}
