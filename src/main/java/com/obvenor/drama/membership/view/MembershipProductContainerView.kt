/*
 * Shows a list of membership billing products in a RecyclerView inside a ConstraintLayout, with a
 * price tip and a coins hint below it. bindData must run first: it builds a new adapter,
 * decorations and a horizontal or vertical layout manager, marks a default item, and passes popUp
 * and then subPopUp to the adapter's selectMatchingItem. Item clicks go through onProductSelected
 * to updatePriceTips and scrollToPositionWithWidth. updatePriceTips reports tip text and member
 * type to the listener stored by bindData. The private top-level helpers reach the list through
 * the view's public binding and adapter.
 */
package com.obvenor.drama.membership.view

import android.content.Context
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import com.lib.data.BillingParamsInfo
import com.lib.data.RechargeInfo
import com.lib.data.RechargePopUp
import com.lib.data.membership.MembershipPrivilegesInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipProductContainerBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.membership.MembershipProductComponent
import java.util.Locale

class MembershipProductContainerView : ConstraintLayout {

	/**
	 * Set by initView during construction; every access still uses safe calls.
	 */
	var binding: ViewMembershipProductContainerBinding? = null
	/**
	 * Replaced by a new instance on every bindData call with a non-null rechargeInfo; before that,
	 * hasItems returns false and getList returns null.
	 */
	var adapter: MembershipProductListAdapter? = null
	/**
	 * Stored by bindData so that later updatePriceTips calls can report to it; it is null before
	 * the first bindData.
	 */
	private var clickListener: MembershipProductComponent.ProductListener? = null

	var rechargeInfo:RechargeInfo? = null

