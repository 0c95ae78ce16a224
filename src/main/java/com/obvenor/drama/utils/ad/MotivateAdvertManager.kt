package com.obvenor.drama.utils.ad

import android.app.Activity
import android.app.AlertDialog
import android.os.CountDownTimer
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lib.data.MotivateAdvertVo

/**
 * The app's own incentive ad (motivate advert from the app config): an image shown for a
 * countdown, offered at the placements it names (advertScenes) up to showTimes times, when no
 * network ad is ready. Closing it after the countdown earns the reward.
 */
object MotivateAdvertManager {

    private var motivateAdvert: MotivateAdvertVo? = null
    private var shownCount = 0

    fun setMotivateAdvert(motivateAdvertVo: MotivateAdvertVo?) {
        motivateAdvert = motivateAdvertVo
        shownCount = 0
    }

    fun canShow(position: AdPosition?): Boolean {
        val advert = motivateAdvert ?: return false
        if (position == null || advert.imgUrl.isNullOrEmpty()) return false
        return shownCount < advert.showTimes && advert.advertScenes?.contains(position.position) == true
    }

    fun isAvailable(position: AdPosition?): Boolean = canShow(position)

    fun show(activity: Activity, callback: AdHelper.AdCallback?) {
        val advert = motivateAdvert ?: return
        shownCount++
        val image = ImageView(activity).apply { adjustViewBounds = true }
        Glide.with(activity).load(advert.imgUrl).into(image)
        var finished = advert.countDownTimes <= 0
        val dialog = AlertDialog.Builder(activity)
            .setView(image)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (finished) callback?.onRewarded()
            }
            .create()
        dialog.show()
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        if (!finished) {
            button.isEnabled = false
            object : CountDownTimer(advert.countDownTimes * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    button.text = ((millisUntilFinished + 999) / 1000).toString()
                }

                override fun onFinish() {
                    finished = true
                    button.setText(android.R.string.ok)
                    button.isEnabled = true
                }
            }.start()
        }
    }
}
