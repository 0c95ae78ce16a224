package app.util3

/** This many dp in whole pixels at the screen's density (as dipToPxInt). */
val Int.dp: Int
    get() = dipToPxInt(this)
