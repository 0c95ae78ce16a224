/*
 * Builds and posts a countdown notification with custom collapsed and expanded layouts. It extends
 * the compat builder, so callers configure and post through one object. The companion's create
 * registers a channel whose id depends on the permission and full-screen flags, and stores that id
 * in shared state that showNotification later applies, so create must run before showing.
 * bindContent fills both RemoteViews from a CountNotificationInfo and starts the icon load.
 * configurePriorityAndFullScreen and setClickIntent add optional behaviour. showNotification posts
 * under a fixed id, and when the type is CUSTOM it first waits for the remote icon.
 */
package com.lib.push.count

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.app.NotificationChannel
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
import com.bumptech.glide.request.RequestOptions
import com.lib.log.XlogUtils
import com.lib.push.R
import app.countdown.CountNotificationInfo
import app.dimen.DimenUtils as ViewUnitsKt

/**
 * Passes the base channel id to the builder; the id actually used is replaced in showNotification
 * by whatever createChannel last stored.
 */
class CountDownNotification(context: Context) :
    NotificationCompat.Builder(context, "drama_count_notification_channel") {

    /**
     * Used for resource lookups and as the dismiss broadcast's context, while icon loads and
     * layout packages use the application context.
     */
    private val host: Context = context

    /**
     * Created lazily by bindContent and reused on later binds, so setIconBitmap changes nothing
     * until bindContent has run once.
     */
    private var contentView: RemoteViews? = null
    private var bigContentView: RemoteViews? = null

    /**
     * CountDownService starts its foreground notification with the same number, so posting here
     * replaces that notification rather than adding a second one.
     */
    private val notificationId = 1012200

    /**
     * Last bound info; loadIcon and showNotification read its type and url to choose where the
     * icon comes from.
     */
    private var countDownInfo: CountNotificationInfo? = null

    init {
        setSmallIcon(R.drawable.ic_notification)
        val color = AppContextHolder.getApplication().getColor(R.color.color_100_F90055)
        setColor(color)
        setWhen(System.currentTimeMillis())
        setAutoCancel(true)
        setShowWhen(true)
        setGroup("drama_count")
        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // Pattern is wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms; the channel
        // repeats it because on Android 8 and later channel settings take over from the builder.
        setVibrate(longArrayOf(0, 1000, 500, 1000))
        // Re-posting under the same id then updates the notification without alerting again after
        // the first post.
        setOnlyAlertOnce(true)
        setDefaults(8)
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    companion object Companion {
        /**
         * Shared by every instance; rewritten by createChannel and read by showNotification, so
         * the most recent create call decides the channel for all later posts.
         */
        private var channelId = "drama_count_notification_channel"

        /**
         * Importance follows the flags: both true gives MAX, permission alone gives HIGH,
         * otherwise DEFAULT. For example, hasPermission=true and fullScreen=false registers the
         * _high id at IMPORTANCE_HIGH.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun createChannel(
            notificationManager: NotificationManagerCompat,
            hasPermission: Boolean,
            fullScreen: Boolean
        ) {
            notificationManager.getNotificationChannel("drama_count_notification_channel")
            val importance = if (hasPermission) {
                if (fullScreen) {
                    NotificationManager.IMPORTANCE_MAX
                } else {
                    NotificationManager.IMPORTANCE_HIGH
                }
            } else {
                NotificationManager.IMPORTANCE_DEFAULT
            }
            // An app cannot raise the importance of a channel that already exists, so each
            // importance level gets its own channel id.
            val newChannelId = if (hasPermission && fullScreen) {
                "drama_count_notification_channel_max"
            } else if (hasPermission) {
                "drama_count_notification_channel_high"
            } else {
                "drama_count_notification_channel"
            }
            // Stored before the channel is created so that the next showNotification targets this
            // channel.
            channelId = newChannelId
            val channel = NotificationChannel(channelId, "drama_count_down", importance).apply {
                enableLights(true)
                enableVibration(true)
                vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        /**
         * Registers a channel only on Android 8 and later, where channels exist; on older versions
         * channelId keeps its previous value, and priority comes from
         * configurePriorityAndFullScreen instead.
         */
        fun create(context: Context, notificationManager: NotificationManagerCompat, hasPermission: Boolean, fullScreen: Boolean) : CountDownNotification {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(notificationManager, hasPermission, fullScreen)
            }
            return CountDownNotification(context)
        }
    }

    fun getHostContext(): Context {
        return host
    }

    /**
     * Treats the value as a remaining duration, not a clock time: 3,725,000 ms gives 3725 s, that
     * is 1 h, 2 min, 5 s, shown as 01:02:05. Hours do not wrap, so 100 hours prints 100:00:00, and
     * null, zero or negative input yields 00:00:00.
     */
    private fun formatTime(deadTimeMillis: Long?): String {
        if (deadTimeMillis == null || deadTimeMillis <= 0) return "00:00:00"
        
        val totalSeconds = deadTimeMillis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        
        return "${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    }

    /**
     * Writes to whichever layouts exist; RemoteViews records the change, so it reaches only
     * notifications built after this call.
     */
    private fun setIconBitmap(bitmap: Bitmap) {
        contentView?.setImageViewBitmap(R.id.ic_count_coins, bitmap)
        bigContentView?.setImageViewBitmap(R.id.ic_count_coins, bitmap)
    }

    /**
     * Stores the info for the later icon and show steps, fills the text of both layouts, starts
     * the icon load and attaches the layouts to the builder.
     */
    fun bindContent(countNotificationInfo: CountNotificationInfo?, hasPermission: Boolean, isFullScreen: Boolean) {
        this.countDownInfo = countNotificationInfo
        
        // 设置普通通知内容
        if (contentView == null) {
            // Uses the application's package name because RemoteViews are inflated by the system
            // from that package's resources.
            contentView = RemoteViews(AppContextHolder.getApplication().packageName, R.layout.layout_count_down_notification)
        }
        
        contentView?.apply {
            // A null info or empty extraText falls back to the default remaining-time string, so
            // the !! below is reached only when extraText is non-empty.
            val contentText = if (countNotificationInfo?.extraText.isNullOrEmpty()) {
                getHostContext().resources.getString(R.string.str_coinspush_textremain)
            } else {
                countNotificationInfo?.extraText!!
            }
            setTextViewText(R.id.content, contentText)
            setTextViewText(R.id.title, countNotificationInfo?.title)
            setTextViewText(R.id.count_timer, formatTime(countNotificationInfo?.deadTimeMillis))
        }
        
        // 设置展开通知内容
        if (bigContentView == null) {
            bigContentView = RemoteViews(AppContextHolder.getApplication().packageName, R.layout.layout_count_down_notification_big)
        }
        
        bigContentView?.apply {
            val contentText = if (countNotificationInfo?.extraText.isNullOrEmpty()) {
                getHostContext().resources.getString(R.string.str_coinspush_textremain)
            } else {
                countNotificationInfo?.extraText!!
            }
            setTextViewText(R.id.content, contentText)
            setTextViewText(R.id.title, countNotificationInfo?.title)
            // Only the expanded layout has a subtitle, which is filled from the info's content
            // field.
            setTextViewText(R.id.sub_title, countNotificationInfo?.content)
            setTextViewText(R.id.count_timer, formatTime(countNotificationInfo?.deadTimeMillis))
            
            // 设置按钮文本和可见性
            val btnContent = countNotificationInfo?.btnContent
            // A null info hides the button just as empty button text does.
            if (countNotificationInfo != null && !btnContent.isNullOrEmpty()) {
                setViewVisibility(R.id.btn_claim, View.VISIBLE)
                setTextViewText(R.id.btn_claim, btnContent)
            } else {
                // 隐藏按钮
                setViewVisibility(R.id.btn_claim, View.GONE)
            }
        }
        // Runs after both layouts exist so the icon reaches both; for CUSTOM it only starts an
        // asynchronous load that finishes later.
        loadIcon()

        // The collapsed layout is set through both the legacy setContent and setCustomContentView.
        setContent(contentView)
        setCustomContentView(contentView)
        setCustomBigContentView(bigContentView)
    }

    fun showNotification(notificationManager: NotificationManagerCompat) {
        // The dismiss intent and channel id are applied at post time, so the post uses the channel
        // chosen by the latest createChannel call.
        setDismissIntent()
        setChannelId(channelId)
        // CUSTOM posts nothing until Glide reports success or failure, then posts with the loaded
        // bitmap or the points drawable; every other type posts at once with the coins drawable.
        if (countDownInfo?.type == CountDownType.CUSTOM) {
            Glide.with(AppContextHolder.getApplication())
                .asBitmap()
                .load(countDownInfo?.url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_count_down_points)
                        .override(ViewUnitsKt.dipIntToPx(60), ViewUnitsKt.dipIntToPx(60))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setIconBitmap(resource)
                        notificationManager.notify(
                            notificationId,
                            build()
                        )
                    }
                    override fun onLoadCleared(placeholder: Drawable?) { }

                    // The notification is still posted on failure, showing the points drawable in
                    // place of the remote image.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        XlogUtils.i("PointsPush", "load icon failed")
                        val icon = getHostContext().resources.getDrawable(R.drawable.ic_count_down_points)
                        val bitmap = icon.toBitmap()
                        setIconBitmap(bitmap)
                        notificationManager.notify(
                            notificationId,
                            build()
                        )
                    }
                })
        } else {
            val icon = host.resources.getDrawable(R.drawable.ic_count_down_coins)
            setIconBitmap(icon.toBitmap())
            notificationManager.notify(
                notificationId,
                build()
            )
        }
    }

    /**
     * Makes the same icon choice as showNotification but does not post, so a CUSTOM bitmap that
     * arrives later shows only once the builder is built and posted again.
     */
    fun loadIcon() {
        if (countDownInfo?.type == CountDownType.CUSTOM) {
            Glide.with(AppContextHolder.getApplication())
                .asBitmap()
                .load(countDownInfo?.url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_count_down_points)
                        .override(ViewUnitsKt.dipIntToPx(60), ViewUnitsKt.dipIntToPx(60))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setIconBitmap(resource)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) { }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        XlogUtils.i("PointsPush", "load icon failed")
                        val icon = getHostContext().resources.getDrawable(R.drawable.ic_count_down_points)
                        setIconBitmap(icon.toBitmap())
                    }
                })
        } else {
            val icon = host.resources.getDrawable(R.drawable.ic_count_down_coins)
            setIconBitmap(icon.toBitmap())
        }
    }

    /**
     * A null intent leaves any earlier content intent in place.
     */
    fun setClickIntent(intent: Intent?) {
        intent?.apply {
            setContentIntent(
                PendingIntent.getActivity(
                    AppContextHolder.getApplication(),
                    System.currentTimeMillis().toInt(),
                    intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
            )
        }
    }

    /**
     * When the notification is removed, this broadcasts the quit action to CountDownReceiver by
     * explicit component. The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent across calls.
     */
    fun setDismissIntent() {
        val dismiss = PendingIntent.getBroadcast(
            host,
            0,
            Intent("drama.count.notification.quit").apply {
                component = ComponentName(host, CountDownReceiver::class.java)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        setDeleteIntent(dismiss)
    }

    /**
     * Priority mirrors the importance chosen in createChannel; it is the setting that applies
     * before Android 8, where channels do not exist.
     */
    fun configurePriorityAndFullScreen(hasPermission: Boolean, fullScreen: Boolean) {
        val priority = if (hasPermission) {
            if (fullScreen) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_HIGH
        } else {
            NotificationCompat.PRIORITY_DEFAULT
        }
        setPriority(priority)
        // A full-screen intent is attached only when both flags are true.
        if (hasPermission && fullScreen) {
            val fullScreenIntent = PendingIntent.getActivity(
                AppContextHolder.getApplication(),
                0,
                Intent(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            // On Android 14 and later the full-screen intent is attached only when
            // canUseFullScreenIntent reports it is allowed; otherwise no full-screen intent is
            // set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val notificationManager = AppContextHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.canUseFullScreenIntent()) {
                    setFullScreenIntent(fullScreenIntent, true)
                }
            } else {
                setFullScreenIntent(fullScreenIntent, true)
            }
        }
    }
}
