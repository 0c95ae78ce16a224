/*
 * Fetches member ad-space data per scene from RequestApiLib and spreads each result to three
 * LiveData holders, MembershipManager and IsMemberManager. getMemberAdSpaceInfo loads one scene,
 * while getAllMemberAdSpaceInfo first calls clearAllInfo and then loads the home, chapter-list and
 * play scenes in parallel. Both send each Success through postAdSpace, which stores the space for
 * its scene and posts it to the matching LiveData. The play scene also stores coin exchange data
 * and resets the play flag. Failed results change nothing, so the LiveData keeps its previous
 * value.
 */
package com.obvenor.drama.utils.membership

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.data.membership.MemberAdvertisingSpace
import com.lib.log.XlogUtils
import com.obvenor.drama.net.RequestApiLib
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import member.IsMemberManager
import resource.Resource.Failed
import resource.Resource.FailedMessage
import resource.Resource.Success

/**
 *@描述:会员广告展示
 */

class GlobalMemAdSpaceVM(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Set through postValue, so main-thread observers get it later and may see only the latest of
     * several quick posts.
     */
    val homeAdSpace = MutableLiveData<MemberAdvertisingSpace?>()
    val chapterListAdSpace = MutableLiveData<MemberAdvertisingSpace?>()
    val playSceneAdSpace = MutableLiveData<MemberAdvertisingSpace?>()

    //全局获取会员广告展示
    fun getMemberAdSpaceInfo(scene: MemberAdSpaceScene, bookId: String = "") {
        viewModelScope.launch {
            // The enum ordinal is sent as the scene id, so reordering MemberAdSpaceScene entries
            // changes what is requested.
            RequestApiLib.getInstance().getMemberAdSpaceInfo(scene.ordinal, bookId)
                .collect{
                    when (it) {
                        is Success -> {
                            postAdSpace(scene, it.data?.memberAdvertisingSpaceResponse)
                            if (scene == MemberAdSpaceScene.MemAdSpacePlayScene) {
                                MembershipManager.getInstance().setExchangeMap(it.data?.coinsExchangeSubVo)
                                // This runs after postAdSpace has set the play flag from
                                // showSpace, so it overrides that value. For example, showSpace 1
                                // with a null coinsExchangeSubVo ends as false.
                                IsMemberManager.updatePlayMemberAdSpace(it.data?.coinsExchangeSubVo != null)
                            }
                        }
                        is FailedMessage -> {}
                        Failed -> {}
                    }
                }
        }
    }

    //替换会员对应广告内容
    fun postAdSpace(scene: MemberAdSpaceScene, adSpace: MemberAdvertisingSpace?) {
        MembershipManager.getInstance().setGlobalAdSpaceInfo(scene, adSpace)
        when (scene) {
            MemberAdSpaceScene.HomeMemAd -> {
                homeAdSpace.postValue(adSpace)
                // A null space or a null showSpace counts as 0 and gives false; a showSpace of 2
                // gives true.
                IsMemberManager.updateHomeMemberAdSpace((adSpace?.showSpace?: 0) != 0)
            }

            MemberAdSpaceScene.MemAdSpaceChapterList -> {
                // The chapter-list scene updates no IsMemberManager flag.
                chapterListAdSpace.postValue(adSpace)
            }
            MemberAdSpaceScene.MemAdSpacePlayScene -> {
                IsMemberManager.updatePlayMemberAdSpace((adSpace?.showSpace?: 0) != 0)
                playSceneAdSpace.postValue(adSpace)
            }
            else -> {}
        }
    }

    //获取视频页视频 正片之间的广告展示
    val playAdSpace: MutableLiveData<MemberAdvertisingSpace?>
        get() = playSceneAdSpace
	//获取home页会员广告
    val homeAdSpaceValue: MutableLiveData<MemberAdvertisingSpace?>
        get() = homeAdSpace

    // 获取全部
    fun getAllMemberAdSpaceInfo() {
        // Runs before the launch, so the clear always happens before any new result is stored.
        MembershipManager.getInstance().clearAllInfo()

        viewModelScope.launch {
            val list = listOf(
                MemberAdSpaceScene.HomeMemAd,
                MemberAdSpaceScene.MemAdSpaceChapterList,
                MemberAdSpaceScene.MemAdSpacePlayScene
            )
            // Under supervisorScope, a failing child does not cancel its sibling scenes.
            supervisorScope {
                list.forEach {scene ->
                    launch {
                        try {
                            RequestApiLib.getInstance().getMemberAdSpaceInfo(scene.ordinal)
                                .collect {
                                    when (it) {
                                        is Success -> {
                                            postAdSpace(scene, it.data?.memberAdvertisingSpaceResponse)

                                            if (scene == MemberAdSpaceScene.MemAdSpacePlayScene) {
                                                MembershipManager.getInstance().setExchangeMap(it.data?.coinsExchangeSubVo)
                                                IsMemberManager.updatePlayMemberAdSpace(it.data?.coinsExchangeSubVo != null)
                                            }
                                        }

                                        is FailedMessage -> {
                                        }

                                        Failed -> {
                                        }
                                    }
                                }
                        } catch (e: Exception) {
                            // A failure is recorded and ends only this scene's collection.
                            XlogUtils.recordException(e)
                        }
                    }
                }
            }
        }

    }

}
