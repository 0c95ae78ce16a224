// Stand-in for FloatingX's FxScopeType (com.petterp.floatingx.assist.FxScopeType): where a floating
// view is shown. APP: over every activity of the app.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    APP
}
