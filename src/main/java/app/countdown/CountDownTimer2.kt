/*
 * Counts down on the main looper, calling onTick about every countDownInterval and onFinish once
 * the deadline passes. start sets an absolute deadline from elapsedRealtime and posts the first
 * message, and each message recomputes the remaining time and reschedules itself. cancel sets a
 * flag and removes pending messages. start, cancel and the message body all lock the timer
 * instance, so onTick and onFinish run while it is held.
 */
package app.countdown

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

abstract class CountDownTimer2(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {
    private var stopTimeInMillis: Long = 0
    private var cancelled: Boolean = false

    @Synchronized
    fun cancel() {
        cancelled = true
        handler.removeMessages(MSG)
    }

    @Synchronized
    fun start(): CountDownTimer2 {
        cancelled = false
        // A zero or negative duration finishes right away inside start, and no message is posted.
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        stopTimeInMillis = SystemClock.elapsedRealtime() + millisInFuture
        handler.sendMessage(handler.obtainMessage(MSG))
        return this
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@CountDownTimer2) {
                // Stops a message delivered before cancel could remove it.
                if (cancelled) {
                    return
                }
                // Measuring from the fixed deadline keeps tick delays from adding up.
                val millisLeft = stopTimeInMillis - SystemClock.elapsedRealtime()
                if (millisLeft <= 0) {
                    onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    onTick(millisLeft)
                    val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                    var delay: Long
                    // In the last partial interval, wait out only what is left. For example, 300
                    // ms left and a 50 ms tick gives a delay of 250.
                    if (millisLeft < countDownInterval) {
                        delay = millisLeft - lastTickDuration
                        if (delay < 0) delay = 0
                    } else {
                        // For example, with an interval of 1000 and a 2300 ms tick, the delay goes
                        // -1300, then -300, then 700.
                        delay = countDownInterval - lastTickDuration
                        // skip whole intervals missed while onTick ran
                        while (delay < 0) delay += countDownInterval
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay)
                }
            }
        }
    }

    companion object {
        private const val MSG = 1
    }
}
