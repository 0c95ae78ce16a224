/*
 * Enumerates the three alignment choices: left, right or centered.
 */
package com.obvenor.drama.view.rollingtextview.strategy

enum class TextAlignment {
    Left, Right, Center
}
