/*
 * Feeds store items into a carousel banner. The banner library calls onCreateHolder to inflate the
 * banner_image layout into an ImageHolder. It then calls onBindView for each page to load the
 * picture, show or hide the caption and attach a click handler. A click goes to the
 * ItemClickListener with the page position as a string, then to the Sensors analytics helper.
 * updateData replaces the data through the banner's own setDatas.
 */
package com.obvenor.drama.adapter.store

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.view.DramaTextView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import app.transform.ImageLoader
import listener.ItemClickListener

class StoreBannerAdapterV2(
    private val list: List<StoreItem>,
    private val listener: ItemClickListener
) : BannerAdapter<StoreItem, RecyclerView.ViewHolder>(list) {

    /**
     * Finds the image and caption views once per inflated page, so binding does not search the
     * layout again.
     */
    inner class ImageHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView
        val titleView: DramaTextView
        fun imageView(): ImageView {
            return image
        }

        fun titleTextView(): DramaTextView {
            return titleView
        }

        init {
            image = view.findViewById(R.id.banner_image)
            titleView = view.findViewById(R.id.titleTextView)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = BannerUtils.getView(parent, R.layout.banner_image)
        return ImageHolder(view)
    }

    fun updateData(items: List<StoreItem>) {
        setDatas(items)
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: StoreItem, position: Int, size: Int) {
        holder as ImageHolder

        ImageLoader.loadImage(holder.imageView(), data.bannerUrl, R.drawable.loading, R.drawable.loading, null)

        // Both branches set visibility because holders are reused: a page without text must hide a
        // caption that an earlier item left visible.
        if (data.bannerText.isNullOrEmpty()) {
            holder.titleTextView().visibility = View.GONE
        } else {
            holder.titleTextView().visibility = View.VISIBLE
            holder.titleTextView().text = data.bannerText
        }

        // The click listener is replaced on every bind, so a click reports the item and position
        // shown at that moment.
        holder.imageView().setOnClickListener {
            handleItemClick(data, position, it)
        }

    }

    private fun handleItemClick(item: StoreItem?, position: Int, it: View) {
        if (listener != null && item != null) {
            listener.onItemClick(item, position.toString())
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

}
