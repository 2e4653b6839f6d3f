/*
 * Base Firebase value listener that shows the activity's loading dialog as soon as it is
 * constructed, and hides it when data arrives or the read is cancelled. Subclasses that override
 * onDataChange must call super, or the dialog stays up.
 */
package net.p4p.arms.engine.firebase.utils;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import net.p4p.arms.base.BaseActivity;

public abstract class ValueEventWithUI implements ValueEventListener {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity context;

    public ValueEventWithUI(BaseActivity context) {
        this.context = context;
        context.showLoadingDialog();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Logs the cancellation and still hides the dialog.
        Log.e(TAG, "onCancelled: ", databaseError.toException());
        context.hideLoadingDialog();
    }

    @Override
    public void onDataChange(DataSnapshot userData) {
        context.hideLoadingDialog();
    }
}
