/*
 * Connects the views of the exercise pick layout to the activity's fields and disconnects them
 * again. The constructor looks up all four views in the given root and stores them on the target.
 * unbind nulls those fields and drops the target, so it can succeed once only; a second call
 * throws IllegalStateException.
 */
package net.p4p.arms.main.workouts.setup.dialog.workout.fragment.picker;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class ExercisePickActivity_ViewBinding<T extends ExercisePickActivity> implements Unbinder {
  protected T target;

  public ExercisePickActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitleField, "field 'toolbarTitle'", TextView.class);
    target.toolbarActionButton = Utils.findRequiredViewAsType(source, R.id.toolbarActionButton, "field 'toolbarActionButton'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.exercisePickRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarActionButton = null;
    target.recyclerView = null;

    this.target = null;
  }
}
