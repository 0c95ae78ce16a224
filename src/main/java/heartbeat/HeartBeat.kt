/*
 * Reports device info through SensorLog right away and then every five minutes on one shared Timer
 * thread, from start until stop.
 */
package heartbeat

import android.util.Log
import com.obvenor.drama.log.SensorLog
import java.util.Timer
import java.util.TimerTask

object HeartBeat {
    val timer = Timer()
    var task: TimerTask? = null

    class Worker: TimerTask() {
        override fun run() {
            doWork()
        }
    }

    fun start() {
        // A non-null task means one is already scheduled, so repeated start calls never double the
        // reports.
        if(null != task) {
            return
        }
        task = Worker()
        // The period is 5*60*1000 = 300000 ms.
        timer.schedule(task!!, 0, 5*60*1000)
    }

    fun doWork():Boolean {
        Log.i("HeartBeatBG", "do work")
        SensorLog.getLazyInstance().reportDeviceInfo()
        return true
    }

    fun stop() {
        Log.i("HeartBeatBG", "stop work")
        task?.cancel()
        task = null
    }

}