	/**
	 * Delegates to the two-argument constructor, so initView runs exactly once for either
	 * constructor.
	 */
	constructor(context: Context) : this(context, null) {
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	private fun initView() {
		// bindData later replaces these with LinearLayout params when it is given a nonzero top
		// margin.
		layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		// The layout is attached to this view, so the binding's views become children of this
		// ConstraintLayout.
		binding = DataBindingUtil.inflate(
			LayoutInflater.from(context),
			R.layout.view_membership_product_container, this, true
		)
	}

	fun hasItems() = adapter?.itemList?.isNotEmpty() ?: false

	fun getList() = adapter?.itemList

	fun getRecycleView() = binding?.productList

    fun isCoinsHintShown(): Boolean = binding?.coinsHint?.isCoinsChecked() ?: false

	/**
	 * A count of 1 fills the width. A count of 2 splits the screen width minus 40dp in half: a
	 * 1080px screen at density 3 gives (1080 - 120) / 2 = 480px per item. Any other count,
	 * including 0, wraps content.
	 */
	fun computeItemWidth(maxCount: Int): Int {
		return when (maxCount) {
			1 -> ViewGroup.LayoutParams.MATCH_PARENT
			2 -> (ScreenUtils.getRealWidth() - dipIntToPx(40)) / 2
			else -> ViewGroup.LayoutParams.WRAP_CONTENT
		}
	}

	fun bindData(rechargeInfo: RechargeInfo?,topMargin: Int? = 0, clickListener: MembershipProductComponent.ProductListener,
				 privilegesInfo: MembershipPrivilegesInfo? = null, badgeType: Int? = null,
				 isBigProduct: Boolean = false, popUp: RechargePopUp? = null, subPopUp: RechargePopUp? = null) {
		// A null rechargeInfo leaves the previous adapter, listener and views untouched.
		if (rechargeInfo == null) return

        // A null or zero margin keeps the current layout params.
        if (topMargin != null && topMargin != 0){
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = topMargin
            layoutParams = lp
        }

		this.rechargeInfo = rechargeInfo

		this.clickListener = clickListener
		val dataList = rechargeInfo.paymentList

		// A null paymentList counts as 0, which gives WRAP_CONTENT.
		val itemWidth = computeItemWidth(dataList?.size ?: 0)
		adapter = MembershipProductListAdapter(context, clickListener, itemWidth)
		binding?.productList?.adapter = adapter
		adapter?.setItemClickListener { position, item, width ->
			onProductSelected(this, isBigProduct, position, item, width)
		}
		adapter?.coinsExchange = rechargeInfo.coinsExchangeSubVo
		adapter?.privilegesInfo = privilegesInfo
		adapter?.badgeType = badgeType
		// Existing decorations are removed first so that repeated bindData calls do not stack
		// spacing on the same RecyclerView.
		binding?.productList?.let { list ->
			while (list.itemDecorationCount > 0) list.removeItemDecorationAt(0)
		}
		if (isBigProduct) {
			binding?.productList?.addItemDecoration(BigProductItemDecoration())
		} else {
			binding?.productList?.addItemDecoration(ProductItemDecoration())
		}
		binding?.productList?.layoutManager = LinearLayoutManager(context).apply {
			orientation = if (isBigProduct) {
				LinearLayoutManager.VERTICAL
			} else {
				LinearLayoutManager.HORIZONTAL
			}
		}
		binding?.productList?.itemAnimator = null
		binding?.productList?.setItemViewCacheSize(10)

		// A null or empty list skips the default selection, price tips, scrolling and popup
		// matching.
		dataList?.takeIf { it.isNotEmpty() }?.toMutableList()?.let { mList ->
			mList.forEach {
				onPaymentItemClicked(this@MembershipProductContainerView, it)
			}
			// 默认选中 defaultGear 为 1 的档位，没有则选中第一个
			var selectedIndex = mList.indexOfFirst {
				it.defaultGear == 1
			}
			// For items with defaultGear 0, 1, 1, index 1 is selected; if no item has 1, index 0
			// is selected.
			if (selectedIndex == -1) {
				selectedIndex = 0
				mList[0].isSelect = true
			} else {
				mList[selectedIndex].isSelect = true
			}
			// mList has the same size as dataList, so this gives the same width that the adapter
			// was built with.
			val selectedItemWidth = computeItemWidth(mList.size)
			adapter?.itemWidth = selectedItemWidth
			adapter?.submitItems(mList, true)
			// The tip and listener callbacks reflect the default item before any popup matching
			// runs.
			updatePriceTips(selectedIndex, mList[selectedIndex], 	isBigProduct)
			binding?.productList?.smoothScrollToPosition(selectedIndex)
			// A selection reported while popUp is matched is posted as a centering scroll. The
			// listener is then swapped to a plain smooth scroll for subPopUp, and that listener
			// stays afterwards.
			adapter?.selectListener = {
				postCenterScroll(this, it)
			}
			adapter?.selectMatchingItem(popUp)
			adapter?.selectListener = {
				postSmoothScroll(this, it)
			}
			adapter?.selectMatchingItem(subPopUp)
		}


		background = resources.getDrawable(R.drawable.common_item_background_selector)
		// The coins hint is shown only for the horizontal layout.
		if (isBigProduct) {
			binding?.coinsHint?.visibility = GONE
		} else {
			binding?.coinsHint?.visibility = VISIBLE
			binding?.coinsHint?.bindData(rechargeInfo.coinsExchangeSubVo, 1)
			var coinsType = ""
			val coinsSubInfo = rechargeInfo.coinsExchangeSubVo
			if (coinsSubInfo != null) {
				if (!coinsSubInfo.memberCenterCoinsDeductionText.isNullOrEmpty()){
					coinsType = coinsSubInfo.memberCenterCoinsDeductionText!!
				}
			}
			// The event is logged on each such bindData whenever the deduction text is non-empty.
			if (coinsType.isNotEmpty()){
				SensorLog.getInstance().logProtectedEvent(pageName = "会员中心")
			}
		}

	}

	fun destroy() {
		adapter?.destroy()
	}

	/**
	 * With subType > 0, a promotionPeriod above 1 (null counts as 0) uses the multi-cycle template
	 * filled with the period, the price and the original price. For example, a monthly item with
	 * period 3 uses the monthly template with 3. Otherwise the one-cycle template is used with the
	 * two prices. Any item not weekly, monthly or quarterly falls to the yearly template. Prices
	 * are wrapped as LTR so their order holds inside RTL text.
	 */
	fun updatePriceTips(index: Int, item: BillingParamsInfo, isBigProduct: Boolean) {
		if (item.subType > 0){
			val priceTips = when ((item.promotionPeriod ?: 0) > 1) {
				true -> {
					val template = when {
						item.isWeekly() -> resources.getString(R.string.membership_full_price_weekly_template)
						item.isMonth() -> resources.getString(R.string.membership_full_price_monthly_template)
						item.isQuarter() -> resources.getString(R.string.membership_full_price_quarterly_template)
						else -> resources.getString(R.string.membership_full_price_yearly_template)
					}
					val bidiFormatter = BidiFormatter.getInstance()
					String.format(
						Locale.ENGLISH, template, item.promotionPeriod,
						bidiFormatter.unicodeWrap(item.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
						bidiFormatter.unicodeWrap(item.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR)	// 原价
					)
				}
				else -> {
					val template = when {
						item.isWeekly() -> resources.getString(R.string.membership_full_price_weekly_template_one_cycle)
						item.isMonth() -> resources.getString(R.string.membership_full_price_monthly_template_one_cycle)
						item.isQuarter() -> resources.getString(R.string.membership_full_price_quarterly_template_one_cycle)
						else -> resources.getString(R.string.membership_full_price_yearly_template_one_cycle)
					}
					val bidiFormatter = BidiFormatter.getInstance()
					String.format(
						template,
						bidiFormatter.unicodeWrap(item.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
						bidiFormatter.unicodeWrap(item.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR)	// 原价
					)
				}
			}
			// For big products the tip text is left unchanged here, though subType <= 0 still
			// hides it below.
			if (!isBigProduct) {
				if (priceTips.isBlank()) {
					binding?.priceTips?.visibility = GONE
				} else {
					binding?.priceTips?.visibility = VISIBLE
					binding?.priceTips?.text = priceTips
				}
			}
		}else{
			binding?.priceTips?.visibility = GONE
		}
		// Both callbacks fire on every call whatever the subType; a null memberType is reported as
		// 0.
		clickListener?.onProductTipsChanged(item.subBottomCopy)
		clickListener?.onProductMemberTypeChanged(index, item.memberType?:0)
	}

	/**
	 * 根据目标 item 的位置以及其 item 的宽度scrollToPositionWithOffset，
	 * 让目标item 居中显示。
	 * */
	fun scrollToPositionWithWidth(index: Int, width: Int) {
		// The cast relies on the LinearLayoutManager that bindData installs; a null or different
		// manager makes it throw.
		val layoutManager = binding?.productList?.layoutManager
		(layoutManager as LinearLayoutManager).apply {
			// The offset places the item's left edge so that it sits mid-screen: a 480px item on a
			// 1080px screen gets 300px. A width of zero or less falls back to a smooth scroll with
			// no centering.
			if (width > 0) {
				val parentWidth = ScreenUtils.getRealWidth()
				scrollToPositionWithOffset(index, (parentWidth - width) / 2)
			} else {
				binding?.productList?.smoothScrollToPosition(index)
			}
		}
	}
}

/**
 * Updates the tip first, then scrolls the clicked item toward the center.
 */
private fun onProductSelected(
	view: MembershipProductContainerView,
	isBigProduct: Boolean,
	index: Int,
	item: BillingParamsInfo,
	width: Int
) {
	view.updatePriceTips(index, item, isBigProduct)
	view.scrollToPositionWithWidth(index, width)
}

/**
 * bindData calls this for every item before submitting the list.
 */
private fun onPaymentItemClicked(
	view: MembershipProductContainerView,
	item: BillingParamsInfo
) {
	view.adapter?.selectItem(item)
}

private fun smoothScrollTo(
	view: MembershipProductContainerView,
	position: Int
) {
	view.binding?.productList?.smoothScrollToPosition(position)
}

/**
 * post defers the scroll to a later message on the list's thread, rather than running it inside
 * the current selection call.
 */
private fun postCenterScroll(
	view: MembershipProductContainerView,
	position: Int
) {
	view.binding?.productList?.post {
		scrollToCenter(view, position)
	}
}

private fun scrollToCenter(
	view: MembershipProductContainerView,
	position: Int
) {
	// The offset is half the gap between the screen width and this container's width: a 1000px
	// container on a 1080px screen gives 40px. It does not depend on the item's width, unlike
	// scrollToPositionWithWidth.
	val layoutManager = view.binding?.productList?.layoutManager
	(layoutManager as LinearLayoutManager).apply {
		val parentWidth = view.width
		val screenWidth = ScreenUtils.getRealWidth()
		scrollToPositionWithOffset(position, (screenWidth - parentWidth) / 2)
	}
}

/**
 * Posted the same way as postCenterScroll, but it smooth-scrolls with no offset.
 */
private fun postSmoothScroll(
	view: MembershipProductContainerView,
	position: Int
) {
	view.binding?.productList?.post {
		smoothScrollTo(view, position)
	}
}
