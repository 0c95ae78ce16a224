/*
 * Wraps CountDownTimer so that a countdown can be paused and resumed. Each tick stores the
 * remaining time, pause cancels the running timer, and start2 builds a new timer from the stored
 * time. The finished flag guards both calls, so start2 while running and pause while stopped do
 * nothing. Subclasses override onTick2 and onFinish2 to react.
 */
package app.dimen

import android.os.CountDownTimer

open class CountDownTimerHelper(private val millisInFuture: Long, private val countDownInterval: Long) {
    private var timer: CountDownTimer? = null
    private var finished = true
    private var remainingMillis = millisInFuture

    fun pause() {
        if (!finished) {
            timer?.cancel()
            finished = true
        }
    }

    // Resumes from the remaining time left by a previous pause
    fun start2() {
        if (finished) {
            val toMillis = remainingMillis
            timer = object : CountDownTimer(toMillis, countDownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingMillis = millisUntilFinished
                    onTick2(millisUntilFinished)
                }

                override fun onFinish() {
                    finished = true
                    remainingMillis = 0L
                    onFinish2()
                }
            }.start()
            finished = false
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        // remainingMillis is left as it is, so a later start2 continues from the last tick rather
        // than from millisInFuture.
        timer = null
        finished = true
    }

    open fun onTick2(millisUntilFinished: Long) {}

    open fun onFinish2() {}

}
