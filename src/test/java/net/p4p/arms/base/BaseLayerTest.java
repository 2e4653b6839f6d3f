/*
 * Checks the base layer under Robolectric: when BaseActivity creates, attaches and detaches its
 * presenter, and how its loading and error dialogs and a UiSubscriber's dialogs behave.
 * TestPresenter records each lifecycle call it gets, and TestActivity hands it over through
 * initPresenter. The dialogs are found with ShadowDialog.getLatestDialog, so each lookup must
 * follow the show it means.
 */
package net.p4p.arms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import net.p4p.arms.R;
import net.p4p.arms.base.widgets.dialogs.ErrorDialogType;
import net.p4p.arms.connection.UiSubscriber;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * Records "attach" and "detach" in the order they come; detachView also runs the base method,
     * after which the test expects view to be null.
     */
    static class TestPresenter extends BasePresenter<BaseView> {
        final List<String> calls = new ArrayList<>();

        TestPresenter(BaseView view) {
            super(view);
        }

        @Override
        public void attachView() {
            calls.add("attach");
        }

        @Override
        public void detachView() {
            calls.add("detach");
            super.detachView();
        }
    }

    /**
     * Public and static so Robolectric can build it by its class.
     */
    public static class TestActivity extends BaseActivity<TestPresenter> {
        @Override
        protected TestPresenter initPresenter() {
            return new TestPresenter(this);
        }
    }

    @Test
    public void presenterIsMadeOnCreateAttachedOnStartAndDetachedOnDestroy() {
        // Only create has run: the presenter exists, its context is this activity, and attachView
        // has not been called.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
        TestPresenter presenter = controller.get().presenter;
        assertNotNull(presenter);
        assertSame(controller.get(), presenter.context);
        assertTrue(presenter.calls.isEmpty());
        controller.start();
        assertEquals("[attach]", presenter.calls.toString());
        // Pause and stop don't detach, and the second start attaches again, so attachView runs on
        // every start.
        controller.resume().pause().stop().start();
        assertEquals("[attach, attach]", presenter.calls.toString());
        // Only destroy detaches, once, and the base detachView leaves view null.
        controller.stop().destroy();
        assertEquals("[attach, attach, detach]", presenter.calls.toString());
        assertNull(presenter.view);
    }

    @Test
    public void loadingAndErrorDialogs() {
        // setup runs the activity through create, start and resume before any dialog is shown.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoadingDialog();
        assertFalse(loading.isShowing());

        // No connection: the error dialog shows and its button calls the retry back.
        final int[] retries = {0};
        // The counter lives in an array so the lambda can change it.
        activity.showNoInternetDialog(() -> retries[0]++);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_dialog_no_internet),
                ((TextView) error.findViewById(R.id.dialogContent)).getText().toString());
        // One click runs the retry once and closes the dialog.
        error.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(1, retries[0]);
        assertFalse(error.isShowing());

        // A UI subscriber shows progress while it runs and the dialog of its type when it fails.
        UiSubscriber<Object> subscriber = new UiSubscriber<Object>(activity, ErrorDialogType.UNKNOWN) {
            @Override
            public void onNext(Object o) {
            }
        };
        // The progress dialog is already showing, before anything is subscribed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // An IllegalStateException reaching a subscriber of type UNKNOWN should close the progress
        // and show the unknown-error text.
        Observable.error(new IllegalStateException("boom")).subscribe(subscriber);
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.error_dialog_unknown),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent)).getText().toString());
    }
}
