package app.callback

import android.view.MotionEvent
import app.gesture.GestureTarget

interface GestureListener {
    fun onSingleTap(event:MotionEvent,item: GestureTarget):Boolean
    fun onLongPress(){}
    fun onScroll(event: MotionEvent, dx: Float, dy: Float){}
    fun onUp(){}
    /**
     * Defaults to true; item may be null here, unlike in onSingleTap.
     */
    fun onDown(event: MotionEvent, item: GestureTarget?):Boolean{
        return true
    }
}
