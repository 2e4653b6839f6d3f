package net.p4p.arms.main.workouts.tabs.p4p;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.app.AppWorkoutLink;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.core.access.TierUtils;
import net.p4p.arms.core.utils.MondayWorkoutHelper;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;
import net.p4p.arms.subscription.SubscriptionTier;

/**
 * The P4P tab: this week's Monday workout, then the app's workouts in their order.
 */
public class P4pWorkoutFragment extends BaseFragment<BasePresenter<?>> {

    private RecyclerView recyclerView;

    @Override
    protected BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p4p_workout, container, false);
        recyclerView = view.findViewById(R.id.p4pWorkoutRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<WorkoutItem> items = loadItems();
        baseActivity.getUserManager().getSubscriptionTier().load(tier -> recyclerView.setAdapter(
                new P4pWorkoutAdapter(baseActivity, items, TierUtils.hasAccess(tier, SubscriptionTier.PREMIUM))));
    }

    /**
     * Only the app's first workout is free, as with its exercises (ExerciseUtils.isLocked); the
     * links keep the time until which a workout is new in seconds.
     */
    private List<WorkoutItem> loadItems() {
        List<WorkoutItem> items = new ArrayList<>();
        if (!MondayWorkoutHelper.isHidden()) {
            items.add(new WorkoutItem(MondayWorkoutHelper.getMondayWorkouts(baseActivity.getRealm()).get(0), false, 0));
        }
        App app = baseActivity.getRealm().where(App.class).equalTo("aID", 6).findFirst();
        if (app != null) {
            List<AppWorkoutLink> links = ExerciseUtils.excludeDevWorkouts(WorkoutUtils.sortWorkoutLinks(app));
            for (int i = 0; i < links.size(); i++) {
                items.add(new WorkoutItem(links.get(i).getWorkout(), i > 0, links.get(i).getComingSoonDate() * 1000));
            }
        }
        return items;
    }
}
