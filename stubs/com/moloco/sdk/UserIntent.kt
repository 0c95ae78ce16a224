// Stand-in for Moloco's generated UserIntent protobuf classes: the ad-interaction messages (size,
// position, button type) the bundled proto mappers build.
package com.moloco.sdk

/**
 * Size and Position are plain immutable holders built through setters, with unset fields left at
 * 0; unlike generated protobuf messages, they have no toByteArray or parse methods.
 */
class UserIntent private constructor() {

    class UserAdInteractionExt private constructor() {

        class Size private constructor(val widthDp: Int, val heightDp: Int) {
            class Builder {
                private var widthDp = 0
                private var heightDp = 0
                fun setWidthDp(value: Int): Builder = apply { widthDp = value }
                fun setHeightDp(value: Int): Builder = apply { heightDp = value }
                fun build(): Size = Size(widthDp, heightDp)
            }

            companion object {
                @JvmStatic
                fun newBuilder(): Builder = Builder()
            }
        }

        class Position private constructor(val topLeftXDp: Float, val topLeftYDp: Float) {
            class Builder {
                private var topLeftXDp = 0f
                private var topLeftYDp = 0f
                fun setTopLeftXDp(value: Float): Builder = apply { topLeftXDp = value }
                fun setTopLeftYDp(value: Float): Builder = apply { topLeftYDp = value }
                fun build(): Position = Position(topLeftXDp, topLeftYDp)
            }

            companion object {
                @JvmStatic
                fun newBuilder(): Builder = Builder()
            }
        }

        class Button private constructor() {
            enum class Type {
                NONE, CLOSE, SKIP, DEC_SKIP, MUTE, UNMUTE, CTA, REPLAY, AD_BADGE,
            }
        }
    }
}
