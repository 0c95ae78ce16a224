package app.touch

/** Where on the screen the touch on a floating view went down. */
class FxTouchInfo(val downRawX: Float, val downRawY: Float)
