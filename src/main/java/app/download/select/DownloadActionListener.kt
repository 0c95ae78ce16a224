package app.download.select

import resource.Resource as ApiResult
import com.lib.data.ChapterVoList
import com.obvenor.drama.download.select.SelectMode
import kotlinx.coroutines.flow.Flow

/**
 * 下载相关操作接口
 */
interface DownloadActionListener {
    /**
     * 选择模式变化
     */
    fun onSelectModeChanged(mode: SelectMode, size: Int, e: Long)
    
    /**
     * 跳转到设置页面
     */
    fun toSettings()
    
    /**
     * 获取下载链接
     */
    fun getDownloadUrls(bookId: String, ids: List<String>): Flow<ApiResult<ChapterVoList>>

    /**
     * 获取当前分集列表的 JSON 字符串
     */
    fun getChapterListJson(): String
}
