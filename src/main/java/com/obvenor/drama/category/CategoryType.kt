/*
 * Category filter kinds, each with a numeric type code and hint text.
 */
package com.obvenor.drama.category

enum class CategoryType(val type: Int, val hint: String) {
    AREA(1, "切换制作地区"),
    TRANS(2, "切换译制类型"),
    PAY(3, "切换付费类型"),
    TAG(4, "切换标签"),
    SORT(5, "切换排序方式");
}
