package io.bidmachine.rendering.model

/**
 * Model type of the bundled ad renderer (io.bidmachine.rendering); only the values its callers
 * in this app name.
 */
enum class AnimationDirectionType {
    Left,
    Top,
    Right,
    Bottom,
}
