/*
 * Turns a layout resource id and its inflated root view into the matching binding object for the
 * data binding runtime. The static table layoutIds maps each R.layout value to a local number from
 * 1 to 181. getDataBinder(component, view, layoutId) reads the root's tag and picks one of four
 * block methods by (number - 1) / 50; that method checks the tag against the expected string
 * before constructing a *BindingImpl. The View[] overload repeats the check in a single switch for
 * layouts whose binding takes an array of roots. getLayoutId and convertBrIdToString answer
 * reverse lookups from the nested LayoutIdNames and BrIdNames tables, and collectDependencies
 * returns two further mappers.
 */
package com.obvenor.drama;

import constants.strings.StringConstants;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iab.omid.library.appodeal.devicevolume.constants.MyuaxwGYRXnp;
import com.lib.download.strings.DownloadStrings;
import com.obvenor.drama.databinding.ActivityAboutBindingImpl;
import com.obvenor.drama.databinding.ActivityAdRtbBindingImpl;
import com.obvenor.drama.databinding.ActivityAlbumBindingImpl;
import com.obvenor.drama.databinding.ActivityBonusReceivedBindingImpl;
import com.obvenor.drama.databinding.ActivityChaptersUnlockedBindingImpl;
import com.obvenor.drama.databinding.ActivityDebugBindingImpl;
import com.obvenor.drama.databinding.ActivityDevBindingImpl;
import com.obvenor.drama.databinding.ActivityDownloadCenterBindingImpl;
import com.obvenor.drama.databinding.ActivityDownloadOngoingBindingImpl;
import com.obvenor.drama.databinding.ActivityDownloadResultBindingImpl;
import com.obvenor.drama.databinding.ActivityDownloadSelectBindingImpl;
import com.obvenor.drama.databinding.ActivityGiftCenterBindingImpl;
import com.obvenor.drama.databinding.ActivityLanguageSettingBindingImpl;
import com.obvenor.drama.databinding.ActivityLoginBindingImpl;
import com.obvenor.drama.databinding.ActivityMainBindingImpl;
import com.obvenor.drama.databinding.ActivityMembershipBindingImpl;
import com.obvenor.drama.databinding.ActivityMembershipV2BindingImpl;
import com.obvenor.drama.databinding.ActivityPointsDetailBindingImpl;
import com.obvenor.drama.databinding.ActivityRankingBindingImpl;
import com.obvenor.drama.databinding.ActivityRechargeBindingImpl;
import com.obvenor.drama.databinding.ActivityRedeemCodeBindingImpl;
import com.obvenor.drama.databinding.ActivitySearchBindingImpl;
import com.obvenor.drama.databinding.ActivitySettingBindingImpl;
import com.obvenor.drama.databinding.ActivitySubManageBindingImpl;
import com.obvenor.drama.databinding.ActivityTagBindingImpl;
import com.obvenor.drama.databinding.ActivityTrailerBindingImpl;
import com.obvenor.drama.databinding.ActivityTransactionHistoryBindingImpl;
import com.obvenor.drama.databinding.ActivityWalletBindingImpl;
import com.obvenor.drama.databinding.ActivityWatchHistoryBindingImpl;
import com.obvenor.drama.databinding.ActivityWebBindingImpl;
import com.obvenor.drama.databinding.ActivityWelfareBindingImpl;
import com.obvenor.drama.databinding.AdTaskExtraCoinsProgressBindingImpl;
import com.obvenor.drama.databinding.AdTaskRewardProgressBindingImpl;
import com.obvenor.drama.databinding.CategoryEmptyViewBindingImpl;
import com.obvenor.drama.databinding.CategorySummaryViewBindingImpl;
import com.obvenor.drama.databinding.CategoryTabItemBindingImpl;
import com.obvenor.drama.databinding.CollectionItemGridBindingImpl;
import com.obvenor.drama.databinding.CollectionManagerBindingImpl;
import com.obvenor.drama.databinding.ComponentMemberChoiceBindingImpl;
import com.obvenor.drama.databinding.ComponentMemberTipsBindingImpl;
import com.obvenor.drama.databinding.ComponentMembershipCardBindingImpl;
import com.obvenor.drama.databinding.ComponentMembershipPrivilegesBindingImpl;
import com.obvenor.drama.databinding.ComponentMembershipProductBindingImpl;
import com.obvenor.drama.databinding.ComponentPointsRedemptionBindingImpl;
import com.obvenor.drama.databinding.DialogAlbumDetailBindingImpl;
import com.obvenor.drama.databinding.DialogHomeMemberBindingImpl;
import com.obvenor.drama.databinding.DialogHotRecommendBindingImpl;
import com.obvenor.drama.databinding.DialogNewDramaReserveBindingImpl;
import com.obvenor.drama.databinding.DialogPersonalizedRecommendBindingImpl;
import com.obvenor.drama.databinding.DialogRechargeSubActivitiesBindingImpl;
import com.obvenor.drama.databinding.DialogTpActionBindingImpl;
import com.obvenor.drama.databinding.DownloadGoingManageViewBindingImpl;
import com.obvenor.drama.databinding.DownloadSelectViewBindingImpl;
import com.obvenor.drama.databinding.FragmentAlbumBindingImpl;
import com.obvenor.drama.databinding.FragmentCollectionBindingImpl;
import com.obvenor.drama.databinding.FragmentMembershipPointsBindingImpl;
import com.obvenor.drama.databinding.FragmentMineBindingImpl;
import com.obvenor.drama.databinding.FragmentMylistBindingImpl;
import com.obvenor.drama.databinding.FragmentRankingBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreCategoryBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreExploreBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreForYouBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreNewDramaBindingImpl;
import com.obvenor.drama.databinding.FragmentStoreRankingBindingImpl;
import com.obvenor.drama.databinding.FragmentWelfareV2BindingImpl;
import com.obvenor.drama.databinding.HistoryWatchItemBindingImpl;
import com.obvenor.drama.databinding.ItemAlbumBindingImpl;
import com.obvenor.drama.databinding.ItemAlbumDetailSelectTabBindingImpl;
import com.obvenor.drama.databinding.ItemCollectionRankGridBindingImpl;
import com.obvenor.drama.databinding.ItemGiftCenterTabBindingImpl;
import com.obvenor.drama.databinding.ItemInteractiveOptionBindingImpl;
import com.obvenor.drama.databinding.ItemMemberChoiceBindingImpl;
import com.obvenor.drama.databinding.ItemMembershipPrivilegesBindingImpl;
import com.obvenor.drama.databinding.ItemMembershipProductBindingImpl;
import com.obvenor.drama.databinding.ItemNativeAdBindingImpl;
import com.obvenor.drama.databinding.ItemPointsRedemptionBindingImpl;
import com.obvenor.drama.databinding.ItemRankingBindingImpl;
import com.obvenor.drama.databinding.ItemRechargeTitleBindingImpl;
import com.obvenor.drama.databinding.ItemReservedBindingImpl;
import com.obvenor.drama.databinding.ItemSearchRecommendBindingImpl;
import com.obvenor.drama.databinding.ItemSearchRecommendNewBindingImpl;
import com.obvenor.drama.databinding.ItemSearchResultBindingImpl;
import com.obvenor.drama.databinding.ItemSearchResultNewBindingImpl;
import com.obvenor.drama.databinding.ItemSearchSuggestBindingImpl;
import com.obvenor.drama.databinding.ItemSearchSuggestNewBindingImpl;
import com.obvenor.drama.databinding.ItemSearchTrendingBindingImpl;
import com.obvenor.drama.databinding.ItemSelectAlbumBindingImpl;
import com.obvenor.drama.databinding.ItemSelectAlbumTabBindingImpl;
import com.obvenor.drama.databinding.ActivityVideoQualitySettingBindingImpl;
import com.obvenor.drama.databinding.ItemSelectQualityBindingImpl;
import com.obvenor.drama.databinding.ItemShareTabBindingImpl;
import com.obvenor.drama.databinding.ItemShareViewBindingImpl;
import com.obvenor.drama.databinding.ItemSignInBindingImpl;
import com.obvenor.drama.databinding.ItemStoreForYouBindingImpl;
import com.obvenor.drama.databinding.ItemStoreRankingTabBindingImpl;
import com.obvenor.drama.databinding.ItemStoreTabBindingImpl;
import com.obvenor.drama.databinding.ItemSubRepurchaseBindingImpl;
import com.obvenor.drama.databinding.ItemTaskBindingImpl;
import com.obvenor.drama.databinding.LayoutCollectionRankGridBindingImpl;
import com.obvenor.drama.databinding.LayoutHomeMemDilalogSubBindingImpl;
import com.obvenor.drama.databinding.LayoutStoreTitlebarBindingImpl;
import com.obvenor.drama.databinding.LayoutStoreTitlebarV2BindingImpl;
import com.obvenor.drama.databinding.RechargeItemOneTimeBindingImpl;
import com.obvenor.drama.databinding.RechargeItemOneTimeV2BindingImpl;
import com.obvenor.drama.databinding.RechargeItemSubMixedBindingImpl;
import com.obvenor.drama.databinding.RechargeItemSubMixedBindingLdrtlImpl;
import com.obvenor.drama.databinding.RechargeItemSubOnlyBindingImpl;
import com.obvenor.drama.databinding.RechargeItemSubOnlyBindingLdrtlImpl;
import com.obvenor.drama.databinding.RechargeRightsItemBindingImpl;
import com.obvenor.drama.databinding.StoreColumnTitleV2BindingImpl;
import com.obvenor.drama.databinding.StoreComponentBannerBindingImpl;
import com.obvenor.drama.databinding.StoreComponentBannerV2BindingImpl;
import com.obvenor.drama.databinding.StoreComponentBigPicLateralBindingImpl;
import com.obvenor.drama.databinding.StoreComponentCardLateralBindingImpl;
import com.obvenor.drama.databinding.StoreComponentGridBindingImpl;
import com.obvenor.drama.databinding.StoreComponentVerticalBindingImpl;
import com.obvenor.drama.databinding.StoreComponentWatchHistoryBindingImpl;
import com.obvenor.drama.databinding.StoreItemBigPicLateralNewBindingImpl;
import com.obvenor.drama.databinding.StoreItemCardLateralBindingImpl;
import com.obvenor.drama.databinding.StoreItemGridNewBindingImpl;
import com.obvenor.drama.databinding.StoreItemGridViewV2BindingImpl;
import com.obvenor.drama.databinding.StoreItemHorizontalBindingImpl;
import com.obvenor.drama.databinding.StoreItemMostPopularBindingImpl;
import com.obvenor.drama.databinding.StoreItemMostPopularV2BindingImpl;
import com.obvenor.drama.databinding.StoreItemNewDramaReserveBindingImpl;
import com.obvenor.drama.databinding.StoreItemNewDramaReserveV2BindingImpl;
import com.obvenor.drama.databinding.StoreItemRankBindingImpl;
import com.obvenor.drama.databinding.StoreItemRankV2BindingImpl;
import com.obvenor.drama.databinding.StoreItemVerticalBindingImpl;
import com.obvenor.drama.databinding.StoreItemVerticalNewBindingImpl;
import com.obvenor.drama.databinding.StoreItemVideoBindingImpl;
import com.obvenor.drama.databinding.StoreItemWatchHistoryBindingImpl;
import com.obvenor.drama.databinding.StoreItemWatchHistoryV2BindingImpl;
import com.obvenor.drama.databinding.StoreNewDramaComingSoonBindingImpl;
import com.obvenor.drama.databinding.StoreNewDramaOnlineBindingImpl;
import com.obvenor.drama.databinding.StoreSmallGridBindingImpl;
import com.obvenor.drama.databinding.StoreSmallGridNewBindingImpl;
import com.obvenor.drama.databinding.StoreSmallGridV2BindingImpl;
import com.obvenor.drama.databinding.ThemeActivityBindingImpl;
import com.obvenor.drama.databinding.ViewActionItemBindingImpl;
import com.obvenor.drama.databinding.ViewAlbumHintLevelBindingImpl;
import com.obvenor.drama.databinding.ViewBottomNavifationBindingImpl;
import com.obvenor.drama.databinding.ViewBottomNavigationV2BindingImpl;
import com.obvenor.drama.databinding.ViewCollectionEmptyBindingImpl;
import com.obvenor.drama.databinding.ViewContinueWatchingPromptBindingImpl;
import com.obvenor.drama.databinding.ViewDownloadEmptyBindingImpl;
import com.obvenor.drama.databinding.ViewDownloadGoingItemBindingImpl;
import com.obvenor.drama.databinding.ViewDownloadResultItemBindingImpl;
import com.obvenor.drama.databinding.ViewDownloadedItemBindingImpl;
import com.obvenor.drama.databinding.ViewDownloadingItemBindingImpl;
import com.obvenor.drama.databinding.ViewHomeMembershipBtnBindingImpl;
import com.obvenor.drama.databinding.ViewIntrodutionHeaderBindingImpl;
import com.obvenor.drama.databinding.ViewItemAboutBindingImpl;
import com.obvenor.drama.databinding.ViewItemBonusReceivedBindingImpl;
import com.obvenor.drama.databinding.ViewItemChapterUnlockBindingImpl;
import com.obvenor.drama.databinding.ViewItemPointsDetailBindingImpl;
import com.obvenor.drama.databinding.ViewItemPrivilegeInfoBindingImpl;
import com.obvenor.drama.databinding.ViewItemTransactionHistoryBindingImpl;
import com.obvenor.drama.databinding.ViewLanguageItemBindingImpl;
import com.obvenor.drama.databinding.ViewMemberAdspaceChapterListBindingImpl;
import com.obvenor.drama.databinding.ViewMemberAdspacePlaysceneBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipCoinsHintBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipInfoCardBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipPrivilegesBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipProductBigItemBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipProductBtnBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipProductContainerBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipProductItemBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipReserveBindingImpl;
import com.obvenor.drama.databinding.ViewMembershipReserveItemViewBindingImpl;
import com.obvenor.drama.databinding.ViewMultiSubscribeItemBindingImpl;
import com.obvenor.drama.databinding.ViewMylistBottomPushBindingImpl;
import com.obvenor.drama.databinding.ViewPendantBindingImpl;
import com.obvenor.drama.databinding.ViewRecommendTitleBindingImpl;
import com.obvenor.drama.databinding.ViewSearchHistoryBindingImpl;
import com.obvenor.drama.databinding.ViewSearchRecommendBindingImpl;
import com.obvenor.drama.databinding.ViewSearchTitleBarBindingImpl;
import com.obvenor.drama.databinding.ViewSearchTrendingBindingImpl;
import com.obvenor.drama.databinding.ViewSubscribeManageBindingImpl;
import com.obvenor.drama.databinding.ViewTextBtnBindingImpl;
import com.obvenor.drama.databinding.ViewTitleBarBindingImpl;
import com.obvenor.drama.databinding.ViewTriggerWarningBindingImpl;

