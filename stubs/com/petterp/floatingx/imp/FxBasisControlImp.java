// Stand-in for FloatingX's FxBasisControlImp (com.petterp.floatingx.imp.FxBasisControlImp): the base
// of a floating-view control, called by its minified names. l1() is the helper (the configuration) the
// control was made with; IO() initialises the control: it makes the platform provider with io(helper),
// then the view control on that provider with I(helper, provider). Showing and placing the view is
// the work of the view control (the app's relocated copy in app/basis and app/platform).
package com.petterp.floatingx.imp;

public abstract class FxBasisControlImp<F, P> {
    private final F helper;
    private P platformProvider;
    private Object viewControl;

    public FxBasisControlImp(F helper) {
        this.helper = helper;
    }

    public F l1() {
        return helper;
    }

    public void IO() {
        platformProvider = io(helper);
        viewControl = I(helper, platformProvider);
    }

    /** Makes the platform provider for helper. */
    public abstract P io(F helper);

    /** Makes the view control over helper and provider. */
    public abstract Object I(F helper, P provider);
}
