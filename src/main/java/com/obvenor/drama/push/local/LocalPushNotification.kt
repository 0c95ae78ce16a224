/*
 * Builds and posts the local push notification as a NotificationCompat.Builder bound to
 * drama_local_notification_channel. Callers get an instance from create, which makes the channel
 * first where channels exist. They then call setSendTime, updateContent and applyContentIntent to
 * fill two RemoteViews layouts and the tap intent, and finally loadCoverAndNotify. The send time
 * selects both the text set (book and episode versus free title and content) and the notification
 * id. The close button on the big layout broadcasts that id to LocalPushCloseReceiver. Posting
 * happens only after Glide delivers the cover or fails over to a local drawable.
 */
package com.obvenor.drama.push.local

import appcontext.AppContextHolder
import app.transform.ImageLoader
import app.push.NotificationChannelSupport
import app.util3.dipIntToPx
import app.util3.dpToPx
import util.dpToPx
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.service.media.LocalPushModel
import java.util.Locale

class LocalPushNotification(
    val context: Context
) : NotificationCompat.Builder(context, "drama_local_notification_channel") {

    /**
     * The small and expanded layouts are created lazily on the first content update and then
     * reused, so later updates overwrite the same views, including any cover set earlier.
     */
    private var remoteViews: RemoteViews? = null
    private var bigRemoteViews: RemoteViews? = null
    /**
     * Holds the page from the last applyContentIntent call; createContentIntent maps it to the
     * activity action.
     */
    private var pushType: String? = null
    private var pushModel: LocalPushModel? = null
    /**
     * This id is used for notify and cancel and as the close intent's request code: 1012101 for
     * PLAY_EXIT and 1012102 for any other send time.
     */
    private var notificationId: Int = 0
    private var sendTime = SendTime.PLAY_EXIT

    /**
     * These defaults fit the play-exit case, and the shown timestamp is fixed when the builder is
     * constructed.
     */
    init {
        setSmallIcon(com.obvenor.drama.R.drawable.ic_notification)
        setColor(AppContextHolder.context().getColor(com.obvenor.drama.R.color.color_drama_theme))
        setWhen(System.currentTimeMillis())
        setAutoCancel(true)
        setShowWhen(true)
        setPriority(NotificationCompat.PRIORITY_DEFAULT)
        setGroup("drama_local")
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        setOnlyAlertOnce(true)
        setDefaults(8)
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationId = 1012101
        sendTime = SendTime.PLAY_EXIT
    }

    // Scales the cover to fit the small and the big layout, keeping a minimum height.
    private fun setCoverImages(rawBitmap: Bitmap) {
        // Width-to-height ratio. A 300x400 cover gives 0.75, so if 40 dp came to 40 px the small
        // height is 40/0.75 = 53, raised to the 54 minimum, and the big height 49/0.75 = 65,
        // raised to 66. A 300x600 cover gives 80 and 98, which are kept.
        val scale: Double = rawBitmap.width.toDouble() / rawBitmap.height
        val height = (40.dipIntToPx().toDouble() / scale).toInt()
        val bitmap = ImageLoader.roundedCrop(
            rawBitmap,
            40.dipIntToPx(), if (height < 54.dipIntToPx()) 54.dipIntToPx() else height,
            40.dipIntToPx(), 54.dipIntToPx(), 3.3f.dpToPx()
        )
        val bigHeight = (49.dipIntToPx().toDouble() / scale).toInt()
        val bigBitmap = ImageLoader.roundedCrop(
            rawBitmap,
            49.dipIntToPx(), if (bigHeight < 66.dipIntToPx()) 66.dipIntToPx() else bigHeight,
            49.dipIntToPx(), 66.dipIntToPx(), 4.0f.dpToPx()
        )

        XlogUtils.log(
            "localPush",
            "scale: $scale, original width: ${rawBitmap.width}, height: ${rawBitmap.height}, width: ${40.dipIntToPx()}, height: $height, orginHeight: ${54.dipIntToPx()}"
        )
        // Without an earlier update*Content call both layouts are null and the bitmaps are
        // dropped.
        remoteViews?.setImageViewBitmap(com.obvenor.drama.R.id.view_cover, bitmap)
        bigRemoteViews?.setImageViewBitmap(com.obvenor.drama.R.id.view_cover, bigBitmap)
    }

    /**
     * Builds the broadcast for the big layout's close button. It carries the notificationId
     * current at call time, so that id must match the one later used to notify, or the close
     * button cancels a different id.
     */
    fun createCloseIntent(): PendingIntent {
        val closeIntent = Intent(context, LocalPushCloseReceiver::class.java)
        closeIntent.action = "CLOSE_LOCAL_NOTIFICATION"
        closeIntent.putExtra("notificationId", notificationId)
        // The notification ID is the request code, so an existing PendingIntent is reused only for the same ID.
        // FLAG_UPDATE_CURRENT then swaps in this call's notificationId extra.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                if (NotificationChannelSupport.needsImmutableFlag()) PendingIntent.FLAG_IMMUTABLE else 0
        // The PushAutoTrackHelper hooks receive the same request code, intent and flags before and
        // after the PendingIntent is created.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, notificationId, closeIntent, flags)
        val broadcast = PendingIntent.getBroadcast(context, notificationId, closeIntent, flags)
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(
            broadcast, context, notificationId,
            closeIntent, flags
        )
        return broadcast
    }

    /**
     * Fills both layouts for the PLAY_EXIT case from bookName and the zero-based chapterIndex
     * shown plus one, so index 4 renders through to_episode as episode 5. A null chapterIndex
     * stays null when passed to the format. The button text is always continue_play.
     */
    fun updateExitContent(pushModel: LocalPushModel) {
        this.pushModel = pushModel
        if (remoteViews == null) {
            remoteViews = RemoteViews(
                AppContextHolder.context().packageName,
                com.obvenor.drama.R.layout.local_push_content
            )
        }
        remoteViews?.apply {
            setTextViewText(com.obvenor.drama.R.id.view_book_name, pushModel.bookName)
            val content = String.format(
                Locale.ENGLISH, context.resources.getString(com.obvenor.drama.R.string.to_episode),
                pushModel.chapterIndex?.plus(1)
            )
            setTextViewText(com.obvenor.drama.R.id.view_book_chapter, content)
            val btnText = context.resources.getString(com.obvenor.drama.R.string.continue_play)
            setTextViewText(R.id.view_btn, btnText)
        }

        if (bigRemoteViews == null) {
            bigRemoteViews = RemoteViews(
                AppContextHolder.context().packageName,
                com.obvenor.drama.R.layout.local_push_content_big
            )
        }
        bigRemoteViews?.apply {
            setTextViewText(com.obvenor.drama.R.id.view_book_name, pushModel.bookName)
            val content = String.format(
                Locale.ENGLISH,
                context.resources.getString(R.string.to_episode), pushModel.chapterIndex?.plus(1)
            )
            setTextViewText(com.obvenor.drama.R.id.view_book_chapter, content)
            val btnText = context.resources.getString(com.obvenor.drama.R.string.continue_play)
            setTextViewText(com.obvenor.drama.R.id.view_btn, btnText)
            // Only the big layout gets the close intent, so the collapsed view has no close
            // action.
            setOnClickPendingIntent(com.obvenor.drama.R.id.view_close, createCloseIntent())
        }
        setContent(remoteViews)
        setCustomContentView(remoteViews)
        setCustomBigContentView(bigRemoteViews)
    }

    /**
     * Handles the non-exit send times. Title and content come straight from the model, and btnText
     * falls back to continue_play when it is null.
     */
    fun updateNormalContent(pushModel: LocalPushModel) {
        this.pushModel = pushModel
        if (remoteViews == null) {
            remoteViews = RemoteViews(
                AppContextHolder.context().packageName,
                com.obvenor.drama.R.layout.local_push_content
            )
        }
        remoteViews?.apply {
            setTextViewText(com.obvenor.drama.R.id.view_book_name, pushModel.title)
            setTextViewText(com.obvenor.drama.R.id.view_book_chapter, pushModel.content)
            val btnText = pushModel.btnText ?: context.resources.getString(R.string.continue_play)
            setTextViewText(com.obvenor.drama.R.id.view_btn, btnText)
        }

        if (bigRemoteViews == null) {
            bigRemoteViews = RemoteViews(
                AppContextHolder.context().packageName,
                R.layout.local_push_content_big
            )
        }
        bigRemoteViews?.apply {
            setTextViewText(R.id.view_book_name, pushModel.title)
            setTextViewText(R.id.view_book_chapter, pushModel.content)
            val btnText = pushModel.btnText ?: context.resources.getString(R.string.continue_play)
            setTextViewText(R.id.view_btn, btnText)
            setOnClickPendingIntent(R.id.view_close, createCloseIntent())
        }
        setContent(remoteViews)
        setCustomContentView(remoteViews)
        setCustomBigContentView(bigRemoteViews)
    }

    /**
     * Chooses the text set by sendTime, so setSendTime has to run first; without that call the
     * PLAY_EXIT value from init applies.
     */
    fun updateContent(pushModel: LocalPushModel) {
        if (sendTime == SendTime.PLAY_EXIT) {
            updateExitContent(pushModel)
        } else {
            updateNormalContent(pushModel)
        }
    }

    /**
     * Stores the page before building the intent, because createContentIntent reads pushType
     * rather than the page of the model passed to it.
     */
    fun applyContentIntent(pushModel: LocalPushModel?) {
        pushType = pushModel?.page
        this.setContentIntent(createContentIntent(pushModel))
    }

    /**
     * A tap opens MediaEntryActivity with the model as the localPush extra. A page of foru, album
     * or other selects the action. Any other page leaves the action unset, so MediaEntryActivity
     * runs none of its action branches but still reports the entry and opens home.
     */
    fun createContentIntent(pushModel: LocalPushModel?): PendingIntent {
        val activityName = ComponentName(context, MediaEntryActivity::class.java)
        val intent = Intent()
        intent.putExtra("localPush", pushModel)
        intent.component = activityName
        when (pushType) {
            "foru" -> {
                intent.action = "drama.story.matrix.start.foru"
            }

            "album" -> {
                intent.action = "drama.story.matrix.start.album"
            }

            "other" -> {
                intent.action = "drama.story.matrix.start.other"
            }
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                if (NotificationChannelSupport.needsImmutableFlag()) PendingIntent.FLAG_IMMUTABLE else 0
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, flags)
        // Request code 0 with the same action resolves to one PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces its localPush extra with the newest model. FLAG_IMMUTABLE
        // is added only where NotificationChannelSupport asks for it.
        val activity = PendingIntent.getActivity(context, 0, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            activity, context, 0, intent, flags)
        return activity
    }

    /**
     * Cancels whichever id is current, which depends on the last setSendTime or loadCoverAndNotify
     * call.
     */
    fun cancel(notificationManager: NotificationManagerCompat) {
        notificationManager.cancel(notificationId)
    }

    fun setSendTime(time: SendTime) {
        this.sendTime = time
        if (time == SendTime.PLAY_EXIT) {
            this.notificationId = 1012101
        } else {
            this.notificationId = 1012102
        }
    }

    /**
     * Posts under id and overwrites notificationId, so a non-PLAY_EXIT send has to pass its id
     * explicitly or it is posted as 1012101. pushModel comes from a prior content update. If
     * bookCover is null, no request is made and nothing is posted.
     */
    fun loadCoverAndNotify(
        notificationManager: NotificationManagerCompat,
        id: Int = 1012101
    ) {
        notificationId = id
        val cover = pushModel?.bookCover
        XlogUtils.log("localPush", "cover: $cover")
        cover?.let {
            Glide.with(AppContextHolder.context()).asBitmap().load(it)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        setCoverImages(resource)
                        // build() runs after setCoverImages, so the posted notification already
                        // includes the cover bitmap.
                        notificationManager.notify(notificationId, build())
                    }

                    // Left empty because this target keeps no reference to the bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        XlogUtils.log(
                            "LocalPushController",
                            "load cover failed"
                        )
                        // On failure the shape_drama_group_bg drawable is rendered to a bitmap and
                        // used as the cover, so the notification still appears.
                        val bitmap =
                            context.resources.getDrawable(com.obvenor.drama.R.drawable.shape_drama_group_bg)
                                .toBitmap()
                        setCoverImages(bitmap)
                        notificationManager.notify(notificationId, build())
                    }

                })
        }
    }

    companion object {

        /**
         * Creates the channel only when it is absent. Once it exists, its importance, lights,
         * vibration and badge settings are not reapplied here.
         */
        fun createChannel(notificationManager: NotificationManagerCompat) {
            val notificationChannel =
                notificationManager.getNotificationChannel("drama_local_notification_channel")
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                    "drama_local_notification_channel",
                    "drama_local",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
        }

        /**
         * Callers use this factory so the channel exists before the builder posts to it.
         */
        fun create(context: Context, notificationManager: NotificationManagerCompat): LocalPushNotification {
            // Channels only exist on platform versions that support them.
            if (NotificationChannelSupport.isChannelSupported()) {
                createChannel(notificationManager)
            }
            return LocalPushNotification(context)
        }
    }
}