import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each local number appears in up to four places that must agree: its LAYOUT_ constant, its put
 * into layoutIds, its case in the block method chosen by (number - 1) / 50 and, for layouts whose
 * single-view case wraps the root in an array, a case in the View[] overload. The layout's tag
 * string also belongs in LayoutIdNames so getLayoutId can answer for it. A number that is in
 * layoutIds but has no case in its block makes getDataBinder return null rather than throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because getDataBinder treats 0 as not found. SparseIntArray.get returns
   * 0 for a key it does not hold, so a constant of 0 could not be told apart from an unknown
   * layout. Number 1 falls in block (1 - 1) / 50 = 0 and is served by getBindingForLayouts1To50.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  /**
   * Constants 1 to 31 cover the activity_ layouts. Their cases in the first block pass the root
   * view straight to the binding constructor, and none of them has a case in the View[] overload,
   * so that overload returns null for every one of them.
   */
  private static final int LAYOUT_ACTIVITYADRTB = 2;

  private static final int LAYOUT_ACTIVITYALBUM = 3;

  private static final int LAYOUT_ACTIVITYBONUSRECEIVED = 4;

  private static final int LAYOUT_ACTIVITYCHAPTERSUNLOCKED = 5;

  private static final int LAYOUT_ACTIVITYDEBUG = 6;

  private static final int LAYOUT_ACTIVITYDEV = 7;

  private static final int LAYOUT_ACTIVITYDOWNLOADCENTER = 8;

  private static final int LAYOUT_ACTIVITYDOWNLOADONGOING = 9;

  private static final int LAYOUT_ACTIVITYDOWNLOADRESULT = 10;

  private static final int LAYOUT_ACTIVITYDOWNLOADSELECT = 11;

  private static final int LAYOUT_ACTIVITYGIFTCENTER = 12;

  private static final int LAYOUT_ACTIVITYLANGUAGESETTING = 13;

  private static final int LAYOUT_ACTIVITYLOGIN = 14;

  private static final int LAYOUT_ACTIVITYMAIN = 15;

  private static final int LAYOUT_ACTIVITYMEMBERSHIP = 16;

  private static final int LAYOUT_ACTIVITYMEMBERSHIPV2 = 17;

  private static final int LAYOUT_ACTIVITYPOINTSDETAIL = 18;

  private static final int LAYOUT_ACTIVITYRANKING = 19;

  private static final int LAYOUT_ACTIVITYRECHARGE = 20;

  private static final int LAYOUT_ACTIVITYREDEEMCODE = 21;

  private static final int LAYOUT_ACTIVITYSEARCH = 22;

  private static final int LAYOUT_ACTIVITYSETTING = 23;

  private static final int LAYOUT_ACTIVITYSUBMANAGE = 24;

  private static final int LAYOUT_ACTIVITYTAG = 25;

  /**
   * Local number 26, in block (26 - 1) / 50 = 0. Its number comes from the resource id like any
   * other; only the later tag test differs from its neighbours.
   */
  private static final int LAYOUT_ACTIVITYTRAILER = 26;

  private static final int LAYOUT_ACTIVITYTRANSACTIONHISTORY = 27;

  private static final int LAYOUT_ACTIVITYWALLET = 28;

  private static final int LAYOUT_ACTIVITYWATCHHISTORY = 29;

  private static final int LAYOUT_ACTIVITYWEB = 30;

  private static final int LAYOUT_ACTIVITYWELFARE = 31;

  /**
   * Number 32 opens a run through 44 whose single-view cases wrap the root as new View[]{view}.
   * Each of these layouts also has a case in the View[] overload, which hands the caller's array
   * to the same constructor unchanged.
   */
  private static final int LAYOUT_ADTASKEXTRACOINSPROGRESS = 32;

  private static final int LAYOUT_ADTASKREWARDPROGRESS = 33;

  /**
   * Number 34. It is served by both getDataBinder overloads, and both compare the tag with the
   * same literal, layout/category_empty_view_0.
   */
  private static final int LAYOUT_CATEGORYEMPTYVIEW = 34;

  private static final int LAYOUT_CATEGORYSUMMARYVIEW = 35;

  private static final int LAYOUT_CATEGORYTABITEM = 36;

  private static final int LAYOUT_COLLECTIONITEMGRID = 37;

  private static final int LAYOUT_COLLECTIONMANAGER = 38;

  private static final int LAYOUT_COMPONENTMEMBERCHOICE = 39;

  private static final int LAYOUT_COMPONENTMEMBERTIPS = 40;

  private static final int LAYOUT_COMPONENTMEMBERSHIPCARD = 41;

  private static final int LAYOUT_COMPONENTMEMBERSHIPPRIVILEGES = 42;

  private static final int LAYOUT_COMPONENTMEMBERSHIPPRODUCT = 43;

  private static final int LAYOUT_COMPONENTPOINTSREDEMPTION = 44;

  /**
   * Numbers 45 to 50 are the dialog_ layouts before the block boundary. Their cases pass the root
   * directly and none appears in the View[] switch.
   */
  private static final int LAYOUT_DIALOGALBUMDETAIL = 45;

  private static final int LAYOUT_DIALOGHOMEMEMBER = 46;

  private static final int LAYOUT_DIALOGHOTRECOMMEND = 47;

  private static final int LAYOUT_DIALOGNEWDRAMARESERVE = 48;

  private static final int LAYOUT_DIALOGPERSONALIZEDRECOMMEND = 49;

  /**
   * 50 is the last number in block 0, since (50 - 1) / 50 = 0. The next constant moves to block 1.
   */
  private static final int LAYOUT_DIALOGRECHARGESUBACTIVITIES = 50;

  /**
   * 51 is the first number of block 1: (51 - 1) / 50 = 1, so dialog_tp_action is handled by
   * getBindingForLayouts51To100.
   */
  private static final int LAYOUT_DIALOGTPACTION = 51;

  /**
   * Number 52. Both getDataBinder overloads and LayoutIdNames use MyuaxwGYRXnp.CiAJALZpJVjkDlf for
   * its tag, so all three follow that constant together whenever it changes.
   */
  private static final int LAYOUT_DOWNLOADGOINGMANAGEVIEW = 52;

  private static final int LAYOUT_DOWNLOADSELECTVIEW = 53;

  /**
   * Number 54, first of the fragment_ run from 54 to 66. Every one of these passes its root
   * directly and has no View[] case.
   */
  private static final int LAYOUT_FRAGMENTALBUM = 54;

  private static final int LAYOUT_FRAGMENTCOLLECTION = 55;

  private static final int LAYOUT_FRAGMENTMEMBERSHIPPOINTS = 56;

  private static final int LAYOUT_FRAGMENTMINE = 57;

  private static final int LAYOUT_FRAGMENTMYLIST = 58;

  private static final int LAYOUT_FRAGMENTRANKING = 59;

  private static final int LAYOUT_FRAGMENTSTORE = 60;

  private static final int LAYOUT_FRAGMENTSTORECATEGORY = 61;

  private static final int LAYOUT_FRAGMENTSTOREEXPLORE = 62;

  private static final int LAYOUT_FRAGMENTSTOREFORYOU = 63;

  private static final int LAYOUT_FRAGMENTSTORENEWDRAMA = 64;

  private static final int LAYOUT_FRAGMENTSTORERANKING = 65;

  private static final int LAYOUT_FRAGMENTWELFAREV2 = 66;

  /**
   * Number 67 is the first layout after the fragment_ run to be wrapped in an array again, and it
   * has a matching case in the View[] overload.
   */
  private static final int LAYOUT_HISTORYWATCHITEM = 67;

  private static final int LAYOUT_ITEMALBUM = 68;

  /**
   * Numbers 69 to 71 pass the root directly and have no View[] case, unlike item_album (68) and
   * item_interactive_option (72) on either side of them.
   */
  private static final int LAYOUT_ITEMALBUMDETAILSELECTTAB = 69;

  private static final int LAYOUT_ITEMCOLLECTIONRANKGRID = 70;

  private static final int LAYOUT_ITEMGIFTCENTERTAB = 71;

  private static final int LAYOUT_ITEMINTERACTIVEOPTION = 72;

  private static final int LAYOUT_ITEMMEMBERCHOICE = 73;

  private static final int LAYOUT_ITEMMEMBERSHIPPRIVILEGES = 74;

  private static final int LAYOUT_ITEMMEMBERSHIPPRODUCT = 75;

  private static final int LAYOUT_ITEMNATIVEAD = 76;

  private static final int LAYOUT_ITEMPOINTSREDEMPTION = 77;

  private static final int LAYOUT_ITEMRANKING = 78;

  private static final int LAYOUT_ITEMRECHARGETITLE = 79;

  private static final int LAYOUT_ITEMRESERVED = 80;

  private static final int LAYOUT_ITEMSEARCHRECOMMEND = 81;

  private static final int LAYOUT_ITEMSEARCHRECOMMENDNEW = 82;

  private static final int LAYOUT_ITEMSEARCHRESULT = 83;

  private static final int LAYOUT_ITEMSEARCHRESULTNEW = 84;

  private static final int LAYOUT_ITEMSEARCHSUGGEST = 85;

  private static final int LAYOUT_ITEMSEARCHSUGGESTNEW = 86;

  private static final int LAYOUT_ITEMSEARCHTRENDING = 87;

  private static final int LAYOUT_ITEMSELECTALBUM = 88;

  private static final int LAYOUT_ITEMSELECTALBUMTAB = 89;

  private static final int LAYOUT_ITEMSELECTQUALITY = 90;

  /**
   * The tab layouts numbered 89, 91, 95 and 96 pass the root directly and have no View[] case,
   * while the item layouts around them are wrapped and appear in both overloads.
   */
  private static final int LAYOUT_ITEMSHARETAB = 91;

  private static final int LAYOUT_ITEMSHAREVIEW = 92;

  private static final int LAYOUT_ITEMSIGNIN = 93;

  private static final int LAYOUT_ITEMSTOREFORYOU = 94;

  private static final int LAYOUT_ITEMSTORERANKINGTAB = 95;

  private static final int LAYOUT_ITEMSTORETAB = 96;

  private static final int LAYOUT_ITEMSUBREPURCHASE = 97;

  private static final int LAYOUT_ITEMTASK = 98;

  /**
   * Number 99, layout_collection_rank_grid, passes its root directly; item_collection_rank_grid at
   * 70 is handled the same way.
   */
  private static final int LAYOUT_LAYOUTCOLLECTIONRANKGRID = 99;

  /**
   * 100 is the last number of block 1: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_LAYOUTHOMEMEMDILALOGSUB = 100;

  /**
   * 101 starts block 2, since (101 - 1) / 50 = 2, and is handled by getBindingForLayouts101To150.
   * The two store title bars, 101 and 102, pass the root directly and have no View[] case.
   */
  private static final int LAYOUT_LAYOUTSTORETITLEBAR = 101;

  private static final int LAYOUT_LAYOUTSTORETITLEBARV2 = 102;

  private static final int LAYOUT_RECHARGEITEMONETIME = 103;

  private static final int LAYOUT_RECHARGEITEMONETIMEV2 = 104;

  /**
   * Number 105 accepts two tags, a layout/ form and a layout-ldrtl/ form, and each builds its own
   * binding class. LayoutIdNames holds both forms as keys for the same R.layout value, while
   * layoutIds holds a single entry for the shared resource id.
   */
  private static final int LAYOUT_RECHARGEITEMSUBMIXED = 105;

  /**
   * Number 106 uses the same two-tag scheme as 105. Its cases test the layout-ldrtl/ tag first,
   * which cannot change the outcome because the two strings differ.
   */
  private static final int LAYOUT_RECHARGEITEMSUBONLY = 106;

  private static final int LAYOUT_RECHARGERIGHTSITEM = 107;

  private static final int LAYOUT_STORECOLUMNTITLEV2 = 108;

  private static final int LAYOUT_STORECOMPONENTBANNER = 109;

  private static final int LAYOUT_STORECOMPONENTBANNERV2 = 110;

  private static final int LAYOUT_STORECOMPONENTBIGPICLATERAL = 111;

  private static final int LAYOUT_STORECOMPONENTCARDLATERAL = 112;

  private static final int LAYOUT_STORECOMPONENTGRID = 113;

  private static final int LAYOUT_STORECOMPONENTVERTICAL = 114;

  private static final int LAYOUT_STORECOMPONENTWATCHHISTORY = 115;

  private static final int LAYOUT_STOREITEMBIGPICLATERALNEW = 116;

  private static final int LAYOUT_STOREITEMCARDLATERAL = 117;

  private static final int LAYOUT_STOREITEMGRIDNEW = 118;

  private static final int LAYOUT_STOREITEMGRIDVIEWV2 = 119;

  private static final int LAYOUT_STOREITEMHORIZONTAL = 120;

  private static final int LAYOUT_STOREITEMMOSTPOPULAR = 121;

  private static final int LAYOUT_STOREITEMMOSTPOPULARV2 = 122;

  private static final int LAYOUT_STOREITEMNEWDRAMARESERVE = 123;

  private static final int LAYOUT_STOREITEMNEWDRAMARESERVEV2 = 124;

  private static final int LAYOUT_STOREITEMRANK = 125;

  private static final int LAYOUT_STOREITEMRANKV2 = 126;

  private static final int LAYOUT_STOREITEMVERTICAL = 127;

  private static final int LAYOUT_STOREITEMVERTICALNEW = 128;

  private static final int LAYOUT_STOREITEMVIDEO = 129;

  private static final int LAYOUT_STOREITEMWATCHHISTORY = 130;

  private static final int LAYOUT_STOREITEMWATCHHISTORYV2 = 131;

  private static final int LAYOUT_STORENEWDRAMACOMINGSOON = 132;

  private static final int LAYOUT_STORENEWDRAMAONLINE = 133;

  private static final int LAYOUT_STORESMALLGRID = 134;

  private static final int LAYOUT_STORESMALLGRIDNEW = 135;

  private static final int LAYOUT_STORESMALLGRIDV2 = 136;

  /**
   * Number 137, theme_activity, passes the root directly and has no View[] case. Every number from
   * 103 to 136 before it, and from 138 to 150 after it, is wrapped.
   */
  private static final int LAYOUT_THEMEACTIVITY = 137;

  private static final int LAYOUT_VIEWACTIONITEM = 138;

  private static final int LAYOUT_VIEWALBUMHINTLEVEL = 139;

  private static final int LAYOUT_VIEWBOTTOMNAVIFATION = 140;

  private static final int LAYOUT_VIEWBOTTOMNAVIGATIONV2 = 141;

  private static final int LAYOUT_VIEWCOLLECTIONEMPTY = 142;

  private static final int LAYOUT_VIEWCONTINUEWATCHINGPROMPT = 143;

  private static final int LAYOUT_VIEWDOWNLOADEMPTY = 144;

  private static final int LAYOUT_VIEWDOWNLOADGOINGITEM = 145;

  private static final int LAYOUT_VIEWDOWNLOADRESULTITEM = 146;

  private static final int LAYOUT_VIEWDOWNLOADEDITEM = 147;

  private static final int LAYOUT_VIEWDOWNLOADINGITEM = 148;

  private static final int LAYOUT_VIEWHOMEMEMBERSHIPBTN = 149;

  /**
   * 150 is the last number of block 2: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_VIEWINTRODUTIONHEADER = 150;

  /**
   * 151 starts block 3, since (151 - 1) / 50 = 3. view_item_about is wrapped in the single-view
   * path and also has a View[] case.
   */
  private static final int LAYOUT_VIEWITEMABOUT = 151;

  private static final int LAYOUT_VIEWITEMBONUSRECEIVED = 152;

  private static final int LAYOUT_VIEWITEMCHAPTERUNLOCK = 153;

  private static final int LAYOUT_VIEWITEMPOINTSDETAIL = 154;

  private static final int LAYOUT_VIEWITEMPRIVILEGEINFO = 155;

  private static final int LAYOUT_VIEWITEMTRANSACTIONHISTORY = 156;

  private static final int LAYOUT_VIEWLANGUAGEITEM = 157;

  /**
   * Numbers 158 and 159 pass the root directly and have no View[] case. Among 151 to 180 the only
   * other direct layout is 170, view_mylist_bottom_push.
   */
  private static final int LAYOUT_VIEWMEMBERADSPACECHAPTERLIST = 158;

  private static final int LAYOUT_VIEWMEMBERADSPACEPLAYSCENE = 159;

  private static final int LAYOUT_VIEWMEMBERSHIPCOINSHINT = 160;

  private static final int LAYOUT_VIEWMEMBERSHIPINFOCARD = 161;

  private static final int LAYOUT_VIEWMEMBERSHIPPRIVILEGES = 162;

  private static final int LAYOUT_VIEWMEMBERSHIPPRODUCTBIGITEM = 163;

  private static final int LAYOUT_VIEWMEMBERSHIPPRODUCTBTN = 164;

  private static final int LAYOUT_VIEWMEMBERSHIPPRODUCTCONTAINER = 165;

  private static final int LAYOUT_VIEWMEMBERSHIPPRODUCTITEM = 166;

  private static final int LAYOUT_VIEWMEMBERSHIPRESERVE = 167;

  private static final int LAYOUT_VIEWMEMBERSHIPRESERVEITEMVIEW = 168;

  private static final int LAYOUT_VIEWMULTISUBSCRIBEITEM = 169;

  private static final int LAYOUT_VIEWMYLISTBOTTOMPUSH = 170;

  private static final int LAYOUT_VIEWPENDANT = 171;

  private static final int LAYOUT_VIEWRECOMMENDTITLE = 172;

  private static final int LAYOUT_VIEWSEARCHHISTORY = 173;

  private static final int LAYOUT_VIEWSEARCHRECOMMEND = 174;

  private static final int LAYOUT_VIEWSEARCHTITLEBAR = 175;

  private static final int LAYOUT_VIEWSEARCHTRENDING = 176;

  private static final int LAYOUT_VIEWSUBSCRIBEMANAGE = 177;

  private static final int LAYOUT_VIEWTEXTBTN = 178;

  private static final int LAYOUT_VIEWTITLEBAR = 179;

  /**
   * 180 is the last constant of the name-ordered run.
   */
  private static final int LAYOUT_VIEWTRIGGERWARNING = 180;

  /**
   * 181 follows the name-ordered run instead of sitting among the activity_ numbers. (181 - 1) /
   * 50 = 3, so getDataBinder sends it to getBindingForLayouts151To180, whose name stops at 180 but
   * which does hold its case. It passes the root directly and has no View[] case.
   */
  private static final int LAYOUT_ACTIVITYVIDEOQUALITYSETTING = 181;

  /**
   * Maps each R.layout resource id to its local number. The constructor argument is only an
   * initial capacity: the static block puts 181 entries and SparseIntArray grows as needed. The
   * field is public and mutable, so an entry added or removed at run time changes what every later
   * getDataBinder call resolves.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(180);

  static {
    // Runs once when the class initializes, before any getDataBinder call can read the table. The
    // 181 keys are distinct layout resources, so no put overwrites another; a second put for an
    // existing key would replace its number without any error.
    layoutIds.put(com.obvenor.drama.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    layoutIds.put(com.obvenor.drama.R.layout.activity_ad_rtb, LAYOUT_ACTIVITYADRTB);
    layoutIds.put(com.obvenor.drama.R.layout.activity_album, LAYOUT_ACTIVITYALBUM);
    layoutIds.put(com.obvenor.drama.R.layout.activity_bonus_received, LAYOUT_ACTIVITYBONUSRECEIVED);
    layoutIds.put(com.obvenor.drama.R.layout.activity_chapters_unlocked, LAYOUT_ACTIVITYCHAPTERSUNLOCKED);
    layoutIds.put(com.obvenor.drama.R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    layoutIds.put(com.obvenor.drama.R.layout.activity_dev, LAYOUT_ACTIVITYDEV);
    layoutIds.put(com.obvenor.drama.R.layout.activity_download_center, LAYOUT_ACTIVITYDOWNLOADCENTER);
    layoutIds.put(com.obvenor.drama.R.layout.activity_download_ongoing, LAYOUT_ACTIVITYDOWNLOADONGOING);
    layoutIds.put(com.obvenor.drama.R.layout.activity_download_result, LAYOUT_ACTIVITYDOWNLOADRESULT);
    layoutIds.put(com.obvenor.drama.R.layout.activity_download_select, LAYOUT_ACTIVITYDOWNLOADSELECT);
    layoutIds.put(com.obvenor.drama.R.layout.activity_gift_center, LAYOUT_ACTIVITYGIFTCENTER);
    layoutIds.put(com.obvenor.drama.R.layout.activity_language_setting, LAYOUT_ACTIVITYLANGUAGESETTING);
    layoutIds.put(com.obvenor.drama.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    // activity_main maps to 15, which (15 - 1) / 50 = 0 places in the first block method.
    layoutIds.put(com.obvenor.drama.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(com.obvenor.drama.R.layout.activity_membership, LAYOUT_ACTIVITYMEMBERSHIP);
    layoutIds.put(com.obvenor.drama.R.layout.activity_membership_v2, LAYOUT_ACTIVITYMEMBERSHIPV2);
    layoutIds.put(com.obvenor.drama.R.layout.activity_points_detail, LAYOUT_ACTIVITYPOINTSDETAIL);
    layoutIds.put(com.obvenor.drama.R.layout.activity_ranking, LAYOUT_ACTIVITYRANKING);
    layoutIds.put(com.obvenor.drama.R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    layoutIds.put(com.obvenor.drama.R.layout.activity_redeem_code, LAYOUT_ACTIVITYREDEEMCODE);
    layoutIds.put(com.obvenor.drama.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    layoutIds.put(com.obvenor.drama.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    layoutIds.put(com.obvenor.drama.R.layout.activity_sub_manage, LAYOUT_ACTIVITYSUBMANAGE);
    layoutIds.put(com.obvenor.drama.R.layout.activity_tag, LAYOUT_ACTIVITYTAG);
    // activity_trailer maps to 26. The lookup here is by resource id only; the constant its case
    // uses for the tag test plays no part in this step.
    layoutIds.put(com.obvenor.drama.R.layout.activity_trailer, LAYOUT_ACTIVITYTRAILER);
    layoutIds.put(com.obvenor.drama.R.layout.activity_transaction_history, LAYOUT_ACTIVITYTRANSACTIONHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.activity_wallet, LAYOUT_ACTIVITYWALLET);
    layoutIds.put(com.obvenor.drama.R.layout.activity_watch_history, LAYOUT_ACTIVITYWATCHHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    layoutIds.put(com.obvenor.drama.R.layout.activity_welfare, LAYOUT_ACTIVITYWELFARE);
    layoutIds.put(com.obvenor.drama.R.layout.ad_task_extra_coins_progress, LAYOUT_ADTASKEXTRACOINSPROGRESS);
    layoutIds.put(com.obvenor.drama.R.layout.ad_task_reward_progress, LAYOUT_ADTASKREWARDPROGRESS);
    layoutIds.put(com.obvenor.drama.R.layout.category_empty_view, LAYOUT_CATEGORYEMPTYVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.category_summary_view, LAYOUT_CATEGORYSUMMARYVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.category_tab_item, LAYOUT_CATEGORYTABITEM);
    layoutIds.put(com.obvenor.drama.R.layout.collection_item_grid, LAYOUT_COLLECTIONITEMGRID);
    layoutIds.put(com.obvenor.drama.R.layout.collection_manager, LAYOUT_COLLECTIONMANAGER);
    layoutIds.put(com.obvenor.drama.R.layout.component_member_choice, LAYOUT_COMPONENTMEMBERCHOICE);
    layoutIds.put(com.obvenor.drama.R.layout.component_member_tips, LAYOUT_COMPONENTMEMBERTIPS);
    layoutIds.put(com.obvenor.drama.R.layout.component_membership_card, LAYOUT_COMPONENTMEMBERSHIPCARD);
    layoutIds.put(com.obvenor.drama.R.layout.component_membership_privileges, LAYOUT_COMPONENTMEMBERSHIPPRIVILEGES);
    layoutIds.put(com.obvenor.drama.R.layout.component_membership_product, LAYOUT_COMPONENTMEMBERSHIPPRODUCT);
    layoutIds.put(com.obvenor.drama.R.layout.component_points_redemption, LAYOUT_COMPONENTPOINTSREDEMPTION);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_album_detail, LAYOUT_DIALOGALBUMDETAIL);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_home_member, LAYOUT_DIALOGHOMEMEMBER);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_hot_recommend, LAYOUT_DIALOGHOTRECOMMEND);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_new_drama_reserve, LAYOUT_DIALOGNEWDRAMARESERVE);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_personalized_recommend, LAYOUT_DIALOGPERSONALIZEDRECOMMEND);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_recharge_sub_activities, LAYOUT_DIALOGRECHARGESUBACTIVITIES);
    layoutIds.put(com.obvenor.drama.R.layout.dialog_tp_action, LAYOUT_DIALOGTPACTION);
    // download_going_manage_view maps to 52, which goes to block (52 - 1) / 50 = 1.
    layoutIds.put(com.obvenor.drama.R.layout.download_going_manage_view, LAYOUT_DOWNLOADGOINGMANAGEVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.download_select_view, LAYOUT_DOWNLOADSELECTVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_collection, LAYOUT_FRAGMENTCOLLECTION);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_membership_points, LAYOUT_FRAGMENTMEMBERSHIPPOINTS);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_mylist, LAYOUT_FRAGMENTMYLIST);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store_category, LAYOUT_FRAGMENTSTORECATEGORY);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store_explore, LAYOUT_FRAGMENTSTOREEXPLORE);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store_for_you, LAYOUT_FRAGMENTSTOREFORYOU);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store_new_drama, LAYOUT_FRAGMENTSTORENEWDRAMA);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_store_ranking, LAYOUT_FRAGMENTSTORERANKING);
    layoutIds.put(com.obvenor.drama.R.layout.fragment_welfare_v2, LAYOUT_FRAGMENTWELFAREV2);
    layoutIds.put(com.obvenor.drama.R.layout.history_watch_item, LAYOUT_HISTORYWATCHITEM);
    layoutIds.put(com.obvenor.drama.R.layout.item_album, LAYOUT_ITEMALBUM);
    layoutIds.put(com.obvenor.drama.R.layout.item_album_detail_select_tab, LAYOUT_ITEMALBUMDETAILSELECTTAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_collection_rank_grid, LAYOUT_ITEMCOLLECTIONRANKGRID);
    layoutIds.put(com.obvenor.drama.R.layout.item_gift_center_tab, LAYOUT_ITEMGIFTCENTERTAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_interactive_option, LAYOUT_ITEMINTERACTIVEOPTION);
    layoutIds.put(com.obvenor.drama.R.layout.item_member_choice, LAYOUT_ITEMMEMBERCHOICE);
    layoutIds.put(com.obvenor.drama.R.layout.item_membership_privileges, LAYOUT_ITEMMEMBERSHIPPRIVILEGES);
    layoutIds.put(com.obvenor.drama.R.layout.item_membership_product, LAYOUT_ITEMMEMBERSHIPPRODUCT);
    layoutIds.put(com.obvenor.drama.R.layout.item_native_ad, LAYOUT_ITEMNATIVEAD);
    layoutIds.put(com.obvenor.drama.R.layout.item_points_redemption, LAYOUT_ITEMPOINTSREDEMPTION);
    layoutIds.put(com.obvenor.drama.R.layout.item_ranking, LAYOUT_ITEMRANKING);
    layoutIds.put(com.obvenor.drama.R.layout.item_recharge_title, LAYOUT_ITEMRECHARGETITLE);
    layoutIds.put(com.obvenor.drama.R.layout.item_reserved, LAYOUT_ITEMRESERVED);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_recommend, LAYOUT_ITEMSEARCHRECOMMEND);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_recommend_new, LAYOUT_ITEMSEARCHRECOMMENDNEW);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_result, LAYOUT_ITEMSEARCHRESULT);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_result_new, LAYOUT_ITEMSEARCHRESULTNEW);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_suggest, LAYOUT_ITEMSEARCHSUGGEST);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_suggest_new, LAYOUT_ITEMSEARCHSUGGESTNEW);
    layoutIds.put(com.obvenor.drama.R.layout.item_search_trending, LAYOUT_ITEMSEARCHTRENDING);
    layoutIds.put(com.obvenor.drama.R.layout.item_select_album, LAYOUT_ITEMSELECTALBUM);
    layoutIds.put(com.obvenor.drama.R.layout.item_select_album_tab, LAYOUT_ITEMSELECTALBUMTAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_select_quality, LAYOUT_ITEMSELECTQUALITY);
    layoutIds.put(com.obvenor.drama.R.layout.item_share_tab, LAYOUT_ITEMSHARETAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_share_view, LAYOUT_ITEMSHAREVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.item_sign_in, LAYOUT_ITEMSIGNIN);
    layoutIds.put(com.obvenor.drama.R.layout.item_store_for_you, LAYOUT_ITEMSTOREFORYOU);
    layoutIds.put(com.obvenor.drama.R.layout.item_store_ranking_tab, LAYOUT_ITEMSTORERANKINGTAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_store_tab, LAYOUT_ITEMSTORETAB);
    layoutIds.put(com.obvenor.drama.R.layout.item_sub_repurchase, LAYOUT_ITEMSUBREPURCHASE);
    layoutIds.put(com.obvenor.drama.R.layout.item_task, LAYOUT_ITEMTASK);
    layoutIds.put(com.obvenor.drama.R.layout.layout_collection_rank_grid, LAYOUT_LAYOUTCOLLECTIONRANKGRID);
    layoutIds.put(com.obvenor.drama.R.layout.layout_home_mem_dilalog_sub, LAYOUT_LAYOUTHOMEMEMDILALOGSUB);
    layoutIds.put(com.obvenor.drama.R.layout.layout_store_titlebar, LAYOUT_LAYOUTSTORETITLEBAR);
    layoutIds.put(com.obvenor.drama.R.layout.layout_store_titlebar_v2, LAYOUT_LAYOUTSTORETITLEBARV2);
    layoutIds.put(com.obvenor.drama.R.layout.recharge_item_one_time, LAYOUT_RECHARGEITEMONETIME);
    layoutIds.put(com.obvenor.drama.R.layout.recharge_item_one_time_v2, LAYOUT_RECHARGEITEMONETIMEV2);
    // The layout-ldrtl variant of recharge_item_sub_mixed shares this one resource id, so the
    // table needs only this entry. The block method tells the two variants apart by tag alone.
    layoutIds.put(com.obvenor.drama.R.layout.recharge_item_sub_mixed, LAYOUT_RECHARGEITEMSUBMIXED);
    // 105 and 106 are the only numbers with two accepted tags; every other layout accepts exactly
    // one string.
    layoutIds.put(com.obvenor.drama.R.layout.recharge_item_sub_only, LAYOUT_RECHARGEITEMSUBONLY);
    layoutIds.put(com.obvenor.drama.R.layout.recharge_rights_item, LAYOUT_RECHARGERIGHTSITEM);
    layoutIds.put(com.obvenor.drama.R.layout.store_column_title_v2, LAYOUT_STORECOLUMNTITLEV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_banner, LAYOUT_STORECOMPONENTBANNER);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_banner_v2, LAYOUT_STORECOMPONENTBANNERV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_big_pic_lateral, LAYOUT_STORECOMPONENTBIGPICLATERAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_card_lateral, LAYOUT_STORECOMPONENTCARDLATERAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_grid, LAYOUT_STORECOMPONENTGRID);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_vertical, LAYOUT_STORECOMPONENTVERTICAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_component_watch_history, LAYOUT_STORECOMPONENTWATCHHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_big_pic_lateral_new, LAYOUT_STOREITEMBIGPICLATERALNEW);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_card_lateral, LAYOUT_STOREITEMCARDLATERAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_grid_new, LAYOUT_STOREITEMGRIDNEW);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_grid_view_v2, LAYOUT_STOREITEMGRIDVIEWV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_horizontal, LAYOUT_STOREITEMHORIZONTAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_most_popular, LAYOUT_STOREITEMMOSTPOPULAR);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_most_popular_v2, LAYOUT_STOREITEMMOSTPOPULARV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_new_drama_reserve, LAYOUT_STOREITEMNEWDRAMARESERVE);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_new_drama_reserve_v2, LAYOUT_STOREITEMNEWDRAMARESERVEV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_rank, LAYOUT_STOREITEMRANK);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_rank_v2, LAYOUT_STOREITEMRANKV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_vertical, LAYOUT_STOREITEMVERTICAL);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_vertical_new, LAYOUT_STOREITEMVERTICALNEW);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_video, LAYOUT_STOREITEMVIDEO);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_watch_history, LAYOUT_STOREITEMWATCHHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.store_item_watch_history_v2, LAYOUT_STOREITEMWATCHHISTORYV2);
    layoutIds.put(com.obvenor.drama.R.layout.store_new_drama_coming_soon, LAYOUT_STORENEWDRAMACOMINGSOON);
    layoutIds.put(com.obvenor.drama.R.layout.store_new_drama_online, LAYOUT_STORENEWDRAMAONLINE);
    layoutIds.put(com.obvenor.drama.R.layout.store_small_grid, LAYOUT_STORESMALLGRID);
    layoutIds.put(com.obvenor.drama.R.layout.store_small_grid_new, LAYOUT_STORESMALLGRIDNEW);
    layoutIds.put(com.obvenor.drama.R.layout.store_small_grid_v2, LAYOUT_STORESMALLGRIDV2);
    // theme_activity maps to 137, in block (137 - 1) / 50 = 2.
    layoutIds.put(com.obvenor.drama.R.layout.theme_activity, LAYOUT_THEMEACTIVITY);
    layoutIds.put(com.obvenor.drama.R.layout.view_action_item, LAYOUT_VIEWACTIONITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_album_hint_level, LAYOUT_VIEWALBUMHINTLEVEL);
    layoutIds.put(com.obvenor.drama.R.layout.view_bottom_navifation, LAYOUT_VIEWBOTTOMNAVIFATION);
    layoutIds.put(com.obvenor.drama.R.layout.view_bottom_navigation_v2, LAYOUT_VIEWBOTTOMNAVIGATIONV2);
    layoutIds.put(com.obvenor.drama.R.layout.view_collection_empty, LAYOUT_VIEWCOLLECTIONEMPTY);
    layoutIds.put(com.obvenor.drama.R.layout.view_continue_watching_prompt, LAYOUT_VIEWCONTINUEWATCHINGPROMPT);
    layoutIds.put(com.obvenor.drama.R.layout.view_download_empty, LAYOUT_VIEWDOWNLOADEMPTY);
    layoutIds.put(com.obvenor.drama.R.layout.view_download_going_item, LAYOUT_VIEWDOWNLOADGOINGITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_download_result_item, LAYOUT_VIEWDOWNLOADRESULTITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_downloaded_item, LAYOUT_VIEWDOWNLOADEDITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_downloading_item, LAYOUT_VIEWDOWNLOADINGITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_home_membership_btn, LAYOUT_VIEWHOMEMEMBERSHIPBTN);
    layoutIds.put(com.obvenor.drama.R.layout.view_introdution_header, LAYOUT_VIEWINTRODUTIONHEADER);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_about, LAYOUT_VIEWITEMABOUT);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_bonus_received, LAYOUT_VIEWITEMBONUSRECEIVED);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_chapter_unlock, LAYOUT_VIEWITEMCHAPTERUNLOCK);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_points_detail, LAYOUT_VIEWITEMPOINTSDETAIL);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_privilege_info, LAYOUT_VIEWITEMPRIVILEGEINFO);
    layoutIds.put(com.obvenor.drama.R.layout.view_item_transaction_history, LAYOUT_VIEWITEMTRANSACTIONHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.view_language_item, LAYOUT_VIEWLANGUAGEITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_member_adspace_chapter_list, LAYOUT_VIEWMEMBERADSPACECHAPTERLIST);
    layoutIds.put(com.obvenor.drama.R.layout.view_member_adspace_playscene, LAYOUT_VIEWMEMBERADSPACEPLAYSCENE);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_coins_hint, LAYOUT_VIEWMEMBERSHIPCOINSHINT);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_info_card, LAYOUT_VIEWMEMBERSHIPINFOCARD);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_privileges, LAYOUT_VIEWMEMBERSHIPPRIVILEGES);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_product_big_item, LAYOUT_VIEWMEMBERSHIPPRODUCTBIGITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_product_btn, LAYOUT_VIEWMEMBERSHIPPRODUCTBTN);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_product_container, LAYOUT_VIEWMEMBERSHIPPRODUCTCONTAINER);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_product_item, LAYOUT_VIEWMEMBERSHIPPRODUCTITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_reserve, LAYOUT_VIEWMEMBERSHIPRESERVE);
    layoutIds.put(com.obvenor.drama.R.layout.view_membership_reserve_item_view, LAYOUT_VIEWMEMBERSHIPRESERVEITEMVIEW);
    layoutIds.put(com.obvenor.drama.R.layout.view_multi_subscribe_item, LAYOUT_VIEWMULTISUBSCRIBEITEM);
    layoutIds.put(com.obvenor.drama.R.layout.view_mylist_bottom_push, LAYOUT_VIEWMYLISTBOTTOMPUSH);
    layoutIds.put(com.obvenor.drama.R.layout.view_pendant, LAYOUT_VIEWPENDANT);
    layoutIds.put(com.obvenor.drama.R.layout.view_recommend_title, LAYOUT_VIEWRECOMMENDTITLE);
    layoutIds.put(com.obvenor.drama.R.layout.view_search_history, LAYOUT_VIEWSEARCHHISTORY);
    layoutIds.put(com.obvenor.drama.R.layout.view_search_recommend, LAYOUT_VIEWSEARCHRECOMMEND);
    layoutIds.put(com.obvenor.drama.R.layout.view_search_title_bar, LAYOUT_VIEWSEARCHTITLEBAR);
    layoutIds.put(com.obvenor.drama.R.layout.view_search_trending, LAYOUT_VIEWSEARCHTRENDING);
    layoutIds.put(com.obvenor.drama.R.layout.view_subscribe_manage, LAYOUT_VIEWSUBSCRIBEMANAGE);
    layoutIds.put(com.obvenor.drama.R.layout.view_text_btn, LAYOUT_VIEWTEXTBTN);
    layoutIds.put(com.obvenor.drama.R.layout.view_title_bar, LAYOUT_VIEWTITLEBAR);
    layoutIds.put(com.obvenor.drama.R.layout.view_trigger_warning, LAYOUT_VIEWTRIGGERWARNING);
    // activity_video_quality_setting maps to 181 and is put last, matching its constant's place
    // after view_trigger_warning.
    layoutIds.put(com.obvenor.drama.R.layout.activity_video_quality_setting, LAYOUT_ACTIVITYVIDEOQUALITYSETTING);
  }

  /**
   * Builds the binding for one inflated root. Data goes from resource id to local number through
   * layoutIds, then to a block index, a block method, a tag test and a constructor. Example:
   * R.layout.item_task gives 98, and (98 - 1) / 50 = 1 selects getBindingForLayouts51To100. A tag
   * of layout/item_task_0 then returns new ItemTaskBindingImpl(component, new View[]{view}), while
   * any other non-null tag throws IllegalArgumentException. A layoutId missing from layoutIds
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module, or any int never put into layoutIds, reads as 0 here because 0 is
    // SparseIntArray.get's default.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Everything inside runs only for a known layout. An unknown id returns null without reading
    // the view's tag at all.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view. It must equal the string checked in the matching case,
      // in the form layout/<name>_0 or, for the two right-to-left variants, layout-ldrtl/<name>_0
      // (activity_trailer and download_going_manage_view carry a held constant instead).
      final Object tag = view.getTag();
      // A null tag fails here with RuntimeException before any block runs. Without this check,
      // each case's literal.equals(null) would be false and the case would throw
      // IllegalArgumentException with "Received: null", so callers would see a different exception
      // type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into blocks of 50 ids, each handled by its own method
      int blockIndex = (localizedLayoutId - 1) / 50;
      // Block 0 covers 1 to 50; for example 26 gives (26 - 1) / 50 = 0. Integer division
      // truncates, so 1 is subtracted first: without it, 50 would compute 50 / 50 = 1 and land in
      // the wrong block.
      if (blockIndex == 0) {
        return getBindingForLayouts1To50(component, view, localizedLayoutId, tag);
      }
      // Block 1 covers 51 to 100, since (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1.
      if (blockIndex == 1) {
        return getBindingForLayouts51To100(component, view, localizedLayoutId, tag);
      }
      // Block 2 covers 101 to 150; for example 137 (theme_activity) gives (137 - 1) / 50 = 2.
      if (blockIndex == 2) {
        return getBindingForLayouts101To150(component, view, localizedLayoutId, tag);
      }
      // Block 3 starts at 151. The highest number, 181, gives (181 - 1) / 50 = 3 and lands here
      // too. A number above 200 would give 4, pass none of these tests and fall to the final
      // return null.
      if (blockIndex == 3) {
        return getBindingForLayouts151To180(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when layoutIds has no entry for layoutId. Every number the table holds, 1 to 181,
    // gives a block index from 0 to 3 and returns from inside its block method.
    return null;
  }

  /**
   * Handles local numbers 1 to 50. Each case either returns a new binding or throws, so no case
   * falls through to the next, and a number outside 1 to 50 matches nothing and returns null.
   * getDataBinder has already rejected a null tag; a direct caller passing null instead gets
   * IllegalArgumentException from the matching case.
   */
  public final ViewDataBinding getBindingForLayouts1To50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // The literal's equals is used, so a non-String tag, such as an Integer, fails the test the
      // same way a wrong string does. A root that carries layout/activity_about_0 yields the
      // binding.
      case  LAYOUT_ACTIVITYABOUT: {
        if ("layout/activity_about_0".equals(tag)) {
          return new ActivityAboutBindingImpl(component, view);
        }
        // Example: a root tagged layout/activity_web_0, passed with R.layout.activity_about, ends
        // here with "The tag for activity_about is invalid. Received: layout/activity_web_0". The
        // message always names the layout this case stands for, not the one the tag names.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADRTB: {
        if ("layout/activity_ad_rtb_0".equals(tag)) {
          return new ActivityAdRtbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ad_rtb is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALBUM: {
        if ("layout/activity_album_0".equals(tag)) {
          return new ActivityAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_album is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBONUSRECEIVED: {
        if ("layout/activity_bonus_received_0".equals(tag)) {
          return new ActivityBonusReceivedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bonus_received is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHAPTERSUNLOCKED: {
        if ("layout/activity_chapters_unlocked_0".equals(tag)) {
          return new ActivityChaptersUnlockedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chapters_unlocked is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEBUG: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEV: {
        if ("layout/activity_dev_0".equals(tag)) {
          return new ActivityDevBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dev is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOWNLOADCENTER: {
        if ("layout/activity_download_center_0".equals(tag)) {
          return new ActivityDownloadCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOWNLOADONGOING: {
        if ("layout/activity_download_ongoing_0".equals(tag)) {
          return new ActivityDownloadOngoingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_ongoing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOWNLOADRESULT: {
        if ("layout/activity_download_result_0".equals(tag)) {
          return new ActivityDownloadResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOWNLOADSELECT: {
        if ("layout/activity_download_select_0".equals(tag)) {
          return new ActivityDownloadSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGIFTCENTER: {
        if ("layout/activity_gift_center_0".equals(tag)) {
          return new ActivityGiftCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGESETTING: {
        if ("layout/activity_language_setting_0".equals(tag)) {
          return new ActivityLanguageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSHIP: {
        if ("layout/activity_membership_0".equals(tag)) {
          return new ActivityMembershipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSHIPV2: {
        if ("layout/activity_membership_v2_0".equals(tag)) {
          return new ActivityMembershipV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOINTSDETAIL: {
        if ("layout/activity_points_detail_0".equals(tag)) {
          return new ActivityPointsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANKING: {
        if ("layout/activity_ranking_0".equals(tag)) {
          return new ActivityRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECHARGE: {
        if ("layout/activity_recharge_0".equals(tag)) {
          return new ActivityRechargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREDEEMCODE: {
        if ("layout/activity_redeem_code_0".equals(tag)) {
          return new ActivityRedeemCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_redeem_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUBMANAGE: {
        if ("layout/activity_sub_manage_0".equals(tag)) {
          return new ActivitySubManageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sub_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTAG: {
        if ("layout/activity_tag_0".equals(tag)) {
          return new ActivityTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRAILER: {
        if (mtCgzSlXvxQYK.jUqhgWLqaMI.equals(tag)) {
          return new ActivityTrailerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trailer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRANSACTIONHISTORY: {
        if ("layout/activity_transaction_history_0".equals(tag)) {
          return new ActivityTransactionHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transaction_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWALLET: {
        if ("layout/activity_wallet_0".equals(tag)) {
          return new ActivityWalletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWATCHHISTORY: {
        if ("layout/activity_watch_history_0".equals(tag)) {
          return new ActivityWatchHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_watch_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWELFARE: {
        if ("layout/activity_welfare_0".equals(tag)) {
          return new ActivityWelfareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_welfare is invalid. Received: " + tag);
      }
      // First case that wraps the root. new View[]{view} gives the constructor a one-element
      // array, the same shape the View[] overload passes through, so one constructor signature
      // serves both entry points.
      case  LAYOUT_ADTASKEXTRACOINSPROGRESS: {
        if ("layout/ad_task_extra_coins_progress_0".equals(tag)) {
          return new AdTaskExtraCoinsProgressBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for ad_task_extra_coins_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ADTASKREWARDPROGRESS: {
        if ("layout/ad_task_reward_progress_0".equals(tag)) {
          return new AdTaskRewardProgressBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for ad_task_reward_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYEMPTYVIEW: {
        if ("layout/category_empty_view_0".equals(tag)) {
          return new CategoryEmptyViewBindingImpl(component, new View[]{view});
        }
        // Only this case in the single-view path builds its message prefix from MyuaxwGYRXnp.rKX
        // instead of a literal. The tag accepted above is still the plain literal, and the View[]
        // case for this layout uses a literal message.
        throw new IllegalArgumentException(MyuaxwGYRXnp.rKX + tag);
      }
      case  LAYOUT_CATEGORYSUMMARYVIEW: {
        if ("layout/category_summary_view_0".equals(tag)) {
          return new CategorySummaryViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for category_summary_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYTABITEM: {
        if ("layout/category_tab_item_0".equals(tag)) {
          return new CategoryTabItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for category_tab_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COLLECTIONITEMGRID: {
        if ("layout/collection_item_grid_0".equals(tag)) {
          return new CollectionItemGridBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for collection_item_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_COLLECTIONMANAGER: {
        if ("layout/collection_manager_0".equals(tag)) {
          return new CollectionManagerBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for collection_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTMEMBERCHOICE: {
        if ("layout/component_member_choice_0".equals(tag)) {
          return new ComponentMemberChoiceBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_member_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTMEMBERTIPS: {
        if ("layout/component_member_tips_0".equals(tag)) {
          return new ComponentMemberTipsBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_member_tips is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTMEMBERSHIPCARD: {
        if ("layout/component_membership_card_0".equals(tag)) {
          return new ComponentMembershipCardBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_membership_card is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTMEMBERSHIPPRIVILEGES: {
        if ("layout/component_membership_privileges_0".equals(tag)) {
          return new ComponentMembershipPrivilegesBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_membership_privileges is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTMEMBERSHIPPRODUCT: {
        if ("layout/component_membership_product_0".equals(tag)) {
          return new ComponentMembershipProductBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_membership_product is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPONENTPOINTSREDEMPTION: {
        if ("layout/component_points_redemption_0".equals(tag)) {
          return new ComponentPointsRedemptionBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for component_points_redemption is invalid. Received: " + tag);
      }
      // From dialog_album_detail to the end of the block, the cases return to passing the root
      // directly, and none of these dialog_ layouts appears in the View[] switch.
      case  LAYOUT_DIALOGALBUMDETAIL: {
        if ("layout/dialog_album_detail_0".equals(tag)) {
          return new DialogAlbumDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_album_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHOMEMEMBER: {
        if ("layout/dialog_home_member_0".equals(tag)) {
          return new DialogHomeMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_home_member is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHOTRECOMMEND: {
        if ("layout/dialog_hot_recommend_0".equals(tag)) {
          return new DialogHotRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hot_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNEWDRAMARESERVE: {
        if ("layout/dialog_new_drama_reserve_0".equals(tag)) {
          return new DialogNewDramaReserveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_drama_reserve is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPERSONALIZEDRECOMMEND: {
        if ("layout/dialog_personalized_recommend_0".equals(tag)) {
          return new DialogPersonalizedRecommendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_personalized_recommend is invalid. Received: " + tag);
      }
      // Number 50, the last case of this block. A number of 51 would already have been routed to
      // getBindingForLayouts51To100 by getDataBinder.
      case  LAYOUT_DIALOGRECHARGESUBACTIVITIES: {
        if ("layout/dialog_recharge_sub_activities_0".equals(tag)) {
          return new DialogRechargeSubActivitiesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_recharge_sub_activities is invalid. Received: " + tag);
      }
    }
    // Reached only for a number outside 1 to 50, which getDataBinder never routes here, since
    // block index 0 implies 1 to 50.
    return null;
  }

  /**
   * Handles local numbers 51 to 100 under the same contract as the first block: a non-null tag is
   * expected, each case returns or throws, and an unmatched number returns null. The fragment_
   * layouts (54 to 66) and the tab layouts here receive the root directly; most item_ layouts
   * receive it wrapped in a one-element array.
   */
  public final ViewDataBinding getBindingForLayouts51To100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 51, first case of this block. The root goes to the constructor directly, and
      // dialog_tp_action has no case in the View[] overload.
      case  LAYOUT_DIALOGTPACTION: {
        if ("layout/dialog_tp_action_0".equals(tag)) {
          return new DialogTpActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tp_action is invalid. Received: " + tag);
      }
      // download_going_manage_view is built from a wrapped array here. Like the View[] overload,
      // it accepts the tag held in a shared constant, which the layout root carries.
      case  LAYOUT_DOWNLOADGOINGMANAGEVIEW: {
        if (MyuaxwGYRXnp.CiAJALZpJVjkDlf.equals(tag)) {
          return new DownloadGoingManageViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for download_going_manage_view is invalid. Received: " + tag);
      }
      // download_select_view, number 53, is wrapped like 52 before it, and both also have View[]
      // cases.
      case  LAYOUT_DOWNLOADSELECTVIEW: {
        if ("layout/download_select_view_0".equals(tag)) {
          return new DownloadSelectViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for download_select_view is invalid. Received: " + tag);
      }
      // The tag must equal the literal layout/fragment_album_0 here. LayoutIdNames stores
      // R.layout.fragment_album under DownloadStrings.layoutKey instead, so getLayoutId resolves
      // this layout from whatever string that field holds.
      case  LAYOUT_FRAGMENTALBUM: {
        if ("layout/fragment_album_0".equals(tag)) {
          return new FragmentAlbumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLECTION: {
        if ("layout/fragment_collection_0".equals(tag)) {
          return new FragmentCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEMBERSHIPPOINTS: {
        if ("layout/fragment_membership_points_0".equals(tag)) {
          return new FragmentMembershipPointsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_membership_points is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINE: {
        if ("layout/fragment_mine_0".equals(tag)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYLIST: {
        if ("layout/fragment_mylist_0".equals(tag)) {
          return new FragmentMylistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mylist is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKING: {
        if ("layout/fragment_ranking_0".equals(tag)) {
          return new FragmentRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
      }
      // fragment_store, number 60. Like every fragment_ case from 54 to 66, it receives the root
      // view directly.
      case  LAYOUT_FRAGMENTSTORE: {
        if ("layout/fragment_store_0".equals(tag)) {
          return new FragmentStoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORECATEGORY: {
        if ("layout/fragment_store_category_0".equals(tag)) {
          return new FragmentStoreCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_category is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTOREEXPLORE: {
        if ("layout/fragment_store_explore_0".equals(tag)) {
          return new FragmentStoreExploreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_explore is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTOREFORYOU: {
        if ("layout/fragment_store_for_you_0".equals(tag)) {
          return new FragmentStoreForYouBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_for_you is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORENEWDRAMA: {
        if ("layout/fragment_store_new_drama_0".equals(tag)) {
          return new FragmentStoreNewDramaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_new_drama is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORERANKING: {
        if ("layout/fragment_store_ranking_0".equals(tag)) {
          return new FragmentStoreRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWELFAREV2: {
        if ("layout/fragment_welfare_v2_0".equals(tag)) {
          return new FragmentWelfareV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_welfare_v2 is invalid. Received: " + tag);
      }
      // history_watch_item, number 67, is wrapped again after the fragment_ run, and the View[]
      // overload has a case for it.
      case  LAYOUT_HISTORYWATCHITEM: {
        if ("layout/history_watch_item_0".equals(tag)) {
          return new HistoryWatchItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for history_watch_item is invalid. Received: " + tag);
      }
      // item_album, number 68, is wrapped. The next three cases, 69 to 71, pass the root directly.
      case  LAYOUT_ITEMALBUM: {
        if ("layout/item_album_0".equals(tag)) {
          return new ItemAlbumBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
      }
      // Number 69 is built from the bare root, so a caller holding only an array of roots cannot
      // obtain this binding through the View[] overload.
      case  LAYOUT_ITEMALBUMDETAILSELECTTAB: {
        if ("layout/item_album_detail_select_tab_0".equals(tag)) {
          return new ItemAlbumDetailSelectTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_album_detail_select_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLLECTIONRANKGRID: {
        if ("layout/item_collection_rank_grid_0".equals(tag)) {
          return new ItemCollectionRankGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collection_rank_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGIFTCENTERTAB: {
        if ("layout/item_gift_center_tab_0".equals(tag)) {
          return new ItemGiftCenterTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_center_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERACTIVEOPTION: {
        if ("layout/item_interactive_option_0".equals(tag)) {
          return new ItemInteractiveOptionBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_interactive_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERCHOICE: {
        if ("layout/item_member_choice_0".equals(tag)) {
          return new ItemMemberChoiceBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_member_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERSHIPPRIVILEGES: {
        if ("layout/item_membership_privileges_0".equals(tag)) {
          return new ItemMembershipPrivilegesBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_membership_privileges is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERSHIPPRODUCT: {
        if ("layout/item_membership_product_0".equals(tag)) {
          return new ItemMembershipProductBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_membership_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNATIVEAD: {
        if ("layout/item_native_ad_0".equals(tag)) {
          return new ItemNativeAdBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_native_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOINTSREDEMPTION: {
        if ("layout/item_points_redemption_0".equals(tag)) {
          return new ItemPointsRedemptionBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_points_redemption is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRANKING: {
        if ("layout/item_ranking_0".equals(tag)) {
          return new ItemRankingBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECHARGETITLE: {
        if ("layout/item_recharge_title_0".equals(tag)) {
          return new ItemRechargeTitleBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_recharge_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESERVED: {
        if ("layout/item_reserved_0".equals(tag)) {
          return new ItemReservedBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_reserved is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRECOMMEND: {
        if ("layout/item_search_recommend_0".equals(tag)) {
          return new ItemSearchRecommendBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRECOMMENDNEW: {
        if ("layout/item_search_recommend_new_0".equals(tag)) {
          return new ItemSearchRecommendNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_recommend_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRESULT: {
        if ("layout/item_search_result_0".equals(tag)) {
          return new ItemSearchResultBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRESULTNEW: {
        if ("layout/item_search_result_new_0".equals(tag)) {
          return new ItemSearchResultNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_result_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSUGGEST: {
        if ("layout/item_search_suggest_0".equals(tag)) {
          return new ItemSearchSuggestBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_suggest is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSUGGESTNEW: {
        if ("layout/item_search_suggest_new_0".equals(tag)) {
          return new ItemSearchSuggestNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_suggest_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHTRENDING: {
        if ("layout/item_search_trending_0".equals(tag)) {
          return new ItemSearchTrendingBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_search_trending is invalid. Received: " + tag);
      }
      // item_select_album (88) is wrapped, while item_select_album_tab (89) in the next case is
      // not.
      case  LAYOUT_ITEMSELECTALBUM: {
        if ("layout/item_select_album_0".equals(tag)) {
          return new ItemSelectAlbumBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_select_album is invalid. Received: " + tag);
      }
      // The tab variant receives the root directly. The View[] switch goes from 88 straight to 90
      // and has no case for it.
      case  LAYOUT_ITEMSELECTALBUMTAB: {
        if ("layout/item_select_album_tab_0".equals(tag)) {
          return new ItemSelectAlbumTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_album_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTQUALITY: {
        if ("layout/item_select_quality_0".equals(tag)) {
          return new ItemSelectQualityBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_select_quality is invalid. Received: " + tag);
      }
      // item_share_tab (91) passes the root directly, while item_share_view (92) in the next case
      // is wrapped.
      case  LAYOUT_ITEMSHARETAB: {
        if ("layout/item_share_tab_0".equals(tag)) {
          return new ItemShareTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREVIEW: {
        if ("layout/item_share_view_0".equals(tag)) {
          return new ItemShareViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_share_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIGNIN: {
        if ("layout/item_sign_in_0".equals(tag)) {
          return new ItemSignInBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_sign_in is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTOREFORYOU: {
        if ("layout/item_store_for_you_0".equals(tag)) {
          return new ItemStoreForYouBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_store_for_you is invalid. Received: " + tag);
      }
      // The two store tab layouts, 95 and 96, pass the root directly. item_store_for_you (94)
      // before them and item_sub_repurchase (97) after them are wrapped.
      case  LAYOUT_ITEMSTORERANKINGTAB: {
        if ("layout/item_store_ranking_tab_0".equals(tag)) {
          return new ItemStoreRankingTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_store_ranking_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTORETAB: {
        if ("layout/item_store_tab_0".equals(tag)) {
          return new ItemStoreTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_store_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBREPURCHASE: {
        if ("layout/item_sub_repurchase_0".equals(tag)) {
          return new ItemSubRepurchaseBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_sub_repurchase is invalid. Received: " + tag);
      }
      // Number 98, the layout in the getDataBinder example. The root arrives wrapped, and the
      // View[] overload has a matching case that forwards the caller's array.
      case  LAYOUT_ITEMTASK: {
        if ("layout/item_task_0".equals(tag)) {
          return new ItemTaskBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
      }
      // Number 99 passes the root directly and has no View[] case.
      case  LAYOUT_LAYOUTCOLLECTIONRANKGRID: {
        if ("layout/layout_collection_rank_grid_0".equals(tag)) {
          return new LayoutCollectionRankGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_collection_rank_grid is invalid. Received: " + tag);
      }
      // Number 100, last case of this block, is wrapped. The View[] overload handles it too.
      case  LAYOUT_LAYOUTHOMEMEMDILALOGSUB: {
        if ("layout/layout_home_mem_dilalog_sub_0".equals(tag)) {
          return new LayoutHomeMemDilalogSubBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_home_mem_dilalog_sub is invalid. Received: " + tag);
      }
    }
    // Reached only for a number outside 51 to 100, which getDataBinder never routes here.
    return null;
  }

  /**
   * Handles local numbers 101 to 150. Apart from 101, 102 and 137, every case here wraps the root
   * and has a matching View[] case. Two cases, 105 and 106, accept two different tags and choose
   * between two binding classes.
   */
  public final ViewDataBinding getBindingForLayouts101To150(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 101 passes the root directly, and so does 102 in the next case.
      case  LAYOUT_LAYOUTSTORETITLEBAR: {
        if ("layout/layout_store_titlebar_0".equals(tag)) {
          return new LayoutStoreTitlebarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_store_titlebar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTORETITLEBARV2: {
        if ("layout/layout_store_titlebar_v2_0".equals(tag)) {
          return new LayoutStoreTitlebarV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_store_titlebar_v2 is invalid. Received: " + tag);
      }
      // recharge_item_one_time (103) starts a wrapped run that lasts through 136.
      case  LAYOUT_RECHARGEITEMONETIME: {
        if ("layout/recharge_item_one_time_0".equals(tag)) {
          return new RechargeItemOneTimeBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for recharge_item_one_time is invalid. Received: " + tag);
      }
      case  LAYOUT_RECHARGEITEMONETIMEV2: {
        if ("layout/recharge_item_one_time_v2_0".equals(tag)) {
          return new RechargeItemOneTimeV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for recharge_item_one_time_v2 is invalid. Received: " + tag);
      }
      // The plain layout/ tag is tested first, then the layout-ldrtl/ tag. Each builds its own
      // class, RechargeItemSubMixedBindingImpl or RechargeItemSubMixedBindingLdrtlImpl, from the
      // same wrapped root. A tag that matches neither string throws below.
      case  LAYOUT_RECHARGEITEMSUBMIXED: {
        if ("layout/recharge_item_sub_mixed_0".equals(tag)) {
          return new RechargeItemSubMixedBindingImpl(component, new View[]{view});
        }
        // The layout-ldrtl/ prefix names the resource folder with Android's right-to-left
        // layout-direction qualifier, so a root inflated from that variant carries this tag and
        // gets the Ldrtl binding.
        if ("layout-ldrtl/recharge_item_sub_mixed_0".equals(tag)) {
          return new RechargeItemSubMixedBindingLdrtlImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for recharge_item_sub_mixed is invalid. Received: " + tag);
      }
      // Same two-tag scheme as 105, but the layout-ldrtl/ tag is tested first. Since the two
      // strings differ, the order cannot change which class is built.
      case  LAYOUT_RECHARGEITEMSUBONLY: {
        if ("layout-ldrtl/recharge_item_sub_only_0".equals(tag)) {
          return new RechargeItemSubOnlyBindingLdrtlImpl(component, new View[]{view});
        }
        if ("layout/recharge_item_sub_only_0".equals(tag)) {
          return new RechargeItemSubOnlyBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for recharge_item_sub_only is invalid. Received: " + tag);
      }
      // recharge_rights_item, 107, returns to a single accepted tag.
      case  LAYOUT_RECHARGERIGHTSITEM: {
        if ("layout/recharge_rights_item_0".equals(tag)) {
          return new RechargeRightsItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for recharge_rights_item is invalid. Received: " + tag);
      }
      // store_column_title_v2, 108, begins the store_ run that ends at 136. Every case in it is
      // wrapped and has a View[] case.
      case  LAYOUT_STORECOLUMNTITLEV2: {
        if ("layout/store_column_title_v2_0".equals(tag)) {
          return new StoreColumnTitleV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_column_title_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTBANNER: {
        if ("layout/store_component_banner_0".equals(tag)) {
          return new StoreComponentBannerBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTBANNERV2: {
        if ("layout/store_component_banner_v2_0".equals(tag)) {
          return new StoreComponentBannerV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_banner_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTBIGPICLATERAL: {
        if ("layout/store_component_big_pic_lateral_0".equals(tag)) {
          return new StoreComponentBigPicLateralBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_big_pic_lateral is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTCARDLATERAL: {
        if ("layout/store_component_card_lateral_0".equals(tag)) {
          return new StoreComponentCardLateralBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_card_lateral is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTGRID: {
        if ("layout/store_component_grid_0".equals(tag)) {
          return new StoreComponentGridBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTVERTICAL: {
        if ("layout/store_component_vertical_0".equals(tag)) {
          return new StoreComponentVerticalBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_vertical is invalid. Received: " + tag);
      }
      case  LAYOUT_STORECOMPONENTWATCHHISTORY: {
        if ("layout/store_component_watch_history_0".equals(tag)) {
          return new StoreComponentWatchHistoryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_component_watch_history is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMBIGPICLATERALNEW: {
        if ("layout/store_item_big_pic_lateral_new_0".equals(tag)) {
          return new StoreItemBigPicLateralNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_big_pic_lateral_new is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMCARDLATERAL: {
        if ("layout/store_item_card_lateral_0".equals(tag)) {
          return new StoreItemCardLateralBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_card_lateral is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMGRIDNEW: {
        if ("layout/store_item_grid_new_0".equals(tag)) {
          return new StoreItemGridNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_grid_new is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMGRIDVIEWV2: {
        if ("layout/store_item_grid_view_v2_0".equals(tag)) {
          return new StoreItemGridViewV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_grid_view_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMHORIZONTAL: {
        if ("layout/store_item_horizontal_0".equals(tag)) {
          return new StoreItemHorizontalBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMMOSTPOPULAR: {
        if ("layout/store_item_most_popular_0".equals(tag)) {
          return new StoreItemMostPopularBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_most_popular is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMMOSTPOPULARV2: {
        if ("layout/store_item_most_popular_v2_0".equals(tag)) {
          return new StoreItemMostPopularV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_most_popular_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMNEWDRAMARESERVE: {
        if ("layout/store_item_new_drama_reserve_0".equals(tag)) {
          return new StoreItemNewDramaReserveBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_new_drama_reserve is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMNEWDRAMARESERVEV2: {
        if ("layout/store_item_new_drama_reserve_v2_0".equals(tag)) {
          return new StoreItemNewDramaReserveV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_new_drama_reserve_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMRANK: {
        if ("layout/store_item_rank_0".equals(tag)) {
          return new StoreItemRankBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_rank is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMRANKV2: {
        if ("layout/store_item_rank_v2_0".equals(tag)) {
          return new StoreItemRankV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_rank_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMVERTICAL: {
        if ("layout/store_item_vertical_0".equals(tag)) {
          return new StoreItemVerticalBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_vertical is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMVERTICALNEW: {
        if ("layout/store_item_vertical_new_0".equals(tag)) {
          return new StoreItemVerticalNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_vertical_new is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMVIDEO: {
        if ("layout/store_item_video_0".equals(tag)) {
          return new StoreItemVideoBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_video is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMWATCHHISTORY: {
        if ("layout/store_item_watch_history_0".equals(tag)) {
          return new StoreItemWatchHistoryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_watch_history is invalid. Received: " + tag);
      }
      case  LAYOUT_STOREITEMWATCHHISTORYV2: {
        if ("layout/store_item_watch_history_v2_0".equals(tag)) {
          return new StoreItemWatchHistoryV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_item_watch_history_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STORENEWDRAMACOMINGSOON: {
        if ("layout/store_new_drama_coming_soon_0".equals(tag)) {
          return new StoreNewDramaComingSoonBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_new_drama_coming_soon is invalid. Received: " + tag);
      }
      case  LAYOUT_STORENEWDRAMAONLINE: {
        if ("layout/store_new_drama_online_0".equals(tag)) {
          return new StoreNewDramaOnlineBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_new_drama_online is invalid. Received: " + tag);
      }
      case  LAYOUT_STORESMALLGRID: {
        if ("layout/store_small_grid_0".equals(tag)) {
          return new StoreSmallGridBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_small_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_STORESMALLGRIDNEW: {
        if ("layout/store_small_grid_new_0".equals(tag)) {
          return new StoreSmallGridNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_small_grid_new is invalid. Received: " + tag);
      }
      case  LAYOUT_STORESMALLGRIDV2: {
        if ("layout/store_small_grid_v2_0".equals(tag)) {
          return new StoreSmallGridV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for store_small_grid_v2 is invalid. Received: " + tag);
      }
      // Number 137 passes the root directly and is the only such layout between 103 and 150.
      case  LAYOUT_THEMEACTIVITY: {
        if ("layout/theme_activity_0".equals(tag)) {
          return new ThemeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for theme_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWACTIONITEM: {
        if ("layout/view_action_item_0".equals(tag)) {
          return new ViewActionItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_action_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWALBUMHINTLEVEL: {
        if ("layout/view_album_hint_level_0".equals(tag)) {
          return new ViewAlbumHintLevelBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_album_hint_level is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWBOTTOMNAVIFATION: {
        if ("layout/view_bottom_navifation_0".equals(tag)) {
          return new ViewBottomNavifationBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_bottom_navifation is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWBOTTOMNAVIGATIONV2: {
        if ("layout/view_bottom_navigation_v2_0".equals(tag)) {
          return new ViewBottomNavigationV2BindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_bottom_navigation_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOLLECTIONEMPTY: {
        if ("layout/view_collection_empty_0".equals(tag)) {
          return new ViewCollectionEmptyBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_collection_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCONTINUEWATCHINGPROMPT: {
        if ("layout/view_continue_watching_prompt_0".equals(tag)) {
          return new ViewContinueWatchingPromptBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_continue_watching_prompt is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDOWNLOADEMPTY: {
        if ("layout/view_download_empty_0".equals(tag)) {
          return new ViewDownloadEmptyBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDOWNLOADGOINGITEM: {
        if ("layout/view_download_going_item_0".equals(tag)) {
          return new ViewDownloadGoingItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_going_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDOWNLOADRESULTITEM: {
        if ("layout/view_download_result_item_0".equals(tag)) {
          return new ViewDownloadResultItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_result_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDOWNLOADEDITEM: {
        if ("layout/view_downloaded_item_0".equals(tag)) {
          return new ViewDownloadedItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_downloaded_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDOWNLOADINGITEM: {
        if ("layout/view_downloading_item_0".equals(tag)) {
          return new ViewDownloadingItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_downloading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOMEMEMBERSHIPBTN: {
        if ("layout/view_home_membership_btn_0".equals(tag)) {
          return new ViewHomeMembershipBtnBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_home_membership_btn is invalid. Received: " + tag);
      }
      // Number 150, last case of this block. 151 belongs to getBindingForLayouts151To180.
      case  LAYOUT_VIEWINTRODUTIONHEADER: {
        if ("layout/view_introdution_header_0".equals(tag)) {
          return new ViewIntrodutionHeaderBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_introdution_header is invalid. Received: " + tag);
      }
    }
    // Reached only for a number outside 101 to 150.
    return null;
  }

  /**
   * Handles 151 to 181, although its name ends at 180: getDataBinder routes 181 here because (181
   * - 1) / 50 = 3. Numbers 158, 159, 170 and 181 pass the root directly. The rest are wrapped and
   * also appear in the View[] overload.
   */
  public final ViewDataBinding getBindingForLayouts151To180(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // In this single-view case the tag must be the literal layout/view_item_about_0, which
      // LayoutIdNames also uses as its key. The View[] case for the same layout compares
      // StringConstants.bindingTag instead.
      case  LAYOUT_VIEWITEMABOUT: {
        if ("layout/view_item_about_0".equals(tag)) {
          return new ViewItemAboutBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_about is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWITEMBONUSRECEIVED: {
        if ("layout/view_item_bonus_received_0".equals(tag)) {
          return new ViewItemBonusReceivedBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_bonus_received is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWITEMCHAPTERUNLOCK: {
        if ("layout/view_item_chapter_unlock_0".equals(tag)) {
          return new ViewItemChapterUnlockBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_chapter_unlock is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWITEMPOINTSDETAIL: {
        if ("layout/view_item_points_detail_0".equals(tag)) {
          return new ViewItemPointsDetailBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_points_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWITEMPRIVILEGEINFO: {
        if ("layout/view_item_privilege_info_0".equals(tag)) {
          return new ViewItemPrivilegeInfoBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_privilege_info is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWITEMTRANSACTIONHISTORY: {
        if ("layout/view_item_transaction_history_0".equals(tag)) {
          return new ViewItemTransactionHistoryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_item_transaction_history is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLANGUAGEITEM: {
        if ("layout/view_language_item_0".equals(tag)) {
          return new ViewLanguageItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_language_item is invalid. Received: " + tag);
      }
      // Number 158 passes the root directly and has no View[] case.
      case  LAYOUT_VIEWMEMBERADSPACECHAPTERLIST: {
        if ("layout/view_member_adspace_chapter_list_0".equals(tag)) {
          return new ViewMemberAdspaceChapterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_member_adspace_chapter_list is invalid. Received: " + tag);
      }
      // Number 159, like 158, passes the root directly and has no View[] case.
      case  LAYOUT_VIEWMEMBERADSPACEPLAYSCENE: {
        if ("layout/view_member_adspace_playscene_0".equals(tag)) {
          return new ViewMemberAdspacePlaysceneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_member_adspace_playscene is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPCOINSHINT: {
        if ("layout/view_membership_coins_hint_0".equals(tag)) {
          return new ViewMembershipCoinsHintBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_coins_hint is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPINFOCARD: {
        if ("layout/view_membership_info_card_0".equals(tag)) {
          return new ViewMembershipInfoCardBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_info_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPPRIVILEGES: {
        if ("layout/view_membership_privileges_0".equals(tag)) {
          return new ViewMembershipPrivilegesBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_privileges is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPPRODUCTBIGITEM: {
        if ("layout/view_membership_product_big_item_0".equals(tag)) {
          return new ViewMembershipProductBigItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_product_big_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPPRODUCTBTN: {
        if ("layout/view_membership_product_btn_0".equals(tag)) {
          return new ViewMembershipProductBtnBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_product_btn is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPPRODUCTCONTAINER: {
        if ("layout/view_membership_product_container_0".equals(tag)) {
          return new ViewMembershipProductContainerBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_product_container is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPPRODUCTITEM: {
        if ("layout/view_membership_product_item_0".equals(tag)) {
          return new ViewMembershipProductItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPRESERVE: {
        if ("layout/view_membership_reserve_0".equals(tag)) {
          return new ViewMembershipReserveBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_reserve is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMEMBERSHIPRESERVEITEMVIEW: {
        if ("layout/view_membership_reserve_item_view_0".equals(tag)) {
          return new ViewMembershipReserveItemViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_membership_reserve_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMULTISUBSCRIBEITEM: {
        if ("layout/view_multi_subscribe_item_0".equals(tag)) {
          return new ViewMultiSubscribeItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_multi_subscribe_item is invalid. Received: " + tag);
      }
      // Number 170 passes the root directly. The View[] switch goes from 169 to 171 without it.
      case  LAYOUT_VIEWMYLISTBOTTOMPUSH: {
        if ("layout/view_mylist_bottom_push_0".equals(tag)) {
          return new ViewMylistBottomPushBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_mylist_bottom_push is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPENDANT: {
        if ("layout/view_pendant_0".equals(tag)) {
          return new ViewPendantBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_pendant is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWRECOMMENDTITLE: {
        if ("layout/view_recommend_title_0".equals(tag)) {
          return new ViewRecommendTitleBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_recommend_title is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSEARCHHISTORY: {
        if ("layout/view_search_history_0".equals(tag)) {
          return new ViewSearchHistoryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_search_history is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSEARCHRECOMMEND: {
        if ("layout/view_search_recommend_0".equals(tag)) {
          return new ViewSearchRecommendBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_search_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSEARCHTITLEBAR: {
        if ("layout/view_search_title_bar_0".equals(tag)) {
          return new ViewSearchTitleBarBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_search_title_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSEARCHTRENDING: {
        if ("layout/view_search_trending_0".equals(tag)) {
          return new ViewSearchTrendingBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_search_trending is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSUBSCRIBEMANAGE: {
        if ("layout/view_subscribe_manage_0".equals(tag)) {
          return new ViewSubscribeManageBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_subscribe_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTEXTBTN: {
        if ("layout/view_text_btn_0".equals(tag)) {
          return new ViewTextBtnBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_text_btn is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTITLEBAR: {
        if ("layout/view_title_bar_0".equals(tag)) {
          return new ViewTitleBarBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_title_bar is invalid. Received: " + tag);
      }
      // Number 180, last of the name-ordered constants, is wrapped and has a View[] case.
      case  LAYOUT_VIEWTRIGGERWARNING: {
        if ("layout/view_trigger_warning_0".equals(tag)) {
          return new ViewTriggerWarningBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_trigger_warning is invalid. Received: " + tag);
      }
      // Number 181 passes the root directly and has no View[] case, so only this overload can
      // build ActivityVideoQualitySettingBindingImpl.
      case  LAYOUT_ACTIVITYVIDEOQUALITYSETTING: {
        if ("layout/activity_video_quality_setting_0".equals(tag)) {
          return new ActivityVideoQualitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_quality_setting is invalid. Received: " + tag);
      }
    }
    // Reached only for numbers outside 151 to 181.
    return null;
  }

  /**
   * Builds a binding from an array of roots. Only views[0]'s tag is checked, and the whole array
   * goes to the constructor unchanged. Layouts passed directly in the single-view path have no
   * case here, so the method returns null for them even when the tag is right; examples are
   * activity_about (1), theme_activity (137) and activity_video_quality_setting (181).
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view path: an unknown id reads as 0 and skips straight to return
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected; the tags of views[1] onward are neither read nor checked
      // here. For the one-element arrays the single-view path builds, views[0] is that same root.
      final Object tag = views[0].getTag();
      // As in the single-view path, a missing tag raises RuntimeException instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // One flat switch rather than blocks, since it holds only the layouts whose bindings take a
      // View[]. Its cases run from 32 to 180 in number order, with gaps wherever the single-view
      // path passes the root directly.
      switch(localizedLayoutId) {
        // Example: R.layout.ad_task_extra_coins_progress gives 32. With views[0] tagged
        // layout/ad_task_extra_coins_progress_0, the caller's array goes straight to
        // AdTaskExtraCoinsProgressBindingImpl; the single-view path builds a fresh one-element
        // array for the same constructor instead.
        case  LAYOUT_ADTASKEXTRACOINSPROGRESS: {
          if ("layout/ad_task_extra_coins_progress_0".equals(tag)) {
            return new AdTaskExtraCoinsProgressBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for ad_task_extra_coins_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ADTASKREWARDPROGRESS: {
          if ("layout/ad_task_reward_progress_0".equals(tag)) {
            return new AdTaskRewardProgressBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for ad_task_reward_progress is invalid. Received: " + tag);
        }
        // The wrong-tag message here is built from a plain literal, unlike the single-view case
        // for this layout.
        case  LAYOUT_CATEGORYEMPTYVIEW: {
          if ("layout/category_empty_view_0".equals(tag)) {
            return new CategoryEmptyViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for category_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYSUMMARYVIEW: {
          if ("layout/category_summary_view_0".equals(tag)) {
            return new CategorySummaryViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for category_summary_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYTABITEM: {
          if ("layout/category_tab_item_0".equals(tag)) {
            return new CategoryTabItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for category_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLECTIONITEMGRID: {
          if ("layout/collection_item_grid_0".equals(tag)) {
            return new CollectionItemGridBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for collection_item_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLECTIONMANAGER: {
          if ("layout/collection_manager_0".equals(tag)) {
            return new CollectionManagerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for collection_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTMEMBERCHOICE: {
          if ("layout/component_member_choice_0".equals(tag)) {
            return new ComponentMemberChoiceBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_member_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTMEMBERTIPS: {
          if ("layout/component_member_tips_0".equals(tag)) {
            return new ComponentMemberTipsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_member_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTMEMBERSHIPCARD: {
          if ("layout/component_membership_card_0".equals(tag)) {
            return new ComponentMembershipCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_membership_card is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTMEMBERSHIPPRIVILEGES: {
          if ("layout/component_membership_privileges_0".equals(tag)) {
            return new ComponentMembershipPrivilegesBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_membership_privileges is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTMEMBERSHIPPRODUCT: {
          if ("layout/component_membership_product_0".equals(tag)) {
            return new ComponentMembershipProductBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_membership_product is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTPOINTSREDEMPTION: {
          if ("layout/component_points_redemption_0".equals(tag)) {
            return new ComponentPointsRedemptionBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for component_points_redemption is invalid. Received: " + tag);
        }
        // Accepts the same constant tag as the single-view case for number 52, and a mismatch
        // produces the same message text in both overloads.
        case  LAYOUT_DOWNLOADGOINGMANAGEVIEW: {
          if (MyuaxwGYRXnp.CiAJALZpJVjkDlf.equals(tag)) {
            return new DownloadGoingManageViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for download_going_manage_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADSELECTVIEW: {
          if ("layout/download_select_view_0".equals(tag)) {
            return new DownloadSelectViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for download_select_view is invalid. Received: " + tag);
        }
        // The cases jump from 53 to 67: the fragment_ layouts 54 to 66 are built from a single
        // root and have no array form.
        case  LAYOUT_HISTORYWATCHITEM: {
          if ("layout/history_watch_item_0".equals(tag)) {
            return new HistoryWatchItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for history_watch_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUM: {
          if ("layout/item_album_0".equals(tag)) {
            return new ItemAlbumBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
        }
        // item_album (68) is followed by 72 here; 69 to 71 are skipped for the same reason as the
        // fragment_ layouts.
        case  LAYOUT_ITEMINTERACTIVEOPTION: {
          if ("layout/item_interactive_option_0".equals(tag)) {
            return new ItemInteractiveOptionBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_interactive_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERCHOICE: {
          if ("layout/item_member_choice_0".equals(tag)) {
            return new ItemMemberChoiceBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_member_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERSHIPPRIVILEGES: {
          if ("layout/item_membership_privileges_0".equals(tag)) {
            return new ItemMembershipPrivilegesBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_membership_privileges is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERSHIPPRODUCT: {
          if ("layout/item_membership_product_0".equals(tag)) {
            return new ItemMembershipProductBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_membership_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNATIVEAD: {
          if ("layout/item_native_ad_0".equals(tag)) {
            return new ItemNativeAdBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_native_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOINTSREDEMPTION: {
          if ("layout/item_points_redemption_0".equals(tag)) {
            return new ItemPointsRedemptionBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_points_redemption is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKING: {
          if ("layout/item_ranking_0".equals(tag)) {
            return new ItemRankingBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECHARGETITLE: {
          if ("layout/item_recharge_title_0".equals(tag)) {
            return new ItemRechargeTitleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_recharge_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRESERVED: {
          if ("layout/item_reserved_0".equals(tag)) {
            return new ItemReservedBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_reserved is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRECOMMEND: {
          if ("layout/item_search_recommend_0".equals(tag)) {
            return new ItemSearchRecommendBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRECOMMENDNEW: {
          if ("layout/item_search_recommend_new_0".equals(tag)) {
            return new ItemSearchRecommendNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_recommend_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULT: {
          if ("layout/item_search_result_0".equals(tag)) {
            return new ItemSearchResultBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULTNEW: {
          if ("layout/item_search_result_new_0".equals(tag)) {
            return new ItemSearchResultNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_result_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHSUGGEST: {
          if ("layout/item_search_suggest_0".equals(tag)) {
            return new ItemSearchSuggestBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_suggest is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHSUGGESTNEW: {
          if ("layout/item_search_suggest_new_0".equals(tag)) {
            return new ItemSearchSuggestNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_suggest_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHTRENDING: {
          if ("layout/item_search_trending_0".equals(tag)) {
            return new ItemSearchTrendingBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_search_trending is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTALBUM: {
          if ("layout/item_select_album_0".equals(tag)) {
            return new ItemSelectAlbumBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_select_album is invalid. Received: " + tag);
        }
        // 90 follows 88 here, because item_select_album_tab (89) passes its root directly.
        case  LAYOUT_ITEMSELECTQUALITY: {
          if ("layout/item_select_quality_0".equals(tag)) {
            return new ItemSelectQualityBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_select_quality is invalid. Received: " + tag);
        }
        // 92 follows 90, because item_share_tab (91) is built from a single root.
        case  LAYOUT_ITEMSHAREVIEW: {
          if ("layout/item_share_view_0".equals(tag)) {
            return new ItemShareViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_share_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNIN: {
          if ("layout/item_sign_in_0".equals(tag)) {
            return new ItemSignInBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOREFORYOU: {
          if ("layout/item_store_for_you_0".equals(tag)) {
            return new ItemStoreForYouBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_store_for_you is invalid. Received: " + tag);
        }
        // 97 follows 94, skipping the store tab layouts 95 and 96.
        case  LAYOUT_ITEMSUBREPURCHASE: {
          if ("layout/item_sub_repurchase_0".equals(tag)) {
            return new ItemSubRepurchaseBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_sub_repurchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTASK: {
          if ("layout/item_task_0".equals(tag)) {
            return new ItemTaskBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
        }
        // 100 follows 98, skipping layout_collection_rank_grid (99).
        case  LAYOUT_LAYOUTHOMEMEMDILALOGSUB: {
          if ("layout/layout_home_mem_dilalog_sub_0".equals(tag)) {
            return new LayoutHomeMemDilalogSubBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_home_mem_dilalog_sub is invalid. Received: " + tag);
        }
        // 103 follows 100 here, because the store title bars (101 and 102) have no array form.
        case  LAYOUT_RECHARGEITEMONETIME: {
          if ("layout/recharge_item_one_time_0".equals(tag)) {
            return new RechargeItemOneTimeBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for recharge_item_one_time is invalid. Received: " + tag);
        }
        case  LAYOUT_RECHARGEITEMONETIMEV2: {
          if ("layout/recharge_item_one_time_v2_0".equals(tag)) {
            return new RechargeItemOneTimeV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for recharge_item_one_time_v2 is invalid. Received: " + tag);
        }
        // Two accepted tags, each picking its own class. The caller's array reaches whichever
        // constructor matches, and a tag that matches neither string throws.
        case  LAYOUT_RECHARGEITEMSUBMIXED: {
          if ("layout/recharge_item_sub_mixed_0".equals(tag)) {
            return new RechargeItemSubMixedBindingImpl(component, views);
          }
          if ("layout-ldrtl/recharge_item_sub_mixed_0".equals(tag)) {
            return new RechargeItemSubMixedBindingLdrtlImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for recharge_item_sub_mixed is invalid. Received: " + tag);
        }
        // Tests the layout-ldrtl/ tag before the plain one, the reverse of the 105 case; the order
        // does not affect the outcome because the strings differ.
        case  LAYOUT_RECHARGEITEMSUBONLY: {
          if ("layout-ldrtl/recharge_item_sub_only_0".equals(tag)) {
            return new RechargeItemSubOnlyBindingLdrtlImpl(component, views);
          }
          if ("layout/recharge_item_sub_only_0".equals(tag)) {
            return new RechargeItemSubOnlyBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for recharge_item_sub_only is invalid. Received: " + tag);
        }
        case  LAYOUT_RECHARGERIGHTSITEM: {
          if ("layout/recharge_rights_item_0".equals(tag)) {
            return new RechargeRightsItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for recharge_rights_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOLUMNTITLEV2: {
          if ("layout/store_column_title_v2_0".equals(tag)) {
            return new StoreColumnTitleV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_column_title_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTBANNER: {
          if ("layout/store_component_banner_0".equals(tag)) {
            return new StoreComponentBannerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTBANNERV2: {
          if ("layout/store_component_banner_v2_0".equals(tag)) {
            return new StoreComponentBannerV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_banner_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTBIGPICLATERAL: {
          if ("layout/store_component_big_pic_lateral_0".equals(tag)) {
            return new StoreComponentBigPicLateralBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_big_pic_lateral is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTCARDLATERAL: {
          if ("layout/store_component_card_lateral_0".equals(tag)) {
            return new StoreComponentCardLateralBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_card_lateral is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTGRID: {
          if ("layout/store_component_grid_0".equals(tag)) {
            return new StoreComponentGridBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTVERTICAL: {
          if ("layout/store_component_vertical_0".equals(tag)) {
            return new StoreComponentVerticalBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_STORECOMPONENTWATCHHISTORY: {
          if ("layout/store_component_watch_history_0".equals(tag)) {
            return new StoreComponentWatchHistoryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_component_watch_history is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMBIGPICLATERALNEW: {
          if ("layout/store_item_big_pic_lateral_new_0".equals(tag)) {
            return new StoreItemBigPicLateralNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_big_pic_lateral_new is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMCARDLATERAL: {
          if ("layout/store_item_card_lateral_0".equals(tag)) {
            return new StoreItemCardLateralBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_card_lateral is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMGRIDNEW: {
          if ("layout/store_item_grid_new_0".equals(tag)) {
            return new StoreItemGridNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_grid_new is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMGRIDVIEWV2: {
          if ("layout/store_item_grid_view_v2_0".equals(tag)) {
            return new StoreItemGridViewV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_grid_view_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMHORIZONTAL: {
          if ("layout/store_item_horizontal_0".equals(tag)) {
            return new StoreItemHorizontalBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMMOSTPOPULAR: {
          if ("layout/store_item_most_popular_0".equals(tag)) {
            return new StoreItemMostPopularBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_most_popular is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMMOSTPOPULARV2: {
          if ("layout/store_item_most_popular_v2_0".equals(tag)) {
            return new StoreItemMostPopularV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_most_popular_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMNEWDRAMARESERVE: {
          if ("layout/store_item_new_drama_reserve_0".equals(tag)) {
            return new StoreItemNewDramaReserveBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_new_drama_reserve is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMNEWDRAMARESERVEV2: {
          if ("layout/store_item_new_drama_reserve_v2_0".equals(tag)) {
            return new StoreItemNewDramaReserveV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_new_drama_reserve_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMRANK: {
          if ("layout/store_item_rank_0".equals(tag)) {
            return new StoreItemRankBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMRANKV2: {
          if ("layout/store_item_rank_v2_0".equals(tag)) {
            return new StoreItemRankV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_rank_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMVERTICAL: {
          if ("layout/store_item_vertical_0".equals(tag)) {
            return new StoreItemVerticalBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMVERTICALNEW: {
          if ("layout/store_item_vertical_new_0".equals(tag)) {
            return new StoreItemVerticalNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_vertical_new is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMVIDEO: {
          if ("layout/store_item_video_0".equals(tag)) {
            return new StoreItemVideoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_video is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMWATCHHISTORY: {
          if ("layout/store_item_watch_history_0".equals(tag)) {
            return new StoreItemWatchHistoryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_watch_history is invalid. Received: " + tag);
        }
        case  LAYOUT_STOREITEMWATCHHISTORYV2: {
          if ("layout/store_item_watch_history_v2_0".equals(tag)) {
            return new StoreItemWatchHistoryV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_item_watch_history_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_STORENEWDRAMACOMINGSOON: {
          if ("layout/store_new_drama_coming_soon_0".equals(tag)) {
            return new StoreNewDramaComingSoonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_new_drama_coming_soon is invalid. Received: " + tag);
        }
        case  LAYOUT_STORENEWDRAMAONLINE: {
          if ("layout/store_new_drama_online_0".equals(tag)) {
            return new StoreNewDramaOnlineBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_new_drama_online is invalid. Received: " + tag);
        }
        case  LAYOUT_STORESMALLGRID: {
          if ("layout/store_small_grid_0".equals(tag)) {
            return new StoreSmallGridBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_small_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_STORESMALLGRIDNEW: {
          if ("layout/store_small_grid_new_0".equals(tag)) {
            return new StoreSmallGridNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_small_grid_new is invalid. Received: " + tag);
        }
        case  LAYOUT_STORESMALLGRIDV2: {
          if ("layout/store_small_grid_v2_0".equals(tag)) {
            return new StoreSmallGridV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for store_small_grid_v2 is invalid. Received: " + tag);
        }
        // 138 follows 136 here, because theme_activity (137) is built from a single root.
        case  LAYOUT_VIEWACTIONITEM: {
          if ("layout/view_action_item_0".equals(tag)) {
            return new ViewActionItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_action_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWALBUMHINTLEVEL: {
          if ("layout/view_album_hint_level_0".equals(tag)) {
            return new ViewAlbumHintLevelBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_album_hint_level is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBOTTOMNAVIFATION: {
          if ("layout/view_bottom_navifation_0".equals(tag)) {
            return new ViewBottomNavifationBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_bottom_navifation is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBOTTOMNAVIGATIONV2: {
          if ("layout/view_bottom_navigation_v2_0".equals(tag)) {
            return new ViewBottomNavigationV2BindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_bottom_navigation_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOLLECTIONEMPTY: {
          if ("layout/view_collection_empty_0".equals(tag)) {
            return new ViewCollectionEmptyBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_collection_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTINUEWATCHINGPROMPT: {
          if ("layout/view_continue_watching_prompt_0".equals(tag)) {
            return new ViewContinueWatchingPromptBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_continue_watching_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOWNLOADEMPTY: {
          if ("layout/view_download_empty_0".equals(tag)) {
            return new ViewDownloadEmptyBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOWNLOADGOINGITEM: {
          if ("layout/view_download_going_item_0".equals(tag)) {
            return new ViewDownloadGoingItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_going_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOWNLOADRESULTITEM: {
          if ("layout/view_download_result_item_0".equals(tag)) {
            return new ViewDownloadResultItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOWNLOADEDITEM: {
          if ("layout/view_downloaded_item_0".equals(tag)) {
            return new ViewDownloadedItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_downloaded_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOWNLOADINGITEM: {
          if ("layout/view_downloading_item_0".equals(tag)) {
            return new ViewDownloadingItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_downloading_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOMEMEMBERSHIPBTN: {
          if ("layout/view_home_membership_btn_0".equals(tag)) {
            return new ViewHomeMembershipBtnBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_home_membership_btn is invalid. Received: " + tag);
        }
        // Number 150, the last of the numbers that belong to block 2 in the single-view path; this
        // switch continues without any block split.
        case  LAYOUT_VIEWINTRODUTIONHEADER: {
          if ("layout/view_introdution_header_0".equals(tag)) {
            return new ViewIntrodutionHeaderBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_introdution_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMABOUT: {
          // This path tests StringConstants.bindingTag. A root tagged with the literal that the
          // single-view case accepts passes here only if that field holds the same string.
          if (StringConstants.bindingTag.equals(tag)) {
            return new ViewItemAboutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_about is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMBONUSRECEIVED: {
          if ("layout/view_item_bonus_received_0".equals(tag)) {
            return new ViewItemBonusReceivedBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_bonus_received is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMCHAPTERUNLOCK: {
          if ("layout/view_item_chapter_unlock_0".equals(tag)) {
            return new ViewItemChapterUnlockBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_chapter_unlock is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPOINTSDETAIL: {
          if ("layout/view_item_points_detail_0".equals(tag)) {
            return new ViewItemPointsDetailBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_points_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPRIVILEGEINFO: {
          if ("layout/view_item_privilege_info_0".equals(tag)) {
            return new ViewItemPrivilegeInfoBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_privilege_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMTRANSACTIONHISTORY: {
          if ("layout/view_item_transaction_history_0".equals(tag)) {
            return new ViewItemTransactionHistoryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_item_transaction_history is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLANGUAGEITEM: {
          if ("layout/view_language_item_0".equals(tag)) {
            return new ViewLanguageItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_language_item is invalid. Received: " + tag);
        }
        // 160 follows 157, skipping 158 and 159, which are built from a single root.
        case  LAYOUT_VIEWMEMBERSHIPCOINSHINT: {
          if ("layout/view_membership_coins_hint_0".equals(tag)) {
            return new ViewMembershipCoinsHintBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_coins_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPINFOCARD: {
          if ("layout/view_membership_info_card_0".equals(tag)) {
            return new ViewMembershipInfoCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_info_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPPRIVILEGES: {
          if ("layout/view_membership_privileges_0".equals(tag)) {
            return new ViewMembershipPrivilegesBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_privileges is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPPRODUCTBIGITEM: {
          if ("layout/view_membership_product_big_item_0".equals(tag)) {
            return new ViewMembershipProductBigItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_product_big_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPPRODUCTBTN: {
          if ("layout/view_membership_product_btn_0".equals(tag)) {
            return new ViewMembershipProductBtnBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_product_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPPRODUCTCONTAINER: {
          if ("layout/view_membership_product_container_0".equals(tag)) {
            return new ViewMembershipProductContainerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_product_container is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPPRODUCTITEM: {
          if ("layout/view_membership_product_item_0".equals(tag)) {
            return new ViewMembershipProductItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_product_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPRESERVE: {
          if ("layout/view_membership_reserve_0".equals(tag)) {
            return new ViewMembershipReserveBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_reserve is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERSHIPRESERVEITEMVIEW: {
          if ("layout/view_membership_reserve_item_view_0".equals(tag)) {
            return new ViewMembershipReserveItemViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_membership_reserve_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMULTISUBSCRIBEITEM: {
          if ("layout/view_multi_subscribe_item_0".equals(tag)) {
            return new ViewMultiSubscribeItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_multi_subscribe_item is invalid. Received: " + tag);
        }
        // 171 follows 169, skipping view_mylist_bottom_push (170).
        case  LAYOUT_VIEWPENDANT: {
          if ("layout/view_pendant_0".equals(tag)) {
            return new ViewPendantBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_pendant is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRECOMMENDTITLE: {
          if ("layout/view_recommend_title_0".equals(tag)) {
            return new ViewRecommendTitleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_recommend_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSEARCHHISTORY: {
          if ("layout/view_search_history_0".equals(tag)) {
            return new ViewSearchHistoryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSEARCHRECOMMEND: {
          if ("layout/view_search_recommend_0".equals(tag)) {
            return new ViewSearchRecommendBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_search_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSEARCHTITLEBAR: {
          if ("layout/view_search_title_bar_0".equals(tag)) {
            return new ViewSearchTitleBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_search_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSEARCHTRENDING: {
          if ("layout/view_search_trending_0".equals(tag)) {
            return new ViewSearchTrendingBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_search_trending is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSUBSCRIBEMANAGE: {
          if ("layout/view_subscribe_manage_0".equals(tag)) {
            return new ViewSubscribeManageBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_subscribe_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTEXTBTN: {
          if ("layout/view_text_btn_0".equals(tag)) {
            return new ViewTextBtnBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_text_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTITLEBAR: {
          if ("layout/view_title_bar_0".equals(tag)) {
            return new ViewTitleBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_title_bar is invalid. Received: " + tag);
        }
        // Number 180 is the last case; 181 has no array form, so its id reaches the final return
        // null.
        case  LAYOUT_VIEWTRIGGERWARNING: {
          if ("layout/view_trigger_warning_0".equals(tag)) {
            return new ViewTriggerWarningBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_trigger_warning is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids, for an empty or null array, and for known layouts with no
    // case in this switch, such as 1 to 31 or 181.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, through LayoutIdNames.layoutIdMap.
   * The layout/ and layout-ldrtl/ tags of 105 and 106 both return the same resource id. A string
   * not in the map, including tags from other modules, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is consulted.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_task_0" gives R.layout.item_task, which layoutIds then maps to 98.
    Integer tmpVal = LayoutIdNames.layoutIdMap.get(tag);
    // The null check comes before unboxing: returning tmpVal directly as an int would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable index to its name through BrIdNames.idNames, for example 14 to loginVM
   * and 0 to _all. An index that was never put returns null, which is SparseArray.get's default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.idNames.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on. A new list is built on each call, so a caller can
   * keep or change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper of the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper of the com.obvenor.framework module. Its layouts are not in this class's tables.
    result.add(new com.obvenor.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Name table for binding variable indices 0 to 35, read by convertBrIdToString and by nothing
   * else in this class.
   */
  public static class BrIdNames {
    /**
     * Initial capacity 36 equals the number of puts: indices 0 to 35, with none skipped.
     */
    public static final SparseArray<String> idNames = new SparseArray<String>(36);

    static {
      // Put before index 0; SparseArray keeps its keys sorted, so insertion order has no effect on
      // lookups.
      idNames.put(1, "TagVM");
      // Index 0 is named _all.
      idNames.put(0, "_all");
      idNames.put(2, "aboutVM");
      idNames.put(3, "albumVM");
      idNames.put(4, "baseVM");
      idNames.put(5, "bonusReceivedVM");
      idNames.put(6, "chaptersUnlockedVM");
      idNames.put(7, "devViewModel");
      idNames.put(8, "downloadCenterVM");
      idNames.put(9, "downloadResultVM");
      idNames.put(10, "downloadSelectVM");
      idNames.put(11, "downloadingVM");
      idNames.put(12, "giftCenterVM");
      idNames.put(13, "languageVM");
      idNames.put(14, "loginVM");
      idNames.put(15, "mainVM");
      idNames.put(16, "membershipPointsVM");
      idNames.put(17, "membershipVM");
      idNames.put(18, "mineVM");
      idNames.put(19, "multiAlbumVM");
      idNames.put(20, "pointsDetailVM");
      idNames.put(21, "rankingVM");
      idNames.put(22, "rechargeVM");
      idNames.put(23, "redeemCodeVM");
      idNames.put(24, "searchVM");
      idNames.put(25, "settingVM");
      // Index 26, state, is the only name here that is neither _all nor ends in VM or ViewModel.
      idNames.put(26, "state");
      idNames.put(27, "storeCategoryVM");
      idNames.put(28, "storeForYouVM");
      idNames.put(29, "storeRankingVM");
      idNames.put(30, "subManageVM");
      idNames.put(31, "themeVM");
      idNames.put(32, "transactionHistoryVM");
      idNames.put(33, "walletVM");
      idNames.put(34, "webVM");
      idNames.put(35, "welfareV2VM");
    }
  }

  /**
   * Tag-string to resource-id table read by getLayoutId. It holds 183 keys for 181 layouts,
   * because recharge_item_sub_mixed and recharge_item_sub_only each have a layout/ key and a
   * layout-ldrtl/ key.
   */
  public static class LayoutIdNames {
    /**
     * 182 is only an initial capacity; HashMap resizes once its load factor is exceeded, so the
     * 183 puts do not need to fit it exactly.
     */
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(182);

    static {
      // Most keys are the same literal the matching getDataBinder case accepts, so a tag read from
      // a root can be passed to getLayoutId to recover its layout. activity_trailer,
      // download_going_manage_view and fragment_album use constants as keys instead.
      layoutIdMap.put("layout/activity_about_0", com.obvenor.drama.R.layout.activity_about);
      layoutIdMap.put("layout/activity_ad_rtb_0", com.obvenor.drama.R.layout.activity_ad_rtb);
      layoutIdMap.put("layout/activity_album_0", com.obvenor.drama.R.layout.activity_album);
      layoutIdMap.put("layout/activity_bonus_received_0", com.obvenor.drama.R.layout.activity_bonus_received);
      layoutIdMap.put("layout/activity_chapters_unlocked_0", com.obvenor.drama.R.layout.activity_chapters_unlocked);
      layoutIdMap.put("layout/activity_debug_0", com.obvenor.drama.R.layout.activity_debug);
      layoutIdMap.put("layout/activity_dev_0", com.obvenor.drama.R.layout.activity_dev);
      layoutIdMap.put("layout/activity_download_center_0", com.obvenor.drama.R.layout.activity_download_center);
      layoutIdMap.put("layout/activity_download_ongoing_0", com.obvenor.drama.R.layout.activity_download_ongoing);
      layoutIdMap.put("layout/activity_download_result_0", com.obvenor.drama.R.layout.activity_download_result);
      layoutIdMap.put("layout/activity_download_select_0", com.obvenor.drama.R.layout.activity_download_select);
      layoutIdMap.put("layout/activity_gift_center_0", com.obvenor.drama.R.layout.activity_gift_center);
      layoutIdMap.put("layout/activity_language_setting_0", com.obvenor.drama.R.layout.activity_language_setting);
      layoutIdMap.put("layout/activity_login_0", com.obvenor.drama.R.layout.activity_login);
      layoutIdMap.put("layout/activity_main_0", com.obvenor.drama.R.layout.activity_main);
      layoutIdMap.put("layout/activity_membership_0", com.obvenor.drama.R.layout.activity_membership);
      layoutIdMap.put("layout/activity_membership_v2_0", com.obvenor.drama.R.layout.activity_membership_v2);
      layoutIdMap.put("layout/activity_points_detail_0", com.obvenor.drama.R.layout.activity_points_detail);
      layoutIdMap.put("layout/activity_ranking_0", com.obvenor.drama.R.layout.activity_ranking);
      layoutIdMap.put("layout/activity_recharge_0", com.obvenor.drama.R.layout.activity_recharge);
      layoutIdMap.put("layout/activity_redeem_code_0", com.obvenor.drama.R.layout.activity_redeem_code);
      layoutIdMap.put("layout/activity_search_0", com.obvenor.drama.R.layout.activity_search);
      layoutIdMap.put("layout/activity_setting_0", com.obvenor.drama.R.layout.activity_setting);
      layoutIdMap.put("layout/activity_sub_manage_0", com.obvenor.drama.R.layout.activity_sub_manage);
      layoutIdMap.put("layout/activity_tag_0", com.obvenor.drama.R.layout.activity_tag);
      // Keyed by the same constant that the activity_trailer case compares, so getLayoutId
      // resolves exactly the tag that getDataBinder accepts for this layout.
      layoutIdMap.put(mtCgzSlXvxQYK.jUqhgWLqaMI, com.obvenor.drama.R.layout.activity_trailer);
      layoutIdMap.put("layout/activity_transaction_history_0", com.obvenor.drama.R.layout.activity_transaction_history);
      layoutIdMap.put("layout/activity_wallet_0", com.obvenor.drama.R.layout.activity_wallet);
      layoutIdMap.put("layout/activity_watch_history_0", com.obvenor.drama.R.layout.activity_watch_history);
      layoutIdMap.put("layout/activity_web_0", com.obvenor.drama.R.layout.activity_web);
      layoutIdMap.put("layout/activity_welfare_0", com.obvenor.drama.R.layout.activity_welfare);
      layoutIdMap.put("layout/ad_task_extra_coins_progress_0", com.obvenor.drama.R.layout.ad_task_extra_coins_progress);
      layoutIdMap.put("layout/ad_task_reward_progress_0", com.obvenor.drama.R.layout.ad_task_reward_progress);
      layoutIdMap.put("layout/category_empty_view_0", com.obvenor.drama.R.layout.category_empty_view);
      layoutIdMap.put("layout/category_summary_view_0", com.obvenor.drama.R.layout.category_summary_view);
      layoutIdMap.put("layout/category_tab_item_0", com.obvenor.drama.R.layout.category_tab_item);
      layoutIdMap.put("layout/collection_item_grid_0", com.obvenor.drama.R.layout.collection_item_grid);
      layoutIdMap.put("layout/collection_manager_0", com.obvenor.drama.R.layout.collection_manager);
      layoutIdMap.put("layout/component_member_choice_0", com.obvenor.drama.R.layout.component_member_choice);
      layoutIdMap.put("layout/component_member_tips_0", com.obvenor.drama.R.layout.component_member_tips);
      layoutIdMap.put("layout/component_membership_card_0", com.obvenor.drama.R.layout.component_membership_card);
      layoutIdMap.put("layout/component_membership_privileges_0", com.obvenor.drama.R.layout.component_membership_privileges);
      layoutIdMap.put("layout/component_membership_product_0", com.obvenor.drama.R.layout.component_membership_product);
      layoutIdMap.put("layout/component_points_redemption_0", com.obvenor.drama.R.layout.component_points_redemption);
      layoutIdMap.put("layout/dialog_album_detail_0", com.obvenor.drama.R.layout.dialog_album_detail);
      layoutIdMap.put("layout/dialog_home_member_0", com.obvenor.drama.R.layout.dialog_home_member);
      layoutIdMap.put("layout/dialog_hot_recommend_0", com.obvenor.drama.R.layout.dialog_hot_recommend);
      layoutIdMap.put("layout/dialog_new_drama_reserve_0", com.obvenor.drama.R.layout.dialog_new_drama_reserve);
      layoutIdMap.put("layout/dialog_personalized_recommend_0", com.obvenor.drama.R.layout.dialog_personalized_recommend);
      layoutIdMap.put("layout/dialog_recharge_sub_activities_0", com.obvenor.drama.R.layout.dialog_recharge_sub_activities);
      layoutIdMap.put("layout/dialog_tp_action_0", com.obvenor.drama.R.layout.dialog_tp_action);
      // Keyed by the constant shared with both download_going_manage_view cases, keeping this
      // entry in step with the tag test.
      layoutIdMap.put(MyuaxwGYRXnp.CiAJALZpJVjkDlf, com.obvenor.drama.R.layout.download_going_manage_view);
      layoutIdMap.put("layout/download_select_view_0", com.obvenor.drama.R.layout.download_select_view);
      // Keyed by DownloadStrings.layoutKey rather than the literal layout/fragment_album_0 that
      // the fragment_album case checks; getLayoutId returns R.layout.fragment_album only for the
      // string that field holds.
      layoutIdMap.put(DownloadStrings.layoutKey, com.obvenor.drama.R.layout.fragment_album);
      layoutIdMap.put("layout/fragment_collection_0", com.obvenor.drama.R.layout.fragment_collection);
      layoutIdMap.put("layout/fragment_membership_points_0", com.obvenor.drama.R.layout.fragment_membership_points);
      layoutIdMap.put("layout/fragment_mine_0", com.obvenor.drama.R.layout.fragment_mine);
      layoutIdMap.put("layout/fragment_mylist_0", com.obvenor.drama.R.layout.fragment_mylist);
      layoutIdMap.put("layout/fragment_ranking_0", com.obvenor.drama.R.layout.fragment_ranking);
      layoutIdMap.put("layout/fragment_store_0", com.obvenor.drama.R.layout.fragment_store);
      layoutIdMap.put("layout/fragment_store_category_0", com.obvenor.drama.R.layout.fragment_store_category);
      layoutIdMap.put("layout/fragment_store_explore_0", com.obvenor.drama.R.layout.fragment_store_explore);
      layoutIdMap.put("layout/fragment_store_for_you_0", com.obvenor.drama.R.layout.fragment_store_for_you);
      layoutIdMap.put("layout/fragment_store_new_drama_0", com.obvenor.drama.R.layout.fragment_store_new_drama);
      layoutIdMap.put("layout/fragment_store_ranking_0", com.obvenor.drama.R.layout.fragment_store_ranking);
      layoutIdMap.put("layout/fragment_welfare_v2_0", com.obvenor.drama.R.layout.fragment_welfare_v2);
      layoutIdMap.put("layout/history_watch_item_0", com.obvenor.drama.R.layout.history_watch_item);
      layoutIdMap.put("layout/item_album_0", com.obvenor.drama.R.layout.item_album);
      layoutIdMap.put("layout/item_album_detail_select_tab_0", com.obvenor.drama.R.layout.item_album_detail_select_tab);
      layoutIdMap.put("layout/item_collection_rank_grid_0", com.obvenor.drama.R.layout.item_collection_rank_grid);
      layoutIdMap.put("layout/item_gift_center_tab_0", com.obvenor.drama.R.layout.item_gift_center_tab);
      layoutIdMap.put("layout/item_interactive_option_0", com.obvenor.drama.R.layout.item_interactive_option);
      layoutIdMap.put("layout/item_member_choice_0", com.obvenor.drama.R.layout.item_member_choice);
      layoutIdMap.put("layout/item_membership_privileges_0", com.obvenor.drama.R.layout.item_membership_privileges);
      layoutIdMap.put("layout/item_membership_product_0", com.obvenor.drama.R.layout.item_membership_product);
      layoutIdMap.put("layout/item_native_ad_0", com.obvenor.drama.R.layout.item_native_ad);
      layoutIdMap.put("layout/item_points_redemption_0", com.obvenor.drama.R.layout.item_points_redemption);
      layoutIdMap.put("layout/item_ranking_0", com.obvenor.drama.R.layout.item_ranking);
      layoutIdMap.put("layout/item_recharge_title_0", com.obvenor.drama.R.layout.item_recharge_title);
      layoutIdMap.put("layout/item_reserved_0", com.obvenor.drama.R.layout.item_reserved);
      layoutIdMap.put("layout/item_search_recommend_0", com.obvenor.drama.R.layout.item_search_recommend);
      layoutIdMap.put("layout/item_search_recommend_new_0", com.obvenor.drama.R.layout.item_search_recommend_new);
      layoutIdMap.put("layout/item_search_result_0", com.obvenor.drama.R.layout.item_search_result);
      layoutIdMap.put("layout/item_search_result_new_0", com.obvenor.drama.R.layout.item_search_result_new);
      layoutIdMap.put("layout/item_search_suggest_0", com.obvenor.drama.R.layout.item_search_suggest);
      layoutIdMap.put("layout/item_search_suggest_new_0", com.obvenor.drama.R.layout.item_search_suggest_new);
      layoutIdMap.put("layout/item_search_trending_0", com.obvenor.drama.R.layout.item_search_trending);
      layoutIdMap.put("layout/item_select_album_0", com.obvenor.drama.R.layout.item_select_album);
      layoutIdMap.put("layout/item_select_album_tab_0", com.obvenor.drama.R.layout.item_select_album_tab);
      layoutIdMap.put("layout/item_select_quality_0", com.obvenor.drama.R.layout.item_select_quality);
      layoutIdMap.put("layout/item_share_tab_0", com.obvenor.drama.R.layout.item_share_tab);
      layoutIdMap.put("layout/item_share_view_0", com.obvenor.drama.R.layout.item_share_view);
      layoutIdMap.put("layout/item_sign_in_0", com.obvenor.drama.R.layout.item_sign_in);
      layoutIdMap.put("layout/item_store_for_you_0", com.obvenor.drama.R.layout.item_store_for_you);
      layoutIdMap.put("layout/item_store_ranking_tab_0", com.obvenor.drama.R.layout.item_store_ranking_tab);
      layoutIdMap.put("layout/item_store_tab_0", com.obvenor.drama.R.layout.item_store_tab);
      layoutIdMap.put("layout/item_sub_repurchase_0", com.obvenor.drama.R.layout.item_sub_repurchase);
      layoutIdMap.put("layout/item_task_0", com.obvenor.drama.R.layout.item_task);
      layoutIdMap.put("layout/layout_collection_rank_grid_0", com.obvenor.drama.R.layout.layout_collection_rank_grid);
      layoutIdMap.put("layout/layout_home_mem_dilalog_sub_0", com.obvenor.drama.R.layout.layout_home_mem_dilalog_sub);
      layoutIdMap.put("layout/layout_store_titlebar_0", com.obvenor.drama.R.layout.layout_store_titlebar);
      layoutIdMap.put("layout/layout_store_titlebar_v2_0", com.obvenor.drama.R.layout.layout_store_titlebar_v2);
      layoutIdMap.put("layout/recharge_item_one_time_0", com.obvenor.drama.R.layout.recharge_item_one_time);
      layoutIdMap.put("layout/recharge_item_one_time_v2_0", com.obvenor.drama.R.layout.recharge_item_one_time_v2);
      // Both recharge_item_sub_mixed tags map to the same resource id, because layoutIds and the
      // block dispatch work per resource id and only the final tag test separates the two
      // variants.
      layoutIdMap.put("layout/recharge_item_sub_mixed_0", com.obvenor.drama.R.layout.recharge_item_sub_mixed);
      layoutIdMap.put("layout-ldrtl/recharge_item_sub_mixed_0", com.obvenor.drama.R.layout.recharge_item_sub_mixed);
      // The layout-ldrtl/ key is listed first, matching the test order of the
      // recharge_item_sub_only cases; HashMap ignores insertion order.
      layoutIdMap.put("layout-ldrtl/recharge_item_sub_only_0", com.obvenor.drama.R.layout.recharge_item_sub_only);
      layoutIdMap.put("layout/recharge_item_sub_only_0", com.obvenor.drama.R.layout.recharge_item_sub_only);
      layoutIdMap.put("layout/recharge_rights_item_0", com.obvenor.drama.R.layout.recharge_rights_item);
      layoutIdMap.put("layout/store_column_title_v2_0", com.obvenor.drama.R.layout.store_column_title_v2);
      layoutIdMap.put("layout/store_component_banner_0", com.obvenor.drama.R.layout.store_component_banner);
      layoutIdMap.put("layout/store_component_banner_v2_0", com.obvenor.drama.R.layout.store_component_banner_v2);
      layoutIdMap.put("layout/store_component_big_pic_lateral_0", com.obvenor.drama.R.layout.store_component_big_pic_lateral);
      layoutIdMap.put("layout/store_component_card_lateral_0", com.obvenor.drama.R.layout.store_component_card_lateral);
      layoutIdMap.put("layout/store_component_grid_0", com.obvenor.drama.R.layout.store_component_grid);
      layoutIdMap.put("layout/store_component_vertical_0", com.obvenor.drama.R.layout.store_component_vertical);
      layoutIdMap.put("layout/store_component_watch_history_0", com.obvenor.drama.R.layout.store_component_watch_history);
      layoutIdMap.put("layout/store_item_big_pic_lateral_new_0", com.obvenor.drama.R.layout.store_item_big_pic_lateral_new);
      layoutIdMap.put("layout/store_item_card_lateral_0", com.obvenor.drama.R.layout.store_item_card_lateral);
      layoutIdMap.put("layout/store_item_grid_new_0", com.obvenor.drama.R.layout.store_item_grid_new);
      layoutIdMap.put("layout/store_item_grid_view_v2_0", com.obvenor.drama.R.layout.store_item_grid_view_v2);
      layoutIdMap.put("layout/store_item_horizontal_0", com.obvenor.drama.R.layout.store_item_horizontal);
      layoutIdMap.put("layout/store_item_most_popular_0", com.obvenor.drama.R.layout.store_item_most_popular);
      layoutIdMap.put("layout/store_item_most_popular_v2_0", com.obvenor.drama.R.layout.store_item_most_popular_v2);
      layoutIdMap.put("layout/store_item_new_drama_reserve_0", com.obvenor.drama.R.layout.store_item_new_drama_reserve);
      layoutIdMap.put("layout/store_item_new_drama_reserve_v2_0", com.obvenor.drama.R.layout.store_item_new_drama_reserve_v2);
      layoutIdMap.put("layout/store_item_rank_0", com.obvenor.drama.R.layout.store_item_rank);
      layoutIdMap.put("layout/store_item_rank_v2_0", com.obvenor.drama.R.layout.store_item_rank_v2);
      layoutIdMap.put("layout/store_item_vertical_0", com.obvenor.drama.R.layout.store_item_vertical);
      layoutIdMap.put("layout/store_item_vertical_new_0", com.obvenor.drama.R.layout.store_item_vertical_new);
      layoutIdMap.put("layout/store_item_video_0", com.obvenor.drama.R.layout.store_item_video);
      layoutIdMap.put("layout/store_item_watch_history_0", com.obvenor.drama.R.layout.store_item_watch_history);
      layoutIdMap.put("layout/store_item_watch_history_v2_0", com.obvenor.drama.R.layout.store_item_watch_history_v2);
      layoutIdMap.put("layout/store_new_drama_coming_soon_0", com.obvenor.drama.R.layout.store_new_drama_coming_soon);
      layoutIdMap.put("layout/store_new_drama_online_0", com.obvenor.drama.R.layout.store_new_drama_online);
      layoutIdMap.put("layout/store_small_grid_0", com.obvenor.drama.R.layout.store_small_grid);
      layoutIdMap.put("layout/store_small_grid_new_0", com.obvenor.drama.R.layout.store_small_grid_new);
      layoutIdMap.put("layout/store_small_grid_v2_0", com.obvenor.drama.R.layout.store_small_grid_v2);
      layoutIdMap.put("layout/theme_activity_0", com.obvenor.drama.R.layout.theme_activity);
      layoutIdMap.put("layout/view_action_item_0", com.obvenor.drama.R.layout.view_action_item);
      layoutIdMap.put("layout/view_album_hint_level_0", com.obvenor.drama.R.layout.view_album_hint_level);
      layoutIdMap.put("layout/view_bottom_navifation_0", com.obvenor.drama.R.layout.view_bottom_navifation);
      layoutIdMap.put("layout/view_bottom_navigation_v2_0", com.obvenor.drama.R.layout.view_bottom_navigation_v2);
      layoutIdMap.put("layout/view_collection_empty_0", com.obvenor.drama.R.layout.view_collection_empty);
      layoutIdMap.put("layout/view_continue_watching_prompt_0", com.obvenor.drama.R.layout.view_continue_watching_prompt);
      layoutIdMap.put("layout/view_download_empty_0", com.obvenor.drama.R.layout.view_download_empty);
      layoutIdMap.put("layout/view_download_going_item_0", com.obvenor.drama.R.layout.view_download_going_item);
      layoutIdMap.put("layout/view_download_result_item_0", com.obvenor.drama.R.layout.view_download_result_item);
      layoutIdMap.put("layout/view_downloaded_item_0", com.obvenor.drama.R.layout.view_downloaded_item);
      layoutIdMap.put("layout/view_downloading_item_0", com.obvenor.drama.R.layout.view_downloading_item);
      layoutIdMap.put("layout/view_home_membership_btn_0", com.obvenor.drama.R.layout.view_home_membership_btn);
      layoutIdMap.put("layout/view_introdution_header_0", com.obvenor.drama.R.layout.view_introdution_header);
      layoutIdMap.put("layout/view_item_about_0", com.obvenor.drama.R.layout.view_item_about);
      layoutIdMap.put("layout/view_item_bonus_received_0", com.obvenor.drama.R.layout.view_item_bonus_received);
      layoutIdMap.put("layout/view_item_chapter_unlock_0", com.obvenor.drama.R.layout.view_item_chapter_unlock);
      layoutIdMap.put("layout/view_item_points_detail_0", com.obvenor.drama.R.layout.view_item_points_detail);
      layoutIdMap.put("layout/view_item_privilege_info_0", com.obvenor.drama.R.layout.view_item_privilege_info);
      layoutIdMap.put("layout/view_item_transaction_history_0", com.obvenor.drama.R.layout.view_item_transaction_history);
      layoutIdMap.put("layout/view_language_item_0", com.obvenor.drama.R.layout.view_language_item);
      layoutIdMap.put("layout/view_member_adspace_chapter_list_0", com.obvenor.drama.R.layout.view_member_adspace_chapter_list);
      layoutIdMap.put("layout/view_member_adspace_playscene_0", com.obvenor.drama.R.layout.view_member_adspace_playscene);
      layoutIdMap.put("layout/view_membership_coins_hint_0", com.obvenor.drama.R.layout.view_membership_coins_hint);
      layoutIdMap.put("layout/view_membership_info_card_0", com.obvenor.drama.R.layout.view_membership_info_card);
      layoutIdMap.put("layout/view_membership_privileges_0", com.obvenor.drama.R.layout.view_membership_privileges);
      layoutIdMap.put("layout/view_membership_product_big_item_0", com.obvenor.drama.R.layout.view_membership_product_big_item);
      layoutIdMap.put("layout/view_membership_product_btn_0", com.obvenor.drama.R.layout.view_membership_product_btn);
      layoutIdMap.put("layout/view_membership_product_container_0", com.obvenor.drama.R.layout.view_membership_product_container);
      layoutIdMap.put("layout/view_membership_product_item_0", com.obvenor.drama.R.layout.view_membership_product_item);
      layoutIdMap.put("layout/view_membership_reserve_0", com.obvenor.drama.R.layout.view_membership_reserve);
      layoutIdMap.put("layout/view_membership_reserve_item_view_0", com.obvenor.drama.R.layout.view_membership_reserve_item_view);
      layoutIdMap.put("layout/view_multi_subscribe_item_0", com.obvenor.drama.R.layout.view_multi_subscribe_item);
      layoutIdMap.put("layout/view_mylist_bottom_push_0", com.obvenor.drama.R.layout.view_mylist_bottom_push);
      layoutIdMap.put("layout/view_pendant_0", com.obvenor.drama.R.layout.view_pendant);
      layoutIdMap.put("layout/view_recommend_title_0", com.obvenor.drama.R.layout.view_recommend_title);
      layoutIdMap.put("layout/view_search_history_0", com.obvenor.drama.R.layout.view_search_history);
      layoutIdMap.put("layout/view_search_recommend_0", com.obvenor.drama.R.layout.view_search_recommend);
      layoutIdMap.put("layout/view_search_title_bar_0", com.obvenor.drama.R.layout.view_search_title_bar);
      layoutIdMap.put("layout/view_search_trending_0", com.obvenor.drama.R.layout.view_search_trending);
      layoutIdMap.put("layout/view_subscribe_manage_0", com.obvenor.drama.R.layout.view_subscribe_manage);
      layoutIdMap.put("layout/view_text_btn_0", com.obvenor.drama.R.layout.view_text_btn);
      layoutIdMap.put("layout/view_title_bar_0", com.obvenor.drama.R.layout.view_title_bar);
      layoutIdMap.put("layout/view_trigger_warning_0", com.obvenor.drama.R.layout.view_trigger_warning);
      // Last entry, for local number 181.
      layoutIdMap.put("layout/activity_video_quality_setting_0", com.obvenor.drama.R.layout.activity_video_quality_setting);
    }
  }
}
