/*
 * Relays success, error and completion from an upstream source straight to a downstream observer.
 * onSubscribe keeps the incoming handle in an atomic reference that the creator passes in and can
 * also read, so the creator can dispose the current subscription.
 */
package observers;

import reactive.ResultObserver;

import disposable.DisposableHandle;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver<R> implements ResultObserver<R> {
    public final AtomicReference<DisposableHandle> disposable;
    public final ResultObserver<? super R> downstream;

    public ForwardingObserver(AtomicReference<DisposableHandle> disposable, ResultObserver<? super R> downstream) {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(DisposableHandle disposable) {
        // replace stores the new handle without disposing the old one. If the shared reference is
        // already disposed, it disposes the new handle instead.
        DisposableHelper.replace(this.disposable, disposable);
    }

    @Override
    public void onSuccess(R value) {
        this.downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
