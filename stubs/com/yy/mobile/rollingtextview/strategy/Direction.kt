// Stand-in for RollingText's com.yy.mobile.rollingtextview.strategy.Direction (the library is not
// served): which way a rolling character scrolls. Used by the app's copy of its strategies (app/velverio).
package com.yy.mobile.rollingtextview.strategy

enum class Direction {
    SCROLL_UP,
    SCROLL_DOWN,
}
