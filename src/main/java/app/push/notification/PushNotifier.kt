/*
 * Builds and posts a system notification from a NotificationBean. It picks the channel and
 * priority from two flags, then renders either a plain notification or one of several custom
 * layouts. showNotification is the entry point. It calls configureChannel to set the object's
 * shared channel and priority fields, registers the channel on Android 8.0 and later, and builds a
 * base NotificationCompat builder with a content PendingIntent. It then dispatches on
 * customPushInfo.pushType. Branches that show a remote image post from inside the ImageLoader.load
 * callback, not directly in showNotification. Because the channel fields are shared state
 * rewritten on each call, configureChannel must run before the channel and builder are created.
 */
package app.push.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.lib.log.XlogUtils
import com.lib.push.DramaPushReceiver
import com.lib.push.R
import com.lib.push.model.NotificationBean
import com.lib.push.count.CountDownController
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import appcontext.AppContextHolder
import app.util3.dipIntToPx
import app.util3.dpToPx
import app.transform.ImageLoader
import util.PushStatistics
import java.util.Random

/**
 * A singleton, so the four fields below are shared by every notification and are overwritten by
 * each showNotification call through configureChannel.
 */
object PushNotifier {
    /**
     * Passed to setPriority, which sets urgency on devices below Android 8.0 where there are no
     * channels. It keeps its default until configureChannel runs.
     */
    var priority = NotificationCompat.PRIORITY_DEFAULT
    /**
     * Reading this or channelName before configureChannel has run throws
     * UninitializedPropertyAccessException. showNotification sets both before reading them.
     */
    lateinit var channelId: String
    lateinit var channelName: String
    /**
     * configureChannel only updates this on API 24 and later. It is only read on API 26 and later,
     * when the channel is created.
     */
    var channelImportance = NotificationManager.IMPORTANCE_DEFAULT

    fun showNotification(bean: NotificationBean?, intent: Intent, createNewTaskFlag: Boolean) {
        val context = AppContextHolder.application
        // Returns with nothing posted and nothing recorded when either the application or the bean
        // is missing.
        if (context == null || bean == null) return

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Float mode needs customPushInfo to be present and floatNotify to be exactly 1. Any other
        // value, or a missing customPushInfo, is treated as an ordinary notification.
        val isFloatNotify = (bean.customPushInfo != null &&
                bean.customPushInfo!!.floatNotify == 1)
        // Must come before channel creation and the builder, because both read the fields this
        // call sets.
        configureChannel(createNewTaskFlag, isFloatNotify)

        // Channels are required from Android 8.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // configureChannel pairs each of the three channel ids with one fixed importance.
            // Re-creating an existing channel does not raise its importance, so a tier's
            // importance cannot be changed later by reusing its id.
            val channel = NotificationChannel(channelId, channelName, channelImportance).apply {
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // Recorded before anything is posted, including the branches that post later from an image
        // or countdown callback.
        PushStatistics.recordPushShown(AppContextHolder.application, 1)

        // Stays 0 if the computation below throws.
        var requestCode = 0
        try {
            val cur = System.currentTimeMillis()
            // toInt keeps only the low 32 bits of the Long sum, so the code can be negative; for
            // example 4,294,967,297L becomes 1. The random offset of up to 99,999 makes it
            // unlikely that two notifications share a request code and so overwrite each other's
            // PendingIntent.
            requestCode = (cur + Random().nextInt(100000)).toInt()
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }

        // Android 12 (S) requires an explicit mutability flag, so only FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_UPDATE_CURRENT, which replaces the extras of a matching
        // existing PendingIntent.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        // The pre-hook, the getActivity call and the post-hook must receive identical arguments so
        // the tracking library can match them. The same three-step pattern repeats wherever a
        // PendingIntent is made.
        PushAutoTrackHelper.hookIntentGetActivity(AppContextHolder.application, requestCode, intent, flag)
        val pendingIntent =
            PendingIntent.getActivity(AppContextHolder.application, requestCode, intent, flag)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            AppContextHolder.application,
            requestCode,
            intent,
            flag
        )
        // Base builder shared by every branch; each branch adds its own style, views or action
        // before building. The group key is the current time, so each notification gets its own
        // group and is not bundled with others.
        val builder =
            NotificationCompat.Builder(AppContextHolder.application, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(bean.notiTitle)
                .setContentText(bean.content)
                .setColor(AppContextHolder.application.getColor(R.color.color_100_F90055))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setGroupSummary(false)
                .setGroup(System.currentTimeMillis().toString())
                .setPriority(priority)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setTicker(bean.content)

        // A full-screen intent is attached only in the max tier, where configureChannel also chose
        // IMPORTANCE_MAX and PRIORITY_MAX.
        if (createNewTaskFlag && isFloatNotify) {
            val flag2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
            // A PendingIntent's identity comes from its request code plus Intent filter equality.
            // This one shares requestCode with the content intent and differs only in its Intent.
            val fullScreenIntent = Intent()
            PushAutoTrackHelper.hookIntentGetActivity(
                AppContextHolder.application,
                requestCode,
                fullScreenIntent,
                flag2
            )
            val pendingIntent2 = PendingIntent.getActivity(
                AppContextHolder.application,
                requestCode,
                fullScreenIntent,
                flag2
            )
            PushAutoTrackHelper.hookPendingIntentGetActivity(
                pendingIntent2,
                AppContextHolder.application,
                requestCode,
                fullScreenIntent,
                flag2
            )
            // Android 14 gates full-screen intents behind a permission. When
            // canUseFullScreenIntent returns false, the notification is still posted, just without
            // the full-screen intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (notificationManager.canUseFullScreenIntent()) {
                    builder.setFullScreenIntent(pendingIntent2, true)
                }
            } else {
                builder.setFullScreenIntent(pendingIntent2, true)
            }
        }

