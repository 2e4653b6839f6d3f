/*
 * Collects a presenter's Rx subscriptions in one composite that is handed to the subclass on each
 * attach and emptied on detach.
 */
package net.p4p.arms.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter whose subscriptions live until its view is detached.
 */
public abstract class DisposablePresenter<V extends BaseView> extends BasePresenter<V> {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DisposablePresenter(V view) {
        super(view);
    }

    @Override
    public void attachView() {
        attachView(compositeDisposable);
    }

    protected abstract void attachView(CompositeDisposable compositeDisposable);

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void detachView() {
        // clear, unlike dispose, keeps the composite accepting new subscriptions, so the presenter
        // can be attached again.
        compositeDisposable.clear();
        super.detachView();
    }
}
