/*
 * Bundles an optional ShareAward with an optional ShareDrama into one result.
 */
package com.lib.data

data class ShareResult(
    val shareCoin: ShareAward?,
    val shareDrama: ShareDrama?,
)
