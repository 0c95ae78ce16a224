package app.callback

import android.view.MotionEvent
import app.touch.FxTouchInfo

interface GestureListener {
    fun onSingleTap(event:MotionEvent,item: FxTouchInfo?):Boolean
    fun onLongPress(){}
    fun onScroll(event: MotionEvent, dx: Float, dy: Float){}
    fun onUp(){}
    /**
     * Defaults to true; item may be null here, as in onSingleTap.
     */
    fun onDown(event: MotionEvent, item: FxTouchInfo?):Boolean{
        return true
    }
}
