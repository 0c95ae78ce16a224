/*
 * A RecyclerView that shows either one row per CategoryInfo or a single summary row of the chosen
 * tags. setCategories stores the list and picks the mode. Both modes rebuild the shared
 * displayItems list and hand it to the adapter. The view is the CategoryClickListener for its own
 * row holders: they call back onDataChanged or onSummaryChanged to switch mode, and clicks are
 * passed on to tabListener. The adapter is only created in onFinishInflate, so calls made before
 * that only fill the lists.
 */
package com.obvenor.drama.category

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.KotlinClassLinker
import com.drakeet.multitype.ItemViewDelegate
import category.CategoryClickListener
import category.CategoryInfo
import category.CategorySummaryInfo
import category.TabClickListener
import com.obvenor.drama.R
import kotlin.reflect.KClass

class CategoryView : RecyclerView, CategoryClickListener {

    private var adapter: CategoryInfoAdapter? = null

    private val categories = mutableListOf<CategoryInfo>()

    private val summary = CategorySummaryInfo()

    private val displayItems = mutableListOf<Any>()

    /**
     * Read from the CategoryView_showSort XML attribute, defaulting to false, and passed to the
     * sort-tab inflater.
     */
    private var showSort: Boolean = false

    private var tabListener: TabClickListener? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CategoryView, 0, 0);
        this.showSort = a.getBoolean(R.styleable.CategoryView_showSort, false);
        a.recycle();

    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
    }

    constructor(context: Context) : this(context, null, -1)


    fun buildSummary() {
        summary.tagNames.clear()
        // Keeps every sort-type category, plus any other category whose selected index is not 0.
        // For example, a category with index 2 adds the display of tags[2], while a non-sort
        // category at index 0 adds nothing. A null display is added as an empty string.
        categories.filter { category ->
            category.typeValue?.toIntOrNull() == CategoryType.SORT.type || category.index != 0
        }.forEach { tab ->
            tab.tags?.get(tab.index ?: 0)?.let { tag ->
                summary.tagNames.add(tag.display ?: "")
            }
        }
        displayItems.clear()
        displayItems.add(summary);
        adapter?.updateItems(displayItems);
    }

    public fun scrollToCategory(cat: CategoryInfo?) {
        // 默认选择第一个
        val index = categories.indexOf(cat).let {
            if (it == -1) 0 else it
        }
        adapter?.scrollToPosition(index)
    }

    override fun onCategoryClick(view: View, category: CategoryInfo?) {
        tabListener?.onTabSelected(view, category)
    }

    override fun onDataChanged() {
        refreshItems()
    }

    override fun onSummaryChanged() {
        buildSummary()
    }

    private fun refreshItems() {
        displayItems.clear()
        displayItems.addAll(categories);
        adapter?.updateItems(displayItems);
    }

    public fun setCategories(categories: List<CategoryInfo>, showItems: Boolean) {
        this.categories.clear()
        this.categories.addAll(categories)
        if (showItems) {
            refreshItems()
        } else {
            buildSummary()
        }
    }

    fun setTabListener(listener: TabClickListener) {
        tabListener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The adapter is built on displayItems, the same list that refreshItems and buildSummary
        // later rebuild.
        val adapter = CategoryInfoAdapter(displayItems)
        adapter.register(CategoryInfo::class)
            .to(
                CategoryTabHolderInflater(this),
                CategorySortTabHolderInflater(this, this.showSort),
            )
            .withKotlinClassLinker(object : KotlinClassLinker<CategoryInfo> {
                override fun index(position: Int, item: CategoryInfo): KClass<out ItemViewDelegate<CategoryInfo, *>> {
                    // The when covers every TabType value. NORMAL rows use
                    // CategoryTabHolderInflater and SORT rows use CategorySortTabHolderInflater.
                    return when (item.tabType) {
                        TabType.NORMAL -> CategoryTabHolderInflater::class;
                        TabType.SORT -> CategorySortTabHolderInflater::class;
                    }
                }
            });
        adapter.register(CategorySummaryInfo::class.java, CategorySummaryHolderInflater(this));

        this.adapter = adapter;
        layoutManager = LinearLayoutManager(context);

        // With no item animator, diff updates are applied without change animations.
        itemAnimator = null
        itemAnimator?.changeDuration = 0;
        setAdapter(this.adapter);
        setItemViewCacheSize(5);
    }
}
