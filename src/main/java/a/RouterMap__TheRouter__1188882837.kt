/*
 * Registers a fixed table of deep-link URLs with the router library, mapping each one to the fully
 * qualified name of the activity class that handles it. Running the class as an Initializable
 * calls init, which runs addRoute. addRoute passes one RouteItem per URL to addRouteItem, in the
 * order written. Every RouteItem has empty strings as its last two arguments. The companion also
 * exposes the route count and a version string as constants.
 */
package a

import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import app.router.Initializable

/**
 * Invoke the initialization class shall automatically add the routing table mapping inside this class to the framework
 */
public class RouterMap__TheRouter__1188882837: Initializable {
    /**
     * This is the Initializable entry point, and it only runs the companion's addRoute, so the
     * table is registered whenever the framework initializes this class.
     */
    public override fun init() {
        addRoute()
    }

    /**
     * Companion members need no instance, so addRoute can be called directly as well as through
     * init.
     */
    public companion object {
        public const val THEROUTER_APT_VERSION: String = "1.2.4"

        /**
         * Matches the number of addRouteItem calls in addRoute (29); adding or removing a route
         * without updating this value puts the two out of step.
         */
        public const val COUNT: Int = 29

        /**
         * JvmStatic gives Java callers a static addRoute on the class itself, not only on the
         * Companion object.
         */
        @JvmStatic
        public fun addRoute() {
            // Each URL uses the app's own scheme. The second argument names the target activity
            // only as a string, so the compiler does not catch a renamed or moved activity.
            addRouteItem(RouteItem("dramabox://common/home", "com.obvenor.drama.activity.MainActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/album", "com.obvenor.drama.activity.MultiAlbumActivity", "", ""))
            // WebActivity serves two URLs: this one and the profile/webViewAd route on the next
            // line.
            addRouteItem(RouteItem("dramabox://common/webview", "com.obvenor.drama.activity.WebActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/webViewAd", "com.obvenor.drama.activity.WebActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/search", "com.obvenor.drama.activity.SearchActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/tag", "com.obvenor.drama.activity.TagActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/trailer", "com.obvenor.drama.activity.TrailerActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/rank", "com.obvenor.drama.activity.RankingActivity", "", ""))
            addRouteItem(RouteItem("dramabox://common/watchHistory", "com.obvenor.drama.activity.WatchHistoryActivity", "", ""))
            // Unlike most of the other routes, this one has no second path segment.
            addRouteItem(RouteItem("dramabox://settings", "com.obvenor.drama.activity.SettingActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/about", "com.obvenor.drama.activity.AboutActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/languageSetting", "com.obvenor.drama.activity.LanguageSettingActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/login", "com.obvenor.drama.activity.LoginActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/wallet", "com.obvenor.drama.activity.WalletActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/transactionHistory", "com.obvenor.drama.activity.TransactionHistoryActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/bonusReceived", "com.obvenor.drama.activity.BonusReceivedActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/chapterUnlockedRecords", "com.obvenor.drama.activity.ChaptersUnlockedActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/pointsDetail", "com.obvenor.drama.activity.PointsDetailActivity", "", ""))
            addRouteItem(RouteItem("dramabox://profile/redeemCode", "com.obvenor.drama.activity.RedeemCodeActivity", "", ""))
            addRouteItem(RouteItem("dramabox://ad/rtb", "com.obvenor.drama.activity.AdRtbActivity", "", ""))
            addRouteItem(RouteItem("dramabox://debug/dev", "com.obvenor.drama.activity.DebugActivity", "", ""))
            // This and the next four targets sit outside the activity package: membership and each
            // download page have their own package.
            addRouteItem(RouteItem("dramabox://profile/membership", "com.obvenor.drama.membership.MembershipActivityV2", "", ""))
            addRouteItem(RouteItem("dramabox://album/downloading", "com.obvenor.drama.download.ongoing.DownloadingActivity", "", ""))
            addRouteItem(RouteItem("dramabox://album/download", "com.obvenor.drama.download.center.DownloadCenterActivity", "", ""))
            addRouteItem(RouteItem("dramabox://album/downloadSelection", "com.obvenor.drama.download.select.DownloadSelectActivity", "", ""))
            addRouteItem(RouteItem("dramabox://album/downloaded", "com.obvenor.drama.download.result.DownloadResultActivity", "", ""))
            // This is the only route with three path segments.
            addRouteItem(RouteItem("dramabox://v2/gift/center", "com.obvenor.drama.activity.GiftCenterActivity", "", ""))
            addRouteItem(RouteItem("dramabox://recharge/center", "com.obvenor.drama.activity.RechargeActivity", "", ""))
            addRouteItem(RouteItem("dramabox://setting/subscribeManage", "com.obvenor.drama.activity.SubManageActivity", "", ""))
        }
    }
}
