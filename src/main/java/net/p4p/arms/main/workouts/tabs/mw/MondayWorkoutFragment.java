/*
 * Hosts the Monday workout list and switches between a staggered grid of workouts and an
 * empty-state image. onCreateView inflates and binds the layout. initPresenter creates a
 * MondayWorkoutPresenter with this fragment as its MondayWorkoutView. That presenter then calls
 * either showWorkouts with the list and column count, or showEmptyState. Each of those calls sets
 * the visibility of both the empty container and the list, so only one of them shows.
 */
package net.p4p.arms.main.workouts.tabs.mw;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.BasePresenter;
import net.p4p.api.realm.models.workout.Workout;

public class MondayWorkoutFragment extends BaseFragment implements MondayWorkoutView {

    @BindView(R.id.mondayWorkoutEmptyContainer)
    LinearLayout emptyContainer;
    @BindView(R.id.mondayWorkoutEmptyImage)
    ImageView emptyImage;
    @BindView(R.id.mondayWorkoutRecyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monday_workout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected BasePresenter initPresenter() {
        return createWorkoutPresenter();
    }

    @Override
    public void showWorkouts(List<Workout> workoutList, int columns) {
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Every call replaces any earlier adapter and layout manager with new ones.
        MondayWorkoutAdapter mondayWorkoutAdapter = new MondayWorkoutAdapter(workoutList);
        // columns is the span count; with 2, items fill two vertical columns whose items can
        // differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mondayWorkoutAdapter);
    }

    @Override
    public void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Glide.with(this) ties the load to the fragment's lifecycle, so the load stops when the
        // fragment stops.
        Glide.with(this).load(R.drawable.mark_sad).into(emptyImage);
    }

    protected MondayWorkoutPresenter createWorkoutPresenter() {
        return new MondayWorkoutPresenter(this);
    }
}
