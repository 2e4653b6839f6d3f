package net.p4p.arms.connection;

import f.c.d0.a_2;

/**
 * Simplified Rx observer callbacks
 * Implements no-op method body for:
 * onComplete
 * onNext
 * Errors are printed.
 */
public abstract class BaseSubscriber<T> extends a_2<T> {

    @Override
    public void a(T t) {

    }

    /**
     * Errors are only printed, so a subclass that must react has to override this.
     */
    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
