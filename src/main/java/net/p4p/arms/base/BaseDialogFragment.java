/*
 * Gives dialog fragments a presenter tied to the view's lifetime: created and attached once the
 * view exists, detached before it is torn down, with hooks for view setup and dialog width.
 */
package net.p4p.arms.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * A dialog fragment with a presenter, made when its view is created and detached when the view is
 * destroyed.
 */
public abstract class BaseDialogFragment<P extends BasePresenter<?>> extends DialogFragment {

    protected P presenter;

    protected abstract P initPresenter();

    protected void initView() {
    }

    protected void initDialogWidth() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made before initView so the setup hook can use it; attached only after setup.
        presenter = initPresenter();
        initView();
        if (presenter != null && presenter.view != null) {
            presenter.attachView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so its window exists to be sized here.
        initDialogWidth();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * Throws instead of returning null when no view exists yet or any more.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
