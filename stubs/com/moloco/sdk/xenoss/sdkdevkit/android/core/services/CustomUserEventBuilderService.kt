// Stand-in for Moloco's CustomUserEventBuilderService: the user-interaction models (click
// position, element size, button type) that the bundled proto mappers turn into protos.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

interface CustomUserEventBuilderService {

    class UserInteraction private constructor() {
        data class ClickPosition(val topLeftXDp: Float, val topLeftYDp: Float)

        data class Dimensions(val widthDp: Int, val heightDp: Int)

        class SavedStateButton private constructor() {
            enum class ButtonType {
                NONE, CLOSE, SKIP, SKIP_DEC, MUTE, UNMUTE, CTA, REPLAY, AD_BADGE,
            }
        }
    }
}
