/*
 * Drives the profile tab: header with ID, nickname and avatar, coin balance, welfare badge,
 * membership card with a privilege grid and discount bubble, and rows that open other screens.
 * initData first fills the views from values cached in AppSession and sizes the card to its last
 * measured height, so the tab has content before any response. onResume then asks MineVM for fresh
 * user info, and the userInfo observer rewrites the header, coins, welfare badge and
 * activity-center row before passing the membership part to setMembershipInfo. setMembershipInfo
 * re-measures the card and stores its height back into AppSession, and it sets the bubble whose
 * visibility the card click later reads to choose the membership channel.
 */
package com.obvenor.drama.fragment

import app.analytics.AccountService
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import com.lib.data.ActivityCenterInfo
import com.lib.data.BillingParamsInfo
import com.lib.data.membership.MembershipCenterBean
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.MembershipStatus
import com.lib.data.membership.PointsChannel
import com.lib.data.membership.PrivilegeType
import com.lib.log.XlogUtils
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.databinding.FragmentMineBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.recharge.RechargeRightsAdapter
import com.obvenor.drama.viewmodel.MineVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import app.util3.SobotChatLauncher
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.TimeUtils2
import app.util3.UserSessionManager
import app.util3.dipIntToPx
import dagger.hilt.android.AndroidEntryPoint
import app.transform.ImageLoader
import resource.Resource
import locator.ServiceLocator
import session.AppSession
import app.dramabox.AppState
import app.dimen.ToastUtils
import app.analytics3.LoginTracker
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Hilt-injected fragment bound to FragmentMineBinding and MineVM; the page name index_profile is
 * the same string passed as page or source in its logging and navigation calls.
 */
@Page(name = "index_profile")
@AndroidEntryPoint
class MineFragment : Hilt_MineFragment<FragmentMineBinding, MineVM>() {
    /**
     * Activity-center data from the latest successful response; it stays null until the first one
     * arrives, and the activity-center click reads its URL from here.
     */
    private var activityCenterInfo: ActivityCenterInfo? = null
    /**
     * Supplies SKU details for the discount bubble; in this class it is used only by
     * setMembershipInfo for bubble type 1.
     */
    @Inject
    lateinit var skuLocalCurrency: BillingHelper
    /**
     * Created in initData and filled by setMembershipInfo for non-members only, so it is null
     * until initData has run.
     */
    private var rightsAdapter: RechargeRightsAdapter? = null
    private var receiveStatus = 0
    /**
     * Task coin count from the last response; the welfare click logs it as the element value and
     * the badge text is built from the same figure.
     */
    private var welfareReceiveCoins = 0
    /**
     * Points waiting to be received; a member with a positive value sees a dot on the welfare row
     * instead of a coin count.
     */
    private var receivePoints = 0
    override fun initContentView(): Int {
        return R.layout.fragment_mine
    }

