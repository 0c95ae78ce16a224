package com.moloco.sdk.internal.services.init

/**
 * Why an SDK init fetch failed; the failure side of FetchState's result.
 */
internal class SdkInitFailure
