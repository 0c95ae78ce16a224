// Stand-in for RxJava 2's io.reactivex.internal.disposables.DisposableHelper as the app calls it: on
// the app's relocated handle type (disposable.DisposableHandle, RxJava's Disposable), which RxJava's
// own helper (typed on its Disposable) cannot take. DISPOSED marks a reference that was disposed.
package io.reactivex.internal.disposables;

import disposable.DisposableHandle;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements DisposableHandle {
    DISPOSED;

    /**
     * Puts d into field without disposing the handle it held. If field was already disposed,
     * disposes d instead and returns false.
     */
    public static boolean replace(AtomicReference<DisposableHandle> field, DisposableHandle d) {
        for (;;) {
            DisposableHandle current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
