package net.p4p.arms.connection;

import f.c.d0.a_2;
import f.c.m_2;

/**
 * onSuccess and onFailure are the only hooks; the other callbacks are final.
 */
public abstract class ResultSubscriber<T> extends a_2<m_2<T>> {

    public abstract void onSuccess(T value);

    public abstract void onFailure(Throwable e);

    @Override
    public final void a(m_2<T> notification) {
        // Both checks run independently on each notification.
        if (notification.d()) {
            this.onSuccess(notification.b());
        }
        if (notification.c()) {
            this.onFailure(notification.a());
        }
    }

    @Override
    public final void onComplete() {}

    @Override
    public final void a(Throwable e) {
        e.printStackTrace();
    }
}
