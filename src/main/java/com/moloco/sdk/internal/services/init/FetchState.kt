/*
 * Pairs an SDK init result, either a success or an SdkInitFailure, with a fetch type label.
 */
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.Init.SDKInitResponse
import com.moloco.sdk.internal.OperationResult

internal data class FetchState(
    val sdkInitResult: OperationResult<SDKInitResponse, SdkInitFailure>,
    val fetchType: String,
)
