package com.obvenor.drama.viewmodel

import com.lib.data.UserEverLoginInfo
import config.DramaBoxConfig
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal object UserEverLoginInfoCollector : FlowCollector<Resource<UserEverLoginInfo?>> {
    override suspend fun emit(value: Resource<UserEverLoginInfo?>) {
        when (value) {
            is Resource.Success -> {
                // A Success with null data leaves the stored login flags unchanged.
                val data = value.data ?: return
                val everLogin = data.everLogin
                // A null everLogin, or any non-zero value, counts as logged in and resets the
                // send number to 0. Only an explicit 0 marks the user as never logged in and
                // keeps the server sendNumber, which defaults to 0.
                if (everLogin == null || everLogin != 0) {
                    DramaBoxConfig.setEverLogin(true)
                    DramaBoxConfig.setSendNumber(0)
                } else {
                    DramaBoxConfig.setEverLogin(false)
                    data.sendNumber?.let {
                        DramaBoxConfig.setSendNumber(it)
                    } ?: run {
                        DramaBoxConfig.setSendNumber(0)
                    }
                }
            }

            else -> {

            }
        }
    }
}
