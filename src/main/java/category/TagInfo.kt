package category

import com.obvenor.drama.category.CategoryType

/**
 * One tab of a filter row: the row's type code, the tag's display name, its position and whether
 * it is the row's selected tag. The tab view keeps it as its tag for the click handlers.
 */
data class TagInfo(
    val itemType: String?,
    val name: String?,
    val index: Int,
    var isSelected: Boolean,
    val categoryType: CategoryType?
)
