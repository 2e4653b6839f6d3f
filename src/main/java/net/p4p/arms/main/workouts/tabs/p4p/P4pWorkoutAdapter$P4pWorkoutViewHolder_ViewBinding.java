/*
 * Connects a regular workout row to its holder by finding the row's text and image views by id,
 * storing each one on the holder's matching field, and sending clicks on the background holder to
 * the holder's onItemClick. unbind clears those fields and the listener so the row's views no
 * longer point at the holder. unbind must follow the constructor and may run only once.
 */
package net.p4p.arms.main.workouts.tabs.p4p;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.p4p.arms.R;

public class P4pWorkoutAdapter$P4pWorkoutViewHolder_ViewBinding<T extends P4pWorkoutAdapter.P4pWorkoutViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks it to detect a repeated clear.
   */
  protected T target;

  private View viewBackgroundHolder;

  public P4pWorkoutAdapter$P4pWorkoutViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.workoutItemTitle, "field 'title'", TextView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'backgroundImage'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.workoutItemTime, "field 'time'", TextView.class);
    target.difficulty = Utils.findRequiredViewAsType(source, R.id.workoutItemDifficulty, "field 'difficulty'", TextView.class);
    target.lockImage = Utils.findRequiredViewAsType(source, R.id.lockImage, "field 'lockImage'", ImageView.class);
    target.newImage = Utils.findRequiredViewAsType(source, R.id.newWorkoutImage, "field 'newImage'", ImageView.class);
    target.calories = Utils.findRequiredViewAsType(source, R.id.workoutItemCalories, "field 'calories'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backgroundHolder, "method 'onItemClick'");
    viewBackgroundHolder = view;
    // The debounced listener ignores repeat taps that arrive before the first one has been
    // handled, so a quick double tap opens details only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.backgroundImage = null;
    target.time = null;
    target.difficulty = null;
    target.lockImage = null;
    target.newImage = null;
    target.calories = null;

    // Removing the listener stops the row view from holding the holder, and through it the
    // adapter, after unbinding.
    viewBackgroundHolder.setOnClickListener(null);
    viewBackgroundHolder = null;

    this.target = null;
  }
}
