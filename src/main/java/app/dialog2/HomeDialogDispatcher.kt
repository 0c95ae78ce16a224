/*
 * Collects home dialog candidates and shows them one at a time, lowest priority number first.
 * resetWithTimeout starts a round with an expected count and a main-thread timeout, and each
 * onInterfaceDone call counts one completion. Whichever comes first, enough completions or the
 * timeout, wins the dispatched flag and shows the best normal candidate. An 800 ms follow-up may
 * then show one deferred candidate.
 */
package app.dialog2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util3.DeviceInfo
import com.google.gson.Gson
import com.lib.log.XlogUtils
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class HomeDialogDispatcher {
    /**
     * Shown candidates are removed, and resetWithTimeout empties the list, so candidates must be
     * added after that reset.
     */
    private val candidates = CopyOnWriteArrayList<DialogCandidate>()
    private var expectedCount = AtomicInteger(0)
    private var doneCount = AtomicInteger(0)
    /**
     * Allows one dispatch per round; only resetAll and resetWithTimeout set it back to false.
     */
    private var dispatched = AtomicBoolean(false)

    fun addCandidate(candidate: DialogCandidate) {
        candidates.add(candidate)
    }

    fun tryDispatch(doneCount: Int) {
        // With expectedCount 3, counts 1 and 2 do nothing, count 3 wins the flag and dispatches,
        // and a later count 4 fails the compare-and-set.
        if (doneCount >= expectedCount.get() && dispatched.compareAndSet(false, true)) {
            XlogUtils.logDebug(
                TAG,
                " tryDispatch doneCount ->dispatch"
            )
            timeoutHandler.removeMessages(1001)
            dispatchNext("normal")
        }
    }

    fun clear() {
        candidates.clear()
        timeoutHandler.removeMessages(1001)
    }

    fun dispatchIfIdle(reason: String) {
        if (dispatched.compareAndSet(false, true)) {
            dispatchNext(reason)
        }
    }

    /**
     * Skips the dispatched check, so it can show a dialog even after the round has dispatched.
     */
    fun requestDispatch(reason: String) {
        dispatchNext(reason)
    }

    fun dispatchNext(reason: String) {
        // Marks the round dispatched even when reached through requestDispatch, so later
        // completions and the timeout do nothing.
        dispatched.set(true)
        XlogUtils.logDebug(TAG, "Dispatching candidateList: " + Gson().toJson(candidates))
        // Sorting is ascending, so with priorities 5 and 2 the candidate with 2 wins; the stable
        // sort keeps insertion order on ties.
        val selected = candidates
            .filter { it.canShow && !it.needShowAfterNormal }
            .sortedWith(NormalPriorityComparator())
            .firstOrNull()

        selected?.let {
            XlogUtils.logInfo(TAG, "Dispatching dialog: ${it.type}, reason=$reason")
            it.show()
            candidates.remove(it) // 显示后移除
        } ?: XlogUtils.logDebug(TAG, "No candidate dialog to dispatch, reason=$reason")

        // Any leftover candidate, even one with canShow false, schedules the deferred pass.
        if (candidates.isNotEmpty()) {
            // 仍有待展示的窗口，延迟兜底展示
            DeviceInfo.postDelayed2({
                dispatchDelayed(reason)
            }, 800L)
        }
    }

    private fun dispatchDelayed(reason: String) {

            // Shows at most one deferred candidate per pass, and nothing schedules this pass
            // again.
            val selected = candidates
                .filter { it.canShow && it.needShowAfterNormal }
                .sortedWith(FallbackPriorityComparator())
                .firstOrNull()
            selected?.let {
                XlogUtils.logInfo(TAG, "Dispatching dialog: ${it.type}, reason=$reason")
                it.show()
                candidates.remove(it)
            }

    }

    fun resetAll() {
        clear()
        expectedCount.set(0)
        doneCount.set(0)
        dispatched.set(false)
    }

    /**
     * Starts a new round: clears candidates and counters, and replaces any earlier timeout with
     * one due after timeoutMillis.
     */
    fun resetWithTimeout(expectedCount: Int, timeoutMillis: Long = 4000L) {
        XlogUtils.logDebug(
            TAG,
            "reset  expectedCount: $expectedCount dispatched = ${dispatched.get()}"
        )
        candidates.clear()
        this.expectedCount.set(expectedCount)
        doneCount.set(0)
        dispatched.set(false)
        timeoutHandler.removeMessages(1001)
        timeoutHandler.sendEmptyMessageDelayed(1001, timeoutMillis)
    }

    fun onInterfaceDone() {
        val count = doneCount.incrementAndGet()
        XlogUtils.logDebug(
            TAG,
            " onInterfaceDone doneCount =$count expectedInterfaceCount= $expectedCount dispatched =$dispatched"
        )
        tryDispatch(count)
    }

    private class NormalPriorityComparator : Comparator<DialogCandidate> {
        override fun compare(first: DialogCandidate, second: DialogCandidate): Int {
            return first.priority.compareTo(second.priority)

        }
    }

    private class FallbackPriorityComparator : Comparator<DialogCandidate> {
        override fun compare(first: DialogCandidate, second: DialogCandidate): Int {
            return first.priority.compareTo(second.priority)
        }
    }

    companion object {
        private const val TAG = "HomeDialogDispatcher"
    }

    private val timeoutHandler = TimeoutHandler(this)

    private class TimeoutHandler(dispatcher: HomeDialogDispatcher) :
        Handler(Looper.getMainLooper()) {
        private val dispatcherRef: WeakReference<HomeDialogDispatcher> = WeakReference(dispatcher)
        override fun handleMessage(msg: Message) {
            if (msg.what == 1001) {
                XlogUtils
                    .logInfo(TAG, "TimeoutHandler handleMessage ")
                val dispatcher = dispatcherRef.get()
                // Does nothing if the dispatcher is gone or the round has already dispatched.
                dispatcher?.dispatchIfIdle("timeout")
            }
        }
    }
}