    /**
     * A null event is ignored; either of the two action codes below triggers a refetch, whose
     * result reaches the userInfo observer, and any other code does nothing.
     */
    override fun dealWithAction(event: BusEvent?) {
        if (event == null) {
            return
        }
        val action = event.action
        when (action) {
            10002,
            10062 -> {
                mViewModel.fetchUserInfo()
            }
        }
    }
    override fun initData() {
        val appSession = AppSession
        if (!TextUtils.isEmpty(appSession.getUid())) {
            mBinding.tvUserId.text = "ID " + appSession.getUid()
        }
        // The stored nickname is shown only when a token exists and the session reports a login;
        // otherwise the not-logged-in string is used.
        if (!TextUtils.isEmpty(appSession.getUserToken()) && appSession.isLoggedIn()) {
            mBinding.tvNickname.text = appSession.getNickname()
        } else {
            mBinding.tvNickname.setText(R.string.tv_unlogin)
        }
        // Picks the card image from the cached member flag; setMembershipInfo replaces it once the
        // server's membership info arrives.
        if (appSession.isMember()) {
            mBinding.ivCardBg.setImageResource(R.drawable.ic_mine_login_card)
        } else {
            mBinding.ivCardBg.setImageResource(R.drawable.ic_mine_unlogin_card)
        }
        ImageLoader.loadImageRes(mBinding.ivHead, headDefault)
        val layoutParams = mBinding.membershipLayout.layoutParams
        // Height comes from the value setMembershipInfo stored after its last layout pass, so the
        // card keeps its previous size until the response re-measures it.
        layoutParams.height = appSession.getCardHeight()
        XlogUtils.log("card init "+appSession.getCardHeight())
        mBinding.membershipLayout.layoutParams = layoutParams
        mBinding.membershipLayout.background = context?.getDrawable(R.drawable.shape_membership_card_default)
        // Two-column vertical grid for the privilege items that setMembershipInfo hands to the
        // adapter.
        val gridLinearLayoutManager = GridLayoutManager(context, 2)
        gridLinearLayoutManager.orientation = RecyclerView.VERTICAL
        //将布局管理器绑定到RecyclerView上
        mBinding?.rvRights?.layoutManager = gridLinearLayoutManager
        // With no item animator, replacing the privilege data redraws without animations; fixed
        // size and a cache of four views go with the small, fixed grid.
        mBinding?.rvRights?.itemAnimator = null
        mBinding?.rvRights?.setItemViewCacheSize(4)
        mBinding?.rvRights?.setHasFixedSize(true)
        //申明adapter
        rightsAdapter = RechargeRightsAdapter()
        //将adapter绑到RecyclerView上
        mBinding?.rvRights?.adapter = rightsAdapter

    }

    private val headDefault: Int
        get() = if (ThemeHelper.isDarkMode()) R.drawable.ic_avatar_default_dark else R.drawable.ic_avatar_default_light

