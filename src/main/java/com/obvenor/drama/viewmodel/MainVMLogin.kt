/*
 * Forwards the login details to LoginManager with fixed source labels and the view model's int
 * LiveData.
 */
package com.obvenor.drama.viewmodel

import login.LoginManager

suspend fun MainVM.login(token: String, userName: String, cover: String, type: Int, email: String, bindBookName: String?, bindBookId: String?) {
    LoginManager.getInstance().submitLoginInfo(
        token,
        userName,
        cover,
        type,
        email,
        bindBookName ?: "",
        bindBookId ?: "",
        1,
        getIntLiveData(),
        "收藏登录弹窗",
        "video_collection"
    )
}
