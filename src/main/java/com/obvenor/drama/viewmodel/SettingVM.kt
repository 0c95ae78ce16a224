/*
 * Backs a settings screen with LiveData for the logout result, a cache-size string and a cleared
 * flag. Each method starts a coroutine through launchUI. The cache methods do their file and Glide
 * work inside withContext(Dispatchers.IO) and set LiveData only after that block returns.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util3.FileUtils
import com.bumptech.glide.Glide
import com.lib.data.BasicUserInfo
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as RequestResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appcontext.AppContextHolder
import java.io.File

class SettingVM : BaseViewModel() {

    val userInfo = MutableLiveData<RequestResult<BasicUserInfo>>()
    val cacheSize = MutableLiveData<String>()
    val cleared = MutableLiveData<Boolean>()

    fun logout() {
        launchUI {
            // Every emission of the logout flow is pushed to userInfo, so observers see each state
            // in turn.
            RequestApiLib.instance.logout(0,"personnal_page").collect {
                userInfo.value = it
            }
        }
    }

    fun clearCache() {
        launchUI {
            val size = withContext(Dispatchers.IO) {
                FileUtils.deleteRecursively(AppContextHolder.app.applicationContext.cacheDir)
                FileUtils.deleteByPath("/data/data/" + AppContextHolder.app.packageName + "/app_webview")
                Glide.get(AppContextHolder.app.applicationContext).clearDiskCache()
                FileUtils.deleteByPath(AppContextHolder.app.filesDir.toString() + File.separator + "camera/")
                // Measured after the deletions, so the string reflects only what remains.
                FileUtils.getImageCacheSize(AppContextHolder.app.applicationContext)
            }
            cacheSize.value = size
            cleared.value = true
        }
    }

    fun loadCacheSize() {
        launchUI {
            val size = withContext(Dispatchers.IO) {
                FileUtils.getImageCacheSize(AppContextHolder.app.applicationContext)
            }
            cacheSize.value = size
        }
    }
}
