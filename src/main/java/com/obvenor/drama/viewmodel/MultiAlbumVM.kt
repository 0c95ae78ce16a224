/*
 * Keeps the state behind a sequence of albums: the album list, the current index and parameter,
 * and LiveData fields that pages observe. Each request runs a RequestApiLib or LoginManager call
 * inside launchUI and delivers its outcome by setting LiveData rather than returning it. The end
 * recommendation request depends on currentIndex and albumList staying in step, and getNextParam
 * depends on currentParam being an element of albumList.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.AlbumData
import com.lib.data.ErrorType
import com.lib.data.PageSpendTime
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.model.AlbumParam
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.net.RequestApiLib
import resource.Resource
import java.util.LinkedList
import login.LoginManager

class MultiAlbumVM : BaseViewModel() {
    var isLoading = false
    var isEndReached = false
    /**
     * Zero-based position in albumList; getEndRecommend treats the album as the last one only when
     * currentIndex + 1 equals albumList.size.
     */
    var currentIndex = 0

    //专辑列表
    var albumList = LinkedList<AlbumParam>()

    /**
     * 当前数据
     */
    var currentParam = AlbumParam()

    var isAutoPlay = true

    /**
     * 页面停留时间
     * */
    var pageSpendTime = PageSpendTime()

    /**  请求结果 */
    var albumLiveData = MutableLiveData<AlbumData?>()

    val indexLiveData: MutableLiveData<Int> = MutableLiveData()

    /**  请求失败 */
    val errorLiveData: MutableLiveData<ErrorType> = MutableLiveData()

    val loginLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val pageLiveData: MutableLiveData<Int> = MutableLiveData()

    /** Result of an unlock on the current page: 1 unlocked, 2 failed; the page resets it to 0. */
    private val unlockResult: MutableLiveData<Int> = MutableLiveData()

    /** 1 asks the current page to refresh its album. */
    private val refreshEvent: MutableLiveData<Int> = MutableLiveData()

    /** True asks the pager to move on to the next album. */
    val playNextEvent: MutableLiveData<Boolean> = MutableLiveData()

    /** A page load was started before the page could record it. */
    private var pageLoadPending = false

    /**
     * The private LiveData fields are handed out through these accessors, so observers and writers
     * share the same instance.
     */
    fun unlockResult(): MutableLiveData<Int> = unlockResult

    fun refreshEvent(): MutableLiveData<Int> = refreshEvent

    fun isPageLoadPending(): Boolean = pageLoadPending

    fun setPageLoadPending(pending: Boolean) {
        pageLoadPending = pending
    }

    /**
     * 加载剧尾推荐数据
     * 仅在当前位于列表最后一项时请求
     * */
    fun getEndRecommend(
        bookId: String? = "",//书Id
        boundaryIndex: Int = 0,
        currencyPlaySource: String = "jmtj",//来源类型
        currencyPlaySourceName: String = "剧末推荐",
        index: Int = 0,
        loadDirection: Int = 0,
        preLoad: Boolean = true,   // true:预加载；false 非预加载
        pullCid: String? = "",
        rid: String? = "",
        enterReaderChapterIndex: Int = -1,
        comingPlaySectionId: Int? = -1,
        needEndRecommend: Int = 1 //传参为1时，需返回剧尾推荐数据
    ) {
        // Requests only at the last item: with five albums and currentIndex 4 the call proceeds,
        // with currentIndex 3 it returns; an empty list never matches because 0 + 1 differs from
        // 0.
        if (currentIndex + 1 != albumList.size) {
            return
        }
        launchUI {
            RequestApiLib.instance.batchLoad(
                bookId,
                boundaryIndex,
                currencyPlaySource,
                currencyPlaySourceName,
                index,
                loadDirection,
                preLoad,
                pullCid,
                rid,
                enterReaderChapterIndex,
                comingPlaySectionId,
                needEndRecommend
            )
                .collect {
                    // Loading is ignored, success publishes the response data and an error
                    // publishes null, so observers of albumLiveData must treat null as the failure
                    // case.
                    when (it) {
                        Resource.Loading -> {
                        }

                        is Resource.Success -> {
                            albumLiveData.value = it.data
                        }

                        is Resource.Error -> {
                            albumLiveData.value = null
                        }
                    }
                }

        }
    }

    /**
     * 获取下一个Item
     */
    fun getNextParam(): AlbumParam? {
        var nParam: AlbumParam? = null
        // indexOf matches by equality and returns the first hit, so duplicates resolve to the
        // earliest one, and a currentParam not in the list gives -1 and a null result.
        val position = albumList.indexOf(currentParam)
        // With three albums and currentParam at position 1 this returns the album at 2; at
        // position 2, the last one, it returns null.
        if (position >= 0 && position < albumList.size - 1) {
            nParam = albumList[position + 1]
        }
        return nParam
    }


    fun updateLanguage(language: String) {
        launchUI {
            RequestApiLib.instance.updateLanguage(language)
                .collect {
                    when (it) {
                        is Resource.Loading -> {

                        }

                        is Resource.Success -> {
                            // Only a successful response with non-null data updates the home page
                            // style; loading and errors leave it unchanged.
                            it.data?.let { data ->
                                HomePageStyle.updateHomePageStyle(data.homePageStyle, true)
                            }

                        }

                        is Resource.Error -> {

                        }
                    }
                }
        }
    }

    /**
     * 登录后调用接口
     */
    fun login(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        bindBookName: String?,
        bindBookId: String?
    ) {
        launchUI {
            // A null book name or id is sent as an empty string, and indexLiveData is passed on to
            // LoginManager.
            LoginManager.getInstance().submitLoginInfo(
                token,
                userName,
                cover,
                type,
                email,
                bindBookName ?: "",
                bindBookId ?: "",
                1,
                indexLiveData,
                "收藏登录弹窗",
                "video_collection"
            )
        }
    }
}
