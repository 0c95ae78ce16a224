package binder

import com.drakeet.multitype.ItemViewBinder

/**
 * The item binders of the store, category and download lists are MultiType item binders.
 */
typealias BaseHolderInflater<T, VH> = ItemViewBinder<T, VH>
