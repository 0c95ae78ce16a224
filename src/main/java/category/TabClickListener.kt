package category

import android.view.View

/** A tab of a filter row was clicked; the view carries its TagInfo as tag. */
fun interface TabClickListener {
    fun onTabSelected(view: View, category: CategoryInfo?)
}
