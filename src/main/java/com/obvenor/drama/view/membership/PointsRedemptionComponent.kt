/*
 * Displays a horizontally scrolling list of point-redemption products and reports each product
 * that becomes visible. bindData must be called to show anything. It stores the source page, the
 * list and the listener, builds a fresh adapter and layout manager, and applies either the simple
 * or the standard style. When the view is attached to a window, it registers an exposure callback.
 * That callback looks up products by position in the stored list and logs them together with the
 * stored page name.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.membership.MembershipCardInfo
import com.lib.data.membership.PointsRedemptionInfoList
import com.obvenor.drama.R
import com.obvenor.drama.adapter.membership.PointsRedemptionAdapter
import com.obvenor.drama.databinding.ComponentPointsRedemptionBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.trackTypedItemExposure
import app.util3.dipIntToPx

class PointsRedemptionComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This init block runs before the property initializers below, so values assigned to those
     * fields here would be overwritten.
     */
    init {
        inflateLayout()
        initViews()
    }

    private lateinit var mBinding: ComponentPointsRedemptionBinding
    private var adapter: PointsRedemptionAdapter? = null
    private var infoList: PointsRedemptionInfoList? = null
    private var listener: RedemptionListener? = null
    private var fromPage = ""

    fun inflateLayout(){
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout
            .component_points_redemption, this, true)
    }

    fun initViews() {
    }

    fun bindData(from: String, infoList: PointsRedemptionInfoList?, listener:
    RedemptionListener?, topMargin: Int? = 0, fromPointsExchange: Boolean = false, isSimpleStyle:
    Boolean = false, membershipCardInfo: MembershipCardInfo? = null) {

        // A null list returns before any state changes, so the view keeps its previous data, style
        // and margin.
        if (infoList == null) return

        // A null or 0 topMargin leaves the current layout params unchanged. For example, 24
        // replaces them with LinearLayout params whose top margin is 24 pixels.
        topMargin?.let {
            if (topMargin != 0) {
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { params ->
                    params.topMargin = topMargin
                }
            }
        }


        this.fromPage = from
        this.infoList = infoList
        this.listener = listener
        // This must be set before the adapter is built, because it is passed to the adapter's
        // constructor. It defaults to false when there is no card info.
        newPointsUi = membershipCardInfo?.hitNewPointsUI ?: false

        // Every call creates a new adapter, so positions from earlier binds no longer apply.
        adapter = PointsRedemptionAdapter(context, listener, fromPointsExchange, newPointsUi)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(context).also { layoutManager -> layoutManager.orientation = LinearLayoutManager.HORIZONTAL }
        mBinding.recyclerView.itemAnimator = null
        // Both branches set the text size, padding and background, so binding again switches the
        // style cleanly in either direction. The simple style uses 14sp, 7dp of top padding and
        // the drawable background.
        if (isSimpleStyle) {
            mBinding.tvTitle.textSize = 14f
            setPaddingRelative(0, dipIntToPx(7), 0, 0)
            background = resources.getDrawable(R.drawable.bg_ff6d42_2)
        } else {
            mBinding.tvTitle.textSize = 16f
            setPaddingRelative(0, 0, 0, 0)
            background = null
        }
        // A null item list leaves the new adapter without any data given to it through setData.
        infoList.pointsRedemptionInfoItemList?.let {
            adapter?.setData(it, true)
        }
        // This returns the list to its first item on every bind.
        mBinding.recyclerView.smoothScrollToPosition(0)
    }

    var newPointsUi = false

    interface RedemptionListener {
        fun onRedemptionItemClick(position: Int)
        fun onRedemptionConfirmClick(position: Int)
    }

    /**
     * The exposure callback is registered again on every attach. It reads infoList and fromPage at
     * the time of the callback, not at registration.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reports a product as shown once its item becomes visible on screen
        mBinding.recyclerView.trackTypedItemExposure { itemView, position, visible ->
            if(visible){
                // This skips reports while the list has no visible area on screen.
                if (mBinding.recyclerView.getGlobalVisibleRect(Rect())) {
                    // Indexing the stored list by adapter position assumes the adapter shows that
                    // same list in the same order. A null entry is skipped without a report.
                    infoList?.let { redemptionInfoList ->
                        redemptionInfoList.pointsRedemptionInfoItemList?.let { list ->
                            list[position]?.let { pointsRedemptionInfoItem ->
                                SensorLog.getInstance().reportPointsProductShow(fromPage,
                                    pointsRedemptionInfoItem.userLayerInfo?.layerId,
                                    pointsRedemptionInfoItem.userLayerInfo?.groupId,
                                    pointsRedemptionInfoItem.productId.toString(),
                                    pointsRedemptionInfoItem.changePoints)
                            }
                        }
                    }
                }
            }
        }
    }
}
