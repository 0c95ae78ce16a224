/*
 * Wraps a CategoryTabContainer in a FrameLayout and passes it the category data and click
 * listener. Only the constructor that takes a listener builds the container straight away. With
 * the other constructors the container stays null until ensureTabContainer is called.
 */
package com.obvenor.drama.category

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import category.CategoryClickListener
import category.CategoryInfo

class CategoryTabView : FrameLayout {

    private val TAG = "CategoryTabView"

    private var categoryInfo: CategoryInfo? = null

    private var tabContainer: CategoryTabContainer? = null

    private var clickListener: CategoryClickListener? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * A defStyleAttr of -1 is passed on to the three-argument constructor.
     */
    constructor(context: Context) : this(context, null, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, -1)

    constructor(
        context: Context,
        clickListener: CategoryClickListener
    ) : this(context) {
        // The listener must be set before ensureTabContainer, because the container receives
        // clickListener when it is created.
        this.clickListener = clickListener;
        ensureTabContainer()
    }

    fun setCategoryInfo(info: CategoryInfo) {
        // The info is always stored here, but it reaches the container only if the container
        // already exists.
        categoryInfo = info;
        tabContainer?.setCategoryInfo(info);
    }

    fun ensureTabContainer() {
        if (tabContainer == null) {
            tabContainer = CategoryTabContainer(context, clickListener);
        }
        addView(tabContainer);
    }
}
