/*
 * A no-argument function object that calls goToDownloadCenter on the given AlbumActivity.
 */
package com.obvenor.drama.activity

/**
 * goToDownloadCenter 的函数引用
 */
internal class GoToDownloadCenterAction(private val receiver: AlbumActivity) : Function0<Unit> {

    override fun invoke() {
        receiver.goToDownloadCenter()
    }

}
