// Stand-in for FloatingX's FxDisplayMode (com.petterp.floatingx.assist.FxDisplayMode): how a floating
// view reacts to touch. ClickOnly: clicks but no dragging; DisplayOnly: shown only, no touch handling.
package com.petterp.floatingx.assist;

public enum FxDisplayMode {
    ClickOnly,
    DisplayOnly
}
