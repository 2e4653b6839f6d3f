/*
 * Fills a cover view holder's image field from its item layout and clears it on unbind. A second
 * unbind throws because the target is already null.
 */
package net.p4p.arms.main.workouts.setup.save;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class WorkoutCoverAdapter$WorkoutCoverViewHolder_ViewBinding<T extends WorkoutCoverAdapter.WorkoutCoverViewHolder> implements Unbinder {
  protected T target;

  public WorkoutCoverAdapter$WorkoutCoverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the item layout has no workoutCoverImage of type ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.workoutCoverImage, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
