/*
 * Pages through a tag's content, keeping pageIndex and an isLoading guard so that only one page
 * request runs at a time.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.TagData
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class TagVM:BaseViewModel() {

    var tagLiveData= MutableLiveData<Resource<TagData>>()
    var pageIndex=0
    var pageSize=10

    var isLoading = false

    /**
     * A fresh load restarts at page 1, and otherwise the index goes up by one, so from the initial
     * 0 a non-fresh call asks for page 1.
     */
    private fun updatePageIndex(isNewFresh: Boolean){
        if (isNewFresh){
            pageIndex =1
        }else{
            pageIndex++
        }
    }
    fun tagPageInfo(isNewFresh:Boolean,tagId:String,sortType: Int,sourceBookId:String,sourceScene: String){
        if (isLoading){
            return
        }
        isLoading = true
        launchUI {
            updatePageIndex(isNewFresh)
            RequestApiLib.getInstance().getTagPageInfo(pageIndex,pageSize,tagId,sortType,sourceBookId,sourceScene).collect {
                // Loading emissions are not posted, and only a final result clears the guard and
                // reaches observers.
                if (it !is Resource.Loading){
                    isLoading = false
                    tagLiveData.value=it
                }
            }
        }
    }



}
