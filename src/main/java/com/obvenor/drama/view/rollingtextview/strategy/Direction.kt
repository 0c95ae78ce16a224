package com.obvenor.drama.view.rollingtextview.strategy

/** Which way a rolling char scrolls: the same type the char strategies (app/velverio) return. */
typealias Direction = com.yy.mobile.rollingtextview.strategy.Direction
