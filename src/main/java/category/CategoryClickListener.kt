package category

import android.view.View

/** Clicks in the category page's filter rows, handled by CategoryView. */
interface CategoryClickListener {
    fun onCategoryClick(view: View, category: CategoryInfo?)

    /** The rows changed: they are shown again one by one. */
    fun onDataChanged()

    /** The selection changed: the collapsed summary is built again. */
    fun onSummaryChanged()

    /** A tab of [category]'s row was chosen. */
    fun onTabClick(view: View, category: CategoryInfo?) = onCategoryClick(view, category)

    /** The sort row's icon: the rows open. */
    fun onSortClick() = onDataChanged()

    /** The collapsed summary row: the rows open. */
    fun onSummaryClick() = onDataChanged()
}
