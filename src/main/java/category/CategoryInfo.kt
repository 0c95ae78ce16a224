package category

import com.obvenor.drama.category.TabType
import com.lib.data.CategoryTag

/**
 * One filter row of the category page, built from a server CategoryItem: its type code (1 area,
 * 2 translation, 3 pay, 4 tag, 5 sort; see CategoryType), its tags and the selected tag's index.
 */
data class CategoryInfo(
    var type: String? = null,
    var tags: List<CategoryTag>? = null,
    var index: Int? = 0,
    var tabType: TabType = TabType.NORMAL
) {
    /** The row's type code, as the tab views read it. */
    val typeValue: String? get() = type

    val selectedValue: String? get() = tags?.getOrNull(index ?: 0)?.value

    val selectedIndex: Int? get() = index

    fun updateSelected(position: Int) {
        index = position
    }
}
