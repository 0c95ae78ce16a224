/*
 * Row kinds for category tabs; CategoryView picks each row's inflater by it.
 */
package com.obvenor.drama.category

enum class TabType(val type: Int) {
    /**
     * 普通tab
     */
    NORMAL(0),
    SORT(1),
}