    override fun initListener() {
        // Logs through the view model and shows a no-permission toast; nothing is copied.
        mBinding.ivCopy.setThrottledClickListener {
            mViewModel.logEvent()
            ToastUtils.showToast(activity?.getString(R.string.toast_no_permission))
        }

        // Opens top-up with the page name as source and then logs the entry.
        mBinding.llTopUp.setThrottledClickListener {
            JumpUtils.openRechargeWithSource(activity, "index_profile")
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "充值入口"
            )
        }
        mBinding.membershipLayout.setThrottledClickListener {
            // Like the rows below, it returns early while the fragment has no activity or the
            // activity is finishing, because requireActivity would throw when detached.
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "会员卡详情"
            )
            // The bubble visibility set by setMembershipInfo decides the channel: a visible bubble
            // also logs a marketing click and opens with the bubble channel, otherwise the plain
            // card channel is used.
            val channel = if (mBinding.tvBubbleTips.visibility == View.VISIBLE) {
                SensorLog.getInstance().membershipMarketingClick("个人中心气泡")
                MembershipChannel.UserCenterMemCardWithBubble
            } else {
                MembershipChannel.MemCard
            }
            JumpUtils.openMembership(
                requireActivity(),
                channel.ordinal
            )

        }

        mBinding.llMyWallet.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openWallet(requireActivity())
            // Logs the coin text as displayed; when the balance is zero the observer has set it to
            // "0" and hidden it.
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "钱包入口",
                elementValue = mBinding.tvCoins.text.toString()
            )
        }

        //观看历史
        mBinding.llWatchHistory.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "观看历史入口",
                elementValue = ""
            )
            JumpUtils.openWatchHistory(requireActivity(), "mine")
        }

        //兑换码
        mBinding.llRedeemCode.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openRedeemCode(requireActivity())
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "兑换码入口"
            )
        }

        //切换语言
        mBinding.llLanguageSetting.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openLanguageSetting(requireActivity())
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "切换语言"
            )
        }

        //下载管理
        mBinding.llDownload.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openDownload(requireActivity())
        }

        //积分福利页
        mBinding.llWelfare.setThrottledClickListener(block = {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "福利页入口",
                elementValue = welfareReceiveCoins.toString()
            )
            JumpUtils.openGiftCenter(requireActivity(), channel = PointsChannel.Mine.ordinal)
        })

        //用户反馈
        mBinding.llOnlineService.setThrottledClickListener(block = {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            SobotChatLauncher.launchChat(requireActivity(), type = 1)
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "用户反馈入口"
            )
        })

        mBinding.llSetting.setThrottledClickListener {
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openSettings(requireActivity())
            SensorLog.getInstance().logAewEvent(
                "index_profile",
                elementName = "设置入口"
            )
        }

        // Logged-in users get no action; a logged-out tap is tracked before the activity check, so
        // it is logged even if the login screen cannot open.
        mBinding.clTop.setThrottledClickListener {
            val appSession = AppSession
            if (appSession.isLoggedIn()) {
                return@setThrottledClickListener
            }
            LoginTracker.logLoginClick(appSession.isMember(), appSession.getLoginTrackParam(), appSession.getLoginTrackExtra())
            if (activity == null || activity?.isFinishing == true) {
                return@setThrottledClickListener
            }
            JumpUtils.openLogin(requireActivity())
        }

        mBinding.llActivityCenter.setThrottledClickListener {
            // Uses the nullable activity rather than requireActivity and takes the URL from
            // activityCenterInfo, which is null before the first response.
            if (activity != null && activity?.isFinishing != true) {
                JumpUtils.openWebView(
                    activity,
                    activityCenterInfo?.activityCenterUrl ?: "",
                    activity?.getString(R.string.tv_activity),true
                )
                SensorLog.getInstance().logAewEvent(
                    "index_profile",
                    elementName = "活动中心")
            }
        }
    }

    override fun initViewObservable() {
        mViewModel.userInfo.observe(this, androidx.lifecycle.Observer{
            when (it) {
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                    // A Success carrying null data leaves every view as it was.
                    val response = it.data ?: return@Observer
                    val appSession = AppSession
                    //先更新头像，在更新卡片
                    if (appSession.isLoggedIn()) {
                        // A non-empty avatar URL is loaded with a 1dp translucent white border and
                        // saved to the session; an empty one falls back to the theme's default
                        // avatar.
                        if (!TextUtils.isEmpty(response.membershipInfo?.membershipCardInfo?.avatarUrl)) {

                            ImageLoader.loadImage(
                                mBinding.ivHead,
                                response.membershipInfo?.membershipCardInfo?.avatarUrl,
                                dipIntToPx(1), Color.parseColor("#29FFFFFF"),
                                headDefault, headDefault
                            )
                            appSession.saveAvatar(
                                headUrl = response.membershipInfo?.membershipCardInfo?.avatarUrl ?: ""
                            )
                        } else {
                            ImageLoader.loadImageRes(mBinding.ivHead, headDefault)
                        }
                        mBinding.tvLoginTip.visibility = View.GONE
                        // An empty server nickname shows the generic name string rather than a
                        // blank field.
                        mBinding.tvNickname.text =
                            if (TextUtils.isEmpty(response.nickname)) requireContext().getString(
                                R.string.tv_name
                            ) else response.nickname
                    } else {
                        ImageLoader.loadImageRes(mBinding.ivHead, headDefault)
                        mBinding.tvLoginTip.visibility = View.VISIBLE
                        mBinding.tvNickname.setText(R.string.tv_unlogin)
                    }
                    // The service may not be registered; the safe call then skips the status
                    // update.
                    ServiceLocator.get(AccountService::class.java)
                        ?.updateMembershipStatus(response.membershipInfo?.membershipCardInfo?.membershipStatus)

                    val newId: String = "ID " + response.uid
                    mBinding.tvUserId.text = newId
                    if (response.redeemShowSwitch == 1) {
                        mBinding.llRedeemCode.visibility = View.GONE
                    }


                    //活动中心
                    activityCenterInfo = response.activityCenterInfo
                    // Only an explicit 0 hides the row: with null activity info the comparison is
                    // false, so the row is shown and the pop event is logged on every successful
                    // response.
                    if (response.activityCenterInfo?.showActivityCenter == 0) {
                        mBinding.llActivityCenter.visibility = View.GONE
                    } else {
                        mBinding.llActivityCenter.visibility = View.VISIBLE
                        SensorLog.getInstance().logPopEvent("index_profile", "活动中心")
                    }
                    UserSessionManager.applyBasicUserInfo(response)
                    //设置会员信息
                    setMembershipInfo(response.membershipInfo)
                    //积分
                    if (response.coins + response.bonus > 0) {
                        mBinding.tvCoins.text = (response.coins + response.bonus).toString()
                        mBinding.tvCoins.visibility = View.VISIBLE
                        mBinding.ivCoins.visibility = View.VISIBLE
                    } else {
                        mBinding.tvCoins.text = "0"
                        mBinding.tvCoins.visibility = View.GONE
                        mBinding.ivCoins.visibility = View.GONE
                    }
                    receiveStatus = response.taskReceiveStatus
                    welfareReceiveCoins = response.taskReceiveCoins
                    receivePoints = response.receivePoints
                    // Members with points to receive get the dot in place of the coin label.
                    if (appSession.isMember() && receivePoints > 0) {
                        mBinding.tvWelfareCoins.visibility = View.GONE
                        mBinding.viewWelfareDot.visibility = View.VISIBLE
                    } else if (!appSession.isMember() && appSession.getWelfareCount() <= 0 || receivePoints != 0) {
                        if (welfareReceiveCoins > 0) {
                            // The label is capped at 999, so a task reward of 1500 shows "+999".
                            TextViewUtils.setStringIfNotEmpty(
                                mBinding.tvWelfareCoins,
                                "+" + if (response.taskReceiveCoins <= 999) response.taskReceiveCoins else 999
                            )
                            mBinding.tvWelfareCoins.visibility = View.VISIBLE
                            mBinding.viewWelfareDot.visibility = View.GONE
                        } else {
                            mBinding.tvWelfareCoins.visibility = View.GONE
                            mBinding.viewWelfareDot.visibility = View.GONE
                        }
                    } else {
                        mBinding.tvWelfareCoins.visibility = View.GONE
                        mBinding.viewWelfareDot.visibility = View.GONE
                    }
                }

                else ->{}
            }
        })
    }

    override fun initVariableId(): Int {
        return BR.msVM
    }

    override fun initViewModel(): MineVM {
        return getFragmentViewModel(MineVM::class.java)
    }

    /**
     * Each return to the tab refetches user info and lets the host show its next pending popup.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.fetchUserInfo()
        // The host activity must be MainActivity; the cast throws for any other host.
        val mainActivity = mActivity as MainActivity
        if (!mainActivity.isFinishing()) {
            mainActivity.showNextCommonPop()
        }
    }

    /**
     * With null info nothing here changes, and the card keeps the placeholder look and cached
     * height from initData.
     */
    private fun setMembershipInfo(info: MembershipCenterBean?) {
        if (info != null) {
            val layoutParams = mBinding.membershipLayout.layoutParams
            // Switching to WRAP_CONTENT lets the card grow to fit whichever template below is
            // shown, replacing the cached height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.membershipLayout.layoutParams = layoutParams

            mBinding.membershipLayout.background = context?.getDrawable(R.drawable.bg_login_rv)
            //设置卡，下发的会员信息，优先级高的模版
            mBinding.clCardDefault.visibility = View.GONE

            mBinding.clCardInfo.visibility = View.VISIBLE
            mBinding.llCardDetail.visibility = View.VISIBLE
            //设置卡名字
            mBinding.tvMembershipTitle.text = info.membershipCardInfo?.membershipTitle
            mBinding.tvMembershipTitle.visibility = View.VISIBLE
            //刷新积分
            info.membershipCardInfo?.points?.let {
                AppState.setPoints(it.toInt())
            }
            // Members see expiry date, points balance and the buy button, and the privilege grid
            // is hidden.
            if (info.isMem) {
                // A missing expiry timestamp is formatted as 0.
                mBinding.tvMembershipTime.text = String.format(
                    getString(R.string.tv_membership_time),
                    TimeUtils2.formatDate(info.membershipCardInfo?.memberExpireTimeStamp ?: 0))
                mBinding.tvMembershipTime.visibility = View.VISIBLE
                mBinding.tvMembershipBalance.visibility = View.VISIBLE
                // Locale.ENGLISH keeps the number formatting fixed regardless of the app's
                // language.
                mBinding.tvMembershipBalance.text = String.format(
                    Locale.ENGLISH, getString(R.string.tv_membership_balance),
                    info.membershipCardInfo?.points
                )
                mBinding.tvMembershipButton.text = getString(R.string.tv_user_center_buy)
                mBinding.tvMembershipButton.visibility = View.VISIBLE
                mBinding.ivCardBg.setImageResource(R.drawable.ic_mine_login_card)
                mBinding.rvRights.visibility = View.GONE
            } else {
                //展示可以看的权益就行,权益中设置了showPrivilege为零就不移除的话，得主动过滤
                info.membershipPrivilegeList?.removeAll { privilege ->
                    privilege.type == PrivilegeType.NONE.type || privilege.showPrivilege == 0
                }
                if (info.membershipPrivilegeList.isNullOrEmpty()) {
                    mBinding?.rvRights?.visibility = View.GONE
                } else {
                    mBinding?.rvRights?.visibility = View.VISIBLE
                    // The non-null assertion holds because the branch above has already handled a
                    // null or empty list.
                    rightsAdapter?.setData(
                        info.membershipPrivilegeList!!,
                        Color.parseColor("#FF5A360B"),"index_profile"
                    )
                }
                mBinding.tvMembershipButton.visibility = View.VISIBLE
                mBinding.ivCardBg.setImageResource(R.drawable.ic_mine_unlogin_card)

                mBinding.tvMembershipBalance.visibility = View.GONE
                mBinding.tvMembershipTime.visibility = View.VISIBLE
                // The status is compared with the enum's ordinal, so the server value must follow
                // the enum's declaration order.
                if (info.membershipStatus == MembershipStatus.NoMem.ordinal) {
                    mBinding.tvMembershipTime.text = getString(R.string.tv_nomem)
                    mBinding.tvMembershipButton.text = getString(R.string.tv_membership_get)
                } else {
                    // Below two days a separate string is used: 1 remaining day picks
                    // tv_membership_end_two, 5 picks tv_membership_end.
                    val remainingDays = TimeUtils2.getRemainingDays(
                        info.membershipCardInfo?.memberExpireTimeStamp ?: 0)
                    mBinding.tvMembershipTime.text =
                        String.format(
                            Locale.ENGLISH, getString(if (remainingDays < 2) R.string.tv_membership_end_two else R.string.tv_membership_end),
                            remainingDays
                        )
                    mBinding.tvMembershipButton.text = getString(R.string.tv_membership_buy)
                }
            }
            // The post runs after layout, when the wrapped height is known, and stores it for the
            // next initData.
            mBinding.membershipLayout.post(Runnable {
                AppSession.setCardHeight(mBinding.membershipLayout.height)
                XlogUtils.log("card set "+mBinding.membershipLayout.height)
            })
            val userCenterBubble= info.userCenterBubbleInfo
            // Type 1 builds a discount text from SKU prices, type 2 shows server text, and any
            // other type or a missing bubble hides it.
            when(userCenterBubble?.bubbleType){
                1 -> {
                    var saleOffStr = ""
                    val skuInfo: BillingParamsInfo? = userCenterBubble?.webPaymentVo
                    if (skuInfo != null) {
                        val list = arrayListOf(skuInfo)
                        // Only one SKU is sent, so element 0 of the result is the details for the
                        // bubble's payment option.
                        val attachSkuDetails = skuLocalCurrency.attachSkuDetails(list)
                        attachSkuDetails?.let {
                            val skuRenewed = attachSkuDetails[0]
                            if (skuRenewed != null) {
                                // Any exception while parsing prices is logged and leaves
                                // saleOffStr empty, which hides the bubble.
                                try {
                                    // The formatted price is cut to start at its first digit
                                    // before parsing, e.g. "$4.99" becomes "4.99"; if parsing
                                    // fails the SKU's promotion price is used.
                                    var realPrice = parseLocalizedNumber(
                                        extractNumbersFromStart(
                                            skuRenewed.dealWithSkuPrice()
                                        )
                                    )
                                    realPrice = realPrice ?: skuRenewed.promotionPrice
                                    // The original price follows the same path and falls back to
                                    // the SKU's realPrice.
                                    var originPrice = parseLocalizedNumber(
                                        extractNumbersFromStart(skuRenewed.dealWithSkuOriginPrice())
                                    )
                                    originPrice = originPrice ?: skuRenewed.realPrice
                                    if (originPrice > 0.0) {
                                        // Percent off from the two prices: original 9.99 and
                                        // current 4.99 give 50.05, rounded to 50; a result of 0 or
                                        // less shows no bubble.
                                        val discount = ((originPrice - realPrice) / originPrice) * 100
                                        val offPercent: Int = discount.roundToInt()
                                        if (offPercent > 0) {
                                            saleOffStr = java.lang.String.format(
                                                Locale.ENGLISH,
                                                mActivity.getString(R.string.user_center_off_sale),
                                                offPercent
                                            )
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    XlogUtils.logError(e)
                                }
                            }
                        }

                    }
                    mBinding.tvBubbleTips.visibility = if (saleOffStr.isNotEmpty()) View.VISIBLE else View.GONE
                    if(saleOffStr.isNotEmpty()) {
                        // Text direction follows the layout direction so the formatted percent
                        // reads correctly in RTL languages.
                        mBinding.tvBubbleTips.textDirection = if (ThemeHelper.isRtlLayout()) View.TEXT_DIRECTION_RTL
                        else View.TEXT_DIRECTION_LTR
                        mBinding.tvBubbleTips.text = saleOffStr
                        SensorLog.getInstance().trackMembershipStage("个人中心气泡")
                    }
                }
                2 -> {
                    // Visible only for non-empty bubble text, and the stage is logged only when
                    // text is actually shown.
                    mBinding.tvBubbleTips.visibility = if ((userCenterBubble?.bubbleText?.length
                            ?: 0) > 0
                    ) View.VISIBLE else View.GONE
                    if (userCenterBubble?.bubbleText?.isNotEmpty() == true) {
                        mBinding.tvBubbleTips.text = userCenterBubble.bubbleText ?: ""
                        SensorLog.getInstance().trackMembershipStage("个人中心气泡")
                    }
                }
                else -> {
                    mBinding.tvBubbleTips.visibility = View.GONE
                }
            }
        }
    }

    //提取开头的数字部分
    private fun extractNumbersFromStart(price: String): String {
        // Returns everything from the first digit on, including trailing text, e.g. "US$ 12.99/mo"
        // gives "12.99/mo"; no digit at all gives an empty result.
        if (price.isEmpty()) return ""

        // 找到第一个数字的位置
        var startIndex = -1
        for (i in price.indices) {
            if (Character.isDigit(price[i])) {
                startIndex = i
                break
            }
        }

        // 如果没有找到数字，返回空字符串
        if (startIndex == -1) return ""

        // 从第一个数字开始的部分
        return price.substring(startIndex)
    }

    /**
     * NumberFormat parses a leading number and ignores trailing text, so "12.99/mo" gives 12.99
     * and "1,299.00" gives 1299.0 under Locale.US; a parse error, such as on empty input, is
     * caught and returns null.
     */
    private fun parseLocalizedNumber(text: String, locale: Locale = Locale.US): Double? {
        return runCatching {
            NumberFormat.getNumberInstance(locale).parse(text)?.toDouble()
        }.getOrNull()
    }

    /**
     * Logs the page-back event and returns false without handling the back press here.
     */
    override fun onBackPressed(): Boolean {
        SensorLog.getInstance().logPageBack("index_profile")
        return false
    }

}
