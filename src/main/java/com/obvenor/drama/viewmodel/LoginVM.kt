/*
 * Thin view model that hands login and account binding to the LoginManager singleton. login runs
 * inside launchUI and passes loginLiveData to the manager, which delivers the result there.
 * bindAccount calls the manager directly, without a coroutine. Both methods turn a null book name
 * or id into an empty string.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import login.LoginManager

class LoginVM : BaseViewModel() {
    private val loginLiveData = MutableLiveData<Int>()

    fun getLoginResult(): MutableLiveData<Int> = loginLiveData

    fun login(token: String, userName: String, cover: String, type: Int, email: String, bindBookName: String?, bindBookId: String?) {
        launchUI {
            LoginManager.getInstance().submitLoginInfo(token, userName, cover, type, email, bindBookName ?: "", bindBookId ?: "", 0, getLoginResult(), "登录页", "personnal_page")
        }
    }

    fun bindAccount(ac: BaseActivity<*, *>, type: Int, bindBookName: String?, bindBookId: String?) {
        LoginManager.getInstance().loginWithThirdParty(ac, type, bindBookName ?: "", bindBookId ?: "")
    }
}
