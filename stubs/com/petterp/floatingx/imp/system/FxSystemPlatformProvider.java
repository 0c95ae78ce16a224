// Stand-in for FloatingX's FxSystemPlatformProvider (com.petterp.floatingx.imp.system.FxSystemPlatformProvider):
// the platform provider of a system-scope floating view, made for a helper and the control that owns it.
package com.petterp.floatingx.imp.system;

import com.petterp.floatingx.imp.FxBasisControlImp;

public class FxSystemPlatformProvider {
    private final Object helper;
    private final FxBasisControlImp<?, ?> control;

    public FxSystemPlatformProvider(Object helper, FxBasisControlImp<?, ?> control) {
        this.helper = helper;
        this.control = control;
    }
}
