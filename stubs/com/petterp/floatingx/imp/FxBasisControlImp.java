// Stand-in for FloatingX's FxBasisControlImp (com.petterp.floatingx.imp.FxBasisControlImp): the base
// of a floating-view control. getHelper() is the helper (the configuration) the control was made
// with; initProvider() (open here: the app's FloatingControl overrides it) initialises the
// control: it makes the platform provider with createPlatformProvider(helper), then the view control on that provider with I(helper, provider)
// (a minified name). Showing and placing the view is the work of the view control (the app's
// relocated copy in app/basis and app/platform).
package com.petterp.floatingx.imp;

public abstract class FxBasisControlImp<F, P> {
    private final F helper;
    private P platformProvider;
    private Object viewControl;

    public FxBasisControlImp(F helper) {
        this.helper = helper;
    }

    public F getHelper() {
        return helper;
    }

    public void initProvider() {
        platformProvider = createPlatformProvider(helper);
        viewControl = I(helper, platformProvider);
    }

    /** Makes the platform provider for helper. */
    public abstract P createPlatformProvider(F helper);

    /** Makes the view control over helper and provider. */
    public abstract Object I(F helper, P provider);
}
