package net.p4p.arms.main.workouts.tabs.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.events.SessionSuccess;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;

/**
 * The Personal tab: the user's own workouts and the ones recorded in the other apps, or the
 * empty state.
 */
public class PersonalWorkoutFragment extends BaseFragment<PersonalWorkoutPresenter> implements PersonalWorkoutView {

    private RecyclerView recyclerView;
    private View emptyContainer;
    private PersonalWorkoutAdapter adapter;
    /**
     * Id of the workout that leads the list; -2 while the placeholder does.
     */
    private long firstItemId;

    @Override
    protected PersonalWorkoutPresenter initPresenter() {
        return new PersonalWorkoutPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_workout, container, false);
        recyclerView = view.findViewById(R.id.personalWorkoutRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyContainer = view.findViewById(R.id.personalWorkoutEmptyContainer);
        return view;
    }

    @Override
    public void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showWorkouts(List<WorkoutItem> list, long itemId) {
        setFirstItemId(itemId);
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new PersonalWorkoutAdapter(baseActivity, list);
        adapter.setOnPositionChangedListener(new AdapterPositionCallback(adapter));
        adapter.setOnItemIdChangedListener(new FragmentItemIdCallback(this));
        recyclerView.setAdapter(adapter);
    }

    void setFirstItemId(long itemId) {
        this.firstItemId = itemId;
    }

    /**
     * The row at the position shows its item again.
     */
    static void onAdapterPositionChanged(PersonalWorkoutAdapter adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * A finished session may change the user's workouts: they load again.
     */
    void loadData(SessionSuccess success) {
        presenter.attachView();
    }

    void updateData(SessionSuccess success) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
