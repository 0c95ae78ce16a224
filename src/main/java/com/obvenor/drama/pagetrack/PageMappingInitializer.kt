/*
 * Fills a map supplied by the caller, keyed by screen class names, with the short page keys those
 * screens are tracked under. Each entry is a plain put, so a key that is already present is
 * overwritten and all other entries are left as they are. Several screens share one page key, so
 * the mapping cannot be reversed to find a single screen.
 */
package com.obvenor.drama.pagetrack

import androidx.databinding.adapters.Lx.QvaG
import androidx.palette.GmC.MzZUxwEFFNCQJ

object PageMappingInitializer {

    /**
     * Running this more than once gives the same map, because each put writes the same value again
     * for its key.
     */
    fun initialize(pageMap: MutableMap<String, String>) {
        pageMap.put("AboutActivity", "about")

        pageMap.put("BonusReceivedActivity", "bonus_history")

        pageMap.put("ChaptersUnlockedActivity", "unlock_history")

        pageMap.put("LoginActivity", "login")

        pageMap.put("MultiAlbumActivity", "book_ablum")

        pageMap.put("PointsDetailActivity", "points_detail")

        pageMap.put("RankingActivity", "rank")

        pageMap.put("RechargeActivity", "purchase_center")

        // This key comes from a field of another object, not a literal; if it matches one of the
        // literal keys here, whichever put runs later wins.
        pageMap.put(MzZUxwEFFNCQJ.nUGRbx, "redemption_code")

        pageMap.put("SettingActivity", "setting")

        pageMap.put("SubManageActivity", "sub_management")

        pageMap.put("TagActivity", "index_tag")

        pageMap.put("TrailerActivity", "trailer_play")

        pageMap.put("TransactionHistoryActivity", "purchase_history")

        pageMap.put("WalletActivity", "wallet")

        pageMap.put("WatchHistoryActivity", "watch_history")

        pageMap.put("WebActivity", "web_activity")

        // Most of the store and new-drama fragments below also map to "index_discover", so a page
        // key alone does not identify the screen.
        pageMap.put("StoreCategoryFragment", "index_discover")

        pageMap.put("DownloadCenterActivity", "download_center")

        pageMap.put("DownloadingActivity", "downloading_page")

        pageMap.put("DownloadResultActivity", "download_detail")

        pageMap.put("DownloadSelectActivity", "download_select")

        pageMap.put("MembershipPointsFragment", "member_points")

        pageMap.put("MineFragment", "index_profile")

        pageMap.put("NewDramaChannelOnlineFragment", "index_discover")

        pageMap.put("NewDramaComingSoonFragment", "index_discover")

        pageMap.put("ReservedFragment", "index_reserved")

        pageMap.put("ShelfFragment", "index_collection")

        pageMap.put("StoreExploreFragment", "index_discover")

        pageMap.put("StoreExploreFragmentV2", "index_discover")

        pageMap.put(QvaG.AiQAtNC, "index_foru")

        pageMap.put("StoreFragment", "index_discover")

        pageMap.put("StoreNewDramaChannelFragment", "index_discover")

        pageMap.put("StoreRankingFragment", "index_discover")

        pageMap.put("WatchHistoryFragment", "index_watchHistory")

        pageMap.put("WelfareV2Fragment", "index_rewards")

        // Lookups match the exact class name, including the "V2" suffix, so a class whose name
        // differs gets no entry.
        pageMap.put("MembershipActivityV2", "my_membership")



    }
}
