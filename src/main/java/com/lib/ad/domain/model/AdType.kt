/*
 * Lists ad formats; each new value needs its own label in AdSensorLog.
 */
package com.lib.ad.domain.model

enum class AdType {
    BANNER,
}
