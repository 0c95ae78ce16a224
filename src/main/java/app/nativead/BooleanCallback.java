/*
 * Adapts an ErrorAwareCallback to a ResultCallback: errors and execution go through SafeInvoker,
 * and results are cast to Boolean and handed on.
 */
package app.nativead;

import app.util.ErrorAwareCallback;
import app.util.SafeInvoker;

public final class BooleanCallback implements ErrorAwareCallback {
    public final ResultCallback callback;

    public BooleanCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        SafeInvoker.onError(this, throwable);
    }

    @Override
    public final void onResult(Object result) {
        // The cast throws ClassCastException for any non-Boolean result, while null passes through
        // as a null Boolean.
        ResultCallback.handleResult(callback, (Boolean) result);
    }

    @Override
    public void execute(Object value) {
        SafeInvoker.execute(this, value);
    }
}
