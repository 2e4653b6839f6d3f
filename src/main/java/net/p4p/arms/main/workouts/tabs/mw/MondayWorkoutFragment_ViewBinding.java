/*
 * Binds the fragment's empty container, empty image and list views to its fields, and nulls them
 * on unbind. The constructor requires each view to exist with the given type. unbind can succeed
 * once only; a second call throws because the target is already cleared.
 */
package net.p4p.arms.main.workouts.tabs.mw;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class MondayWorkoutFragment_ViewBinding<T extends MondayWorkoutFragment> implements Unbinder {
  protected T target;

  public MondayWorkoutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type here throws, and the message names the field.
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutEmptyContainer, "field 'emptyContainer'", LinearLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutEmptyImage, "field 'emptyImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mondayWorkoutRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyContainer = null;
    target.emptyImage = null;
    target.recyclerView = null;

    this.target = null;
  }
}
