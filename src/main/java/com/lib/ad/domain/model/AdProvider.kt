/*
 * Declares the two ad sources, ADMOB and APPLOVIN, as fixed values.
 */
package com.lib.ad.domain.model

enum class AdProvider {
    ADMOB,
    APPLOVIN,
}