        // Dispatch: pushType 0 goes to a large-icon notification and 2 to the countdown
        // controller. 1 with subtype PLAYER_STYLE goes to the player layout. Every other
        // combination, including 1 with any other subtype or an unknown type, falls to the custom
        // layout.
        if (bean.customPushInfo != null) {
            val pushType = bean.customPushInfo!!.pushType
            val subType = bean.customPushInfo!!.customSubType

            if (pushType == 0) {
                notifyWithImage(bean, pendingIntent, builder, notificationManager)
            } else if (pushType == 2) {
                // This branch neither uses the builder nor posts here. The controller receives the
                // bean, both flags and the raw Intent, and must be configured before
                // loadIconThenStart runs.
                val countDown = CountDownController.obtain()
                countDown.configure(bean, createNewTaskFlag, isFloatNotify)
                countDown.updateIntent(intent)
                countDown.loadIconThenStart()
            } else if (pushType == 1
                && subType == "PLAYER_STYLE") {
                notifyPlayerStyle(bean, createNewTaskFlag, builder, notificationManager)
            } else {
                notifyCustomStyle(bean, createNewTaskFlag, builder, notificationManager)
            }
        } else {
            // With no customPushInfo, the base builder is posted as is, with the plain title and
            // text.
            val notification = builder.build()
            notificationManager.notify(bean.notificationId, notification)
            // Reported to the tracking helper only after notify, using the same id and
            // notification. Every posting path below repeats this pair.
            PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
        }
    }

    /**
     * Uses the same id that the notify calls take from bean.notificationId. Cancelling an id that
     * is not showing has no effect.
     */
    fun cancelNotification(notificationId: Int) {
        val context = AppContextHolder.application
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * Posts the player layout. The compact and expanded RemoteViews are built first; the cover
     * image is then either hidden or loaded before posting. Assumes bean.customPushInfo is
     * non-null, which showNotification guarantees before calling.
     */
    fun notifyPlayerStyle(
        bean: NotificationBean,
        createNewTaskFlag: Boolean,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        // DecoratedCustomViewStyle keeps the system header and actions around the custom views.
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        val contentViews = buildDramaRemoteViews(bean)
        val bigContentViews = buildDramaBigRemoteViews(bean)

        // The custom heads-up view is set only for the high and max tiers, where configureChannel
        // picked an importance that allows heads-up display.
        if (createNewTaskFlag) {
            builder.setCustomHeadsUpContentView(contentViews)
        }

        // A NO_IMG type or an empty URL hides the cover in both layouts and posts immediately.
        // Otherwise posting waits for the image.
        if (bean.customPushInfo!!.imgType.equals("NO_IMG")
            || bean.customPushInfo!!.imgUrl.isEmpty()
        ) {
            contentViews.setViewVisibility(R.id.bookCover, View.GONE)
            bigContentViews.setViewVisibility(R.id.bookCover, View.GONE)
            // setContent is the older API for the same compact view, set alongside
            // setCustomContentView.
            builder.setCustomContentView(contentViews)
                .setCustomBigContentView(bigContentViews)
                .setContent(contentViews)
            val notification = builder.build()
            notificationManager.notify(bean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
        } else {
            // The notification is posted only from this callback. If the load never delivers a
            // bitmap, nothing is shown for this bean.
            ImageLoader.load(bean.customPushInfo!!.imgUrl) { resource ->
                notifyWithDramaCover(
                    contentViews,
                    bigContentViews,
                    builder,
                    notificationManager,
                    bean,
                    resource
                )
            }
        }
    }

    /**
     * Compact player layout. The tag appears only when contentDiv is "SHOW" and divContext is
     * non-empty; otherwise it is hidden.
     */
    fun buildDramaRemoteViews(bean: NotificationBean): RemoteViews {
        val smallContentViews = RemoteViews(
            AppContextHolder.application.packageName,
            R.layout.layout_drama_push_notification
        )
        if (bean.customPushInfo!!.contentDiv.isNotEmpty()
            && bean.customPushInfo!!.contentDiv == "SHOW"
        ) {
            if (bean.customPushInfo!!.divContext.isNotEmpty()) {
                smallContentViews.setTextViewText(R.id.tv_tag, bean.customPushInfo!!.divContext)
                smallContentViews.setViewVisibility(R.id.tv_tag, View.VISIBLE)
            } else {
                smallContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
            }
        } else {
            smallContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
        }
        smallContentViews.setTextViewText(R.id.title, bean.notiTitle)
        smallContentViews.setTextViewText(R.id.content, bean.content)

        // The action button appears only when actionButtonType is 1 and the text is non-empty.
        // Otherwise it is hidden, so a stale layout default never shows.
        if (bean.customPushInfo!!.actionButtonType == 1 &&
            bean.customPushInfo!!.actionButtonContent.isNotEmpty()
        ) {
            val buttonContent = bean.customPushInfo!!.actionButtonContent
            // Paint.textSize is in raw pixels, so the text is measured at 13 px, padded by
            // dipIntToPx(12) and compared with 69. For example, a 40 px measurement plus a 36 px
            // padding gives 76, which exceeds 69, so the label drops to 10.
            val paint = Paint().apply {
                textSize = 13f
            }
            var contentFontSize = 13f
            val btnWidth = paint.measureText(buttonContent) + dipIntToPx(12)
            if (btnWidth > 69f) {
                //按钮文本太长
                contentFontSize = 10f
            }
            // The chosen size is applied in SP units, so 13 or 10 is scaled by the user's font
            // setting.
            smallContentViews.setTextViewTextSize(
                R.id.tv_continue,
                TypedValue.COMPLEX_UNIT_SP,
                contentFontSize
            )
            smallContentViews.setTextViewText(
                R.id.tv_continue, bean.customPushInfo!!
                    .actionButtonContent
            )
            smallContentViews.setViewVisibility(R.id.tv_continue, View.VISIBLE)
        } else {
            smallContentViews.setViewVisibility(R.id.tv_continue, View.GONE)
        }
        return smallContentViews
    }


    /**
     * Draws the player cover into both layouts, then posts. It is called from the image callback
     * with the loaded bitmap.
     */
    fun notifyWithDramaCover(
        contentViews: RemoteViews,
        bigContentViews: RemoteViews,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager,
        bean: NotificationBean,
        resource: Bitmap
    ) {
        // Width over height, so a portrait image gives a value below 1.
        val aspectRatio = resource.width.toDouble() / resource.height.toDouble()

        // The height follows the image's aspect ratio, with a minimum of dipIntToPx(54). For
        // example, a 300x400 bitmap gives a ratio of 0.75. If dipIntToPx(40) is 120, the crop
        // height is 160; with dipIntToPx(54) at 162, 162 is used.
        val cropHeight = (dipIntToPx(40) / aspectRatio).toInt()
        val finalHeight =
            if (cropHeight < dipIntToPx(54)) dipIntToPx(54) else cropHeight
        contentViews.setImageViewBitmap(
            R.id.bookCover,
            ImageLoader.roundedCrop(
                resource,
                dipIntToPx(40),
                finalHeight,
                dipIntToPx(40),
                dipIntToPx(54),
                dpToPx(3.3f)
            )
        )

        // Same rule for the expanded view: width 49 with a minimum height of 66. A ratio of 0.75
        // gives roughly 65.3 of 66, which is raised to the minimum.
        val bigCropHeight = (dipIntToPx(49) / aspectRatio).toInt()
        val bigFinalHeight =
            if (bigCropHeight < dipIntToPx(66)) dipIntToPx(66)
            else bigCropHeight
        bigContentViews.setImageViewBitmap(
            R.id.bookCover,
            ImageLoader.roundedCrop(
                resource,
                dipIntToPx(49),
                bigFinalHeight,
                dipIntToPx(49),
                dipIntToPx(66),
                dpToPx(4f)
            )
        )
        // Views are assigned only after both bitmaps are set, so the built notification carries
        // both covers.
        builder.setCustomContentView(contentViews)
            .setCustomBigContentView(bigContentViews).setContent(contentViews)
        val notification = builder.build()
        notificationManager.notify(bean.notificationId, notification)
        PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
    }


    /**
     * Expanded player layout. It has the same tag and button rules as the compact one, but no font
     * shrinking, plus a close control.
     */
    fun buildDramaBigRemoteViews(bean: NotificationBean): RemoteViews {
        val bigContentViews = RemoteViews(
            AppContextHolder.application.packageName,
            R.layout.layout_drama_push_notification_big
        )
        if (bean.customPushInfo!!.contentDiv.isNotEmpty()
            && bean.customPushInfo!!.contentDiv == "SHOW"
        ) {
            if (bean.customPushInfo!!.divContext.isNotEmpty()) {
                bigContentViews.setTextViewText(R.id.tv_tag, bean.customPushInfo!!.divContext)
                bigContentViews.setViewVisibility(R.id.tv_tag, View.VISIBLE)
            } else {
                bigContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
            }
        } else {
            bigContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
        }
        bigContentViews.setTextViewText(R.id.title, bean.notiTitle)
        bigContentViews.setTextViewText(R.id.content, bean.content)

        if (bean.customPushInfo!!.actionButtonType == 1 &&
            bean.customPushInfo!!.actionButtonContent.isNotEmpty()
        ) {
            bigContentViews.setTextViewText(
                R.id.tv_continue,
                bean.customPushInfo!!.actionButtonContent
            )
            bigContentViews.setViewVisibility(R.id.tv_continue, View.VISIBLE)
        } else {
            bigContentViews.setViewVisibility(R.id.tv_continue, View.GONE)
        }

        // Tapping close sends a broadcast keyed by this notification's id.
        bigContentViews.setOnClickPendingIntent(R.id.close, buildClosePendingIntent(bean.notificationId))
        return bigContentViews
    }

    /**
     * Builds a broadcast to DramaPushReceiver with a fixed action and the id as an extra. The id
     * is also the request code, so each notification keeps its own close intent.
     * FLAG_UPDATE_CURRENT replaces the extras of any matching existing intent.
     */
    fun buildClosePendingIntent(notificationId: Int): PendingIntent {
        val context = AppContextHolder.application
        val intent = Intent(context, DramaPushReceiver::class.java)
        intent.action = "CLOSE_DRAMA_NOTIFICATION"
        intent.putExtra("notificationId", notificationId)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        PushAutoTrackHelper.hookIntentGetBroadcast(context, notificationId, intent, flags)
        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, notificationId, intent, flags)
        return pendingIntent
    }

    /**
     * Expanded custom layout. It uses the tv_title, tv_content and tv_button ids rather than the
     * player layout's ids; the tag and button rules match the player builders.
     */
    fun buildBigContentViews(bean: NotificationBean): RemoteViews {
        val bigContentViews = RemoteViews(
            AppContextHolder.application.packageName,
            R.layout.layout_custom_big_content
        )
        if (bean.customPushInfo!!.contentDiv.isNotEmpty()
            && bean.customPushInfo!!.contentDiv == "SHOW"
        ) {
            if (bean.customPushInfo!!.divContext.isNotEmpty()) {
                bigContentViews.setTextViewText(R.id.tv_tag, bean.customPushInfo!!.divContext)
                bigContentViews.setViewVisibility(R.id.tv_tag, View.VISIBLE)
            } else {
                bigContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
            }
        } else {
            bigContentViews.setViewVisibility(R.id.tv_tag, View.GONE)
        }
        bigContentViews.setTextViewText(R.id.tv_title, bean.notiTitle)
        bigContentViews.setTextViewText(R.id.tv_content, bean.content)


        if (bean.customPushInfo!!.actionButtonType == 1 &&
            bean.customPushInfo!!.actionButtonContent.isNotEmpty()
        ) {
            bigContentViews.setTextViewText(
                R.id.tv_button,
                bean.customPushInfo!!.actionButtonContent
            )
            bigContentViews.setViewVisibility(R.id.tv_button, View.VISIBLE)
        } else {
            bigContentViews.setViewVisibility(R.id.tv_button, View.GONE)
        }
        return bigContentViews
    }

    /**
     * Mirrors notifyPlayerStyle, using the custom layouts and the iv_book_cover image id, with the
     * same NO_IMG and empty-URL rule and the same heads-up condition.
     */
    fun notifyCustomStyle(
        bean: NotificationBean,
        createNewTaskFlag: Boolean,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        val contentViews = buildCustomContentViews(bean)
        val bigContentViews = buildBigContentViews(bean)
        if (createNewTaskFlag) {
            builder.setCustomHeadsUpContentView(contentViews)
        }

        if (bean.customPushInfo!!.imgType.equals("NO_IMG")
            || bean.customPushInfo!!.imgUrl.isEmpty()
        ) {
            contentViews.setViewVisibility(R.id.iv_book_cover, View.GONE)
            bigContentViews.setViewVisibility(R.id.iv_book_cover, View.GONE)
            builder.setCustomContentView(contentViews)
                .setCustomBigContentView(bigContentViews).setContent(contentViews)
            val notification = builder.build()
            notificationManager.notify(bean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
        } else {
            // As in the player branch, posting happens only once the bitmap arrives.
            ImageLoader.load(bean.customPushInfo!!.imgUrl) { resource ->
                notifyWithCustomCover(
                    contentViews,
                    bigContentViews,
                    builder,
                    notificationManager, bean, resource
                )
            }
        }
    }

    /**
     * Unlike the player cover, this clamps the height to a maximum rather than raising it to a
     * minimum.
     */
    fun notifyWithCustomCover(
        contentViews: RemoteViews,
        bigContentViews: RemoteViews,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager,
        bean: NotificationBean,
        resource: Bitmap
    ) {
        val aspectRatio = resource.width.toDouble() / resource.height.toDouble()
        val smallWidth = 50
        val smallHeight = 50

        // For example, a 300x400 bitmap has a ratio of 0.75. If dipIntToPx(50) is 150, cropHeight
        // is 200, which exceeds 150, so finalHeight is 150. A 400x200 bitmap gives 75, which stays
        // as is.
        val cropHeight = (dipIntToPx(smallWidth) / aspectRatio).toInt()
        val finalHeight =
            if (cropHeight > dipIntToPx(smallHeight)) dipIntToPx(smallHeight) else cropHeight
        contentViews.setImageViewBitmap(
            R.id.iv_book_cover,
            ImageLoader.roundedCrop(
                resource,
                dipIntToPx(smallWidth),
                cropHeight,
                dipIntToPx(smallWidth),
                finalHeight,
                dpToPx(4f)
            )
        )

        val bigWidth = 75
        val bigHeight = 100
        // Expanded cover: width 75, height capped at dipIntToPx(100). A ratio of 0.5 would give
        // twice dipIntToPx(75), which is more than the cap, so the cap is used.
        val bigCropHeight = (dipIntToPx(bigWidth) / aspectRatio).toInt()
        val bigFinalHeight =
            if (bigCropHeight > dipIntToPx(bigHeight)) dipIntToPx(bigHeight)
            else bigCropHeight
        bigContentViews.setImageViewBitmap(
            R.id.iv_book_cover,
            ImageLoader.roundedCrop(
                resource,
                dipIntToPx(bigWidth),
                bigCropHeight,
                dipIntToPx(bigWidth),
                bigFinalHeight,
                dpToPx(4f)
            )
        )
        // Both custom views are set only after their covers are drawn, then the notification is
        // posted and reported.
        builder.setCustomContentView(contentViews)
            .setCustomBigContentView(bigContentViews).setContent(contentViews)
        val notification = builder.build()
        notificationManager.notify(bean.notificationId, notification)
        PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
    }

    /**
     * Compact custom layout. It has only the tag, title and text; unlike the expanded custom
     * layout, it has no action button.
     */
    fun buildCustomContentViews(bean: NotificationBean): RemoteViews {
        val contentViews = RemoteViews(
            AppContextHolder.application.packageName,
            R.layout.layout_custom_content
        )
        if (bean.customPushInfo!!.contentDiv.isNotEmpty()
            && bean.customPushInfo!!.contentDiv == "SHOW"
        ) {
            if (bean.customPushInfo!!.divContext.isNotEmpty()) {
                contentViews.setTextViewText(R.id.tv_tag, bean.customPushInfo!!.divContext)
                contentViews.setViewVisibility(R.id.tv_tag, View.VISIBLE)
            } else {
                contentViews.setViewVisibility(R.id.tv_tag, View.GONE)
            }
        } else {
            contentViews.setViewVisibility(R.id.tv_tag, View.GONE)
        }
        contentViews.setTextViewText(R.id.tv_title, bean.notiTitle)
        contentViews.setTextViewText(R.id.tv_content, bean.content)
        return contentViews
    }

    /**
     * Called from the image callback in notifyWithImage. The standard layout shows the bitmap as
     * the large icon.
     */
    fun notifyWithLargeIcon(
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager,
        bean: NotificationBean,
        resource: Bitmap
    ) {
        builder.setLargeIcon(resource)
        val notification = builder.build()
        notificationManager.notify(bean.notificationId, notification)
        PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
    }

    /**
     * Three tiers: max needs both flags, high needs createNewTaskFlag alone, and default covers
     * the rest. Float mode without createNewTaskFlag therefore ends in the default tier.
     */
    fun configureChannel(createNewTaskFlag: Boolean, isFloatNotify: Boolean) {
        when {
            createNewTaskFlag && isFloatNotify -> {
                channelId = "channel_id_max"
                channelName = "channel_name_max"
                // Below API 24, channelImportance keeps its previous value. It is only read on API
                // 26 and later, so that does not affect posting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    channelImportance = NotificationManager.IMPORTANCE_MAX
                }
                priority = NotificationCompat.PRIORITY_MAX
            }
            createNewTaskFlag -> {
                channelId = "channel_id_high"
                channelName = "channel_name_high"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    channelImportance = NotificationManager.IMPORTANCE_HIGH
                }
                priority = NotificationCompat.PRIORITY_HIGH
            }
            else -> {
                channelId = "channel_id_default"
                channelName = "channel_name_default"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    channelImportance = NotificationManager.IMPORTANCE_DEFAULT
                }
                priority = NotificationCompat.PRIORITY_DEFAULT
            }
        }
    }

    /**
     * The standard-layout branch. It optionally adds one action and shows the image as the large
     * icon.
     */
    fun notifyWithImage(
        bean: NotificationBean,
        pendingIntent: PendingIntent,
        builder: NotificationCompat.Builder,
        notificationManager: NotificationManager
    ) {
        if (bean.customPushInfo!!.actionButtonType == 1 &&
            bean.customPushInfo!!.actionButtonContent.isNotEmpty()
        ) {
            // The action uses icon 0 and reuses the content PendingIntent, so tapping the button
            // does the same as tapping the notification body.
            val action = NotificationCompat.Action.Builder(
                0,
                bean.customPushInfo!!.actionButtonContent, pendingIntent
            ).build()
            builder.addAction(action)
        }

        // A NO_IMG type or an empty URL posts at once without a large icon. Otherwise posting
        // waits for the load callback.
        if (bean.customPushInfo!!.imgType.equals("NO_IMG")
            || bean.customPushInfo!!.imgUrl.isEmpty()
        ) {
            val notification = builder.build()
            notificationManager.notify(bean.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationManager, bean.notificationId, notification)
        } else {
            ImageLoader.load(bean.customPushInfo!!.imgUrl) { resource ->
                notifyWithLargeIcon(builder, notificationManager, bean, resource)
            }
        }
    }
}
