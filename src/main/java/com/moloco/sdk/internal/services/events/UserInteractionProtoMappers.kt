/*
 * Converts SDK-side user interaction values into UserAdInteractionExt protobuf messages. Screen
 * and view sizes become Size messages, click positions become Position messages, and button kinds
 * map onto the proto Button.Type enum. Each builder-based converter makes a fresh builder, sets
 * the dp fields and builds the message.
 */
package com.moloco.sdk.internal.services.events

import com.moloco.sdk.UserIntent.UserAdInteractionExt
import com.moloco.sdk.internal.services.ScreenInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.ClickPosition
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.Dimensions
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.SavedStateButton.ButtonType

internal fun ScreenInfo.toProtoSize(): UserAdInteractionExt.Size {
    return UserAdInteractionExt.Size.newBuilder().also {
        it.setWidthDp(screenWidthDp)
        it.setHeightDp(screenHeightDp)
    }.build()
}

/**
 * The when has no else branch and covers every ButtonType, so adding a ButtonType constant breaks
 * compilation until it gets a mapping here.
 */
internal fun ButtonType.toProtoButtonType(): UserAdInteractionExt.Button.Type {
    return when (this) {
        ButtonType.NONE -> UserAdInteractionExt.Button.Type.NONE
        ButtonType.CLOSE -> UserAdInteractionExt.Button.Type.CLOSE
        ButtonType.SKIP -> UserAdInteractionExt.Button.Type.SKIP
        // SKIP_DEC maps to the differently named DEC_SKIP proto constant.
        ButtonType.SKIP_DEC -> UserAdInteractionExt.Button.Type.DEC_SKIP
        ButtonType.MUTE -> UserAdInteractionExt.Button.Type.MUTE
        ButtonType.UNMUTE -> UserAdInteractionExt.Button.Type.UNMUTE
        ButtonType.CTA -> UserAdInteractionExt.Button.Type.CTA
        ButtonType.REPLAY -> UserAdInteractionExt.Button.Type.REPLAY
        ButtonType.AD_BADGE -> UserAdInteractionExt.Button.Type.AD_BADGE
    }
}

internal fun ClickPosition.toProtoPosition(): UserAdInteractionExt.Position {
    return UserAdInteractionExt.Position.newBuilder().also {
        it.setTopLeftXDp(this.topLeftXDp)
        it.setTopLeftYDp(this.topLeftYDp)
    }.build()
}

/**
 * Produces the same Size message type as toProtoSize, so view bounds and screen size share one
 * shape.
 */
internal fun Dimensions.toProtoBounds(): UserAdInteractionExt.Size {
    return UserAdInteractionExt.Size.newBuilder().also {
        it.setWidthDp(this.widthDp)
        it.setHeightDp(this.heightDp)
    }.build()
}
