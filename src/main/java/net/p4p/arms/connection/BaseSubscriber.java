package net.p4p.arms.connection;

import io.reactivex.observers.DisposableObserver;

/**
 * Simplified Rx observer callbacks
 * Implements no-op method body for:
 * onComplete
 * onNext
 * Errors are printed.
 */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {

    }

    /**
     * Errors are only printed, so a subclass that must react has to override this.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
