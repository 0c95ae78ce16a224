package com.obvenor.drama.view.store

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The staggered grid of the store's channel feed. */
class StoreExploreLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation)
