/*
 * Holds the state one short drama needs as it moves between pages. This covers the book's identity
 * and type, its chapter and playback position, its source and tracking fields, and flags for
 * popups, ads and collecting. Every property is a mutable constructor parameter with a default, so
 * callers can create it empty and fill or change fields later. Two helpers turn the raw fields
 * into yes/no checks: one for whether the book is interactive, and one for whether it counts as
 * collected.
 */
package com.obvenor.drama.model

import com.lib.data.BookSource
import com.lib.data.CdnBean
import com.lib.data.Corner
import com.lib.data.RatingConf
import com.lib.data.Section
import com.lib.data.ShareVo
import com.lib.data.StoreItem
import com.lib.data.TagVo
import com.lib.data.TriggerWarningBean
import com.lib.data.UnlockData
import com.obvenor.drama.category.CategoryArgs
import util.ArrayUtils

/**
 * Being a data class, equals, hashCode, toString and copy all cover every property listed here.
 * copy keeps the same list objects rather than duplicating them, so mutating cdnList, sectionList
 * or storyTreeList through a copy also changes the original. Several numeric defaults are not
 * zero: enterReaderChapterIndex and bookCategory start at -1, bookStatus and downloadSwitch at 1,
 * and columnPos and contentPos at the string "0".
 */
data class AlbumParam(
    var bookId: String = "",
    var bookName: String = "",
    var bookCover: String? = "",
    var bookType: Int? = 0,//1互动
    var inLibrary: Boolean? = false,
    var inLibraryCount: Int? = 0,
    var initialChapterId: String = "",//书籍章节ID
    var initialChapterType: Int = 0,//首次播放的章节类型
    var enterReaderChapterIndex: Int = -1,//选集的序号[传给阅读页第一个展示位置]
    var comingPlaySectionId:Int? =null,//将要进入播放(跳转播放)的集数
    var needInteractionTip: Boolean = false,//是否需要互动书籍的弹窗提示
    var foruShownTriggerWarn: Boolean = false,//用于首页弹窗判断
    var needTriggerWarnTip: Boolean = false,//是否需要触发预警的弹窗提示
    var triggerWarnVo: TriggerWarningBean? = null,
    var interactionText: String = "",//互动书籍的弹窗提示余额不足的文案
    var interactionTime: Int = 0,//互动书籍的时长
    var bookSource: BookSource? = null,//书籍来源类型
    var cdnList: ArrayList<CdnBean>? = null,//非互动书籍下载数据
    var sectionList: ArrayList<CdnBean>? = null,//从旧播放器带过来的章节数据
    var storyTreeList: ArrayList<Section>? = null,//从旧播放器带过来的章节数据
    var totalChapterCount: Int = 0,//书籍总章节数
    var corner: Corner? = null, //图标
    var bookStatus: Int = 1, // 书籍更新状态
    var fromShare: Boolean = false, // 是否 分享进入详情页
    var introduction: String? = "", // 简介
    var playCount: String? = "",
    var tags: List<String>? = ArrayUtils.emptyList(),
    var markNamesConnectKey: String? = "",
    var ratingPopup: RatingConf? = null,
    var tagV3s: List<TagVo>? = null,
    var shareVo: ShareVo? = null,
    var payChapterNum: Int? = null,
    var startPreLoadNum: Int? = 0,
    var recommendList: List<StoreItem>? = ArrayList(), // 剧目推荐
    var bookGrade: Int? = null,
    var bookGradeLabel: List<Int>? = null,
    var bookGradeText: String? = "",
    var downloadSwitch: Int? = 1, // 下载控制开关默认为开启 1开启
    var recordNumber: String? = "", // 广电备案号
    var tvStation: String? = "", // 广电台标
    var approvedDate: String? = "", // 审批日期
    var forYouPlayTime: Int = 0,
    var forYouSeekSkip: Long = 0,
    var previousSectionPlayTime: Long = 0,  //带过来的播放进度
    var routeSource: String= "",//播放其他短剧路由来源
    var feedFrom: String= "",//上一页面回调给阅读页面
    var origin: String = "",//埋点需要传递给阅读页面
    var originName: String = "",//埋点需要传递给阅读页面
    var channelId: String = "",//短剧详情页渠道ID
    var channelName: String = "",//短剧详情页渠道名称
    var channelPos: Int = 0,    //二级频道的频道位置
    var columnId: String = "",     //分栏id
    var columnName: String = "",   //分栏名称
    var columnPos: String = "0",     //分栏位置
    var contentPos: String = "0",    //内容位置
    var firstPlaySource: String = "",//直接从哪个来源首次播放进入的详情页
    var firstPlaySourceName: String = "",
    var currencyPlaySource: String = "",//播放页面的来源
    var currencyPlaySourceName: String = "",
    var isBottomBook: Boolean = false,    //是否是推荐底部短剧
    var queryKeyword: String = "",//搜索的关键词
    var hintType: String = "",//联想词点进来的类型
    var hintName: String = "",//联想词点进来的关键词
    var algorithmRecomDot: String = "",//算法推荐上报
    var pushId: String = "",//推送来源
    var claimBenefitVideoParams:String = "",//追得多领福利参数
    var categoryArgs: CategoryArgs? = null,//下面V3推荐需要详情页透传给详情页的参数
    var crossChapter: Boolean = false,
    var crossChapterTips: String = "", //续播文案
    var farthestChapterIndex: Int = 0 , //最远章节
    var bookCategory: Int = -1,
    var isVipTheater:Int = 0,
    var lastChapterUtime: Long = 0L, //最远观看的章节对应的这个剧的时间
    var nativeAdCountDownTimes: Int = 0,//倒计时次数【记录短剧详情页已关闭自渲染广告的最大次数】
    var canceledCollect: Boolean = false,//有取消过收藏操作
    var hasAutoCollect: Boolean = false, //是否已自动收藏过
    var isPopAlbumDialog: Boolean = false,
    var needShowBottomAd: Boolean = false,
    var recentUnlockData: UnlockData? = null, //记录最近一次点击的解锁数据对象
    var isAddAlbumPlayCount: Boolean = false  //是否需要加上播放量
){

    fun isInteractionBook(): Boolean {
        // bookType is a nullable Int, so the == comparison is null-safe. The default 0 and null
        // both give false, and only exactly 1 gives true.
        return bookType == 1
    }

    fun isInLibraryOrAutoCollect(): Boolean {
        // inLibrary is nullable, so comparing it with true treats null the same as false.
        // Otherwise the result is true only if an automatic collect happened and was not cancelled
        // afterwards. For example, inLibrary=null, hasAutoCollect=true and canceledCollect=false
        // gives true. Setting canceledCollect=true gives false, unless inLibrary is true.
        return inLibrary == true || (hasAutoCollect && !canceledCollect)
    }
}
