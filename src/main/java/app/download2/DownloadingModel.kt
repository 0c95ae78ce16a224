package app.download2

import request.DownloadRequest
import com.lib.data.download.DownloadModel
import com.lib.download.base.core.DownloadTask

/**
 * The actions here key on model.id and task.param.id, not on id.
 */
data class DownloadingModel(
    val id: Int,
    val model: DownloadModel,
    var request: DownloadRequest? = null,
    var task: DownloadTask? = null,
    /**
     * 当前项是否属于 “全部缓存页” 模式。默认为 false。
     */
    val inAllModel: Boolean = false
){
    override fun toString(): String {
        return "DownloadingModel(id=$id, model=$model, request=$request, task=$task, isInAllModel=$inAllModel)"
    }



}
