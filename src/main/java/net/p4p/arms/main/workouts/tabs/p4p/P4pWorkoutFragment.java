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
import net.p4p.arms.base.BaseView;
import net.p4p.arms.base.Flavor;
import net.p4p.arms.core.access.TierUtils;
import net.p4p.arms.core.utils.MondayWorkoutHelper;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.PreferenceHelper;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;
import net.p4p.arms.main.workouts.tabs.p4p.wizard.BurnWizardDialog;
import net.p4p.arms.main.workouts.tabs.p4p.wizard.WizardDialog;
import net.p4p.arms.subscription.SubscriptionTier;

/**
 * The P4P tab: this week's Monday workout, then the app's workouts in their order.
 */
public class P4pWorkoutFragment extends BaseFragment<BasePresenter<?>> implements BaseView {

    private RecyclerView recyclerView;

    /**
     * Shows the list on attach, and again when the content update has been applied.
     */
    @Override
    protected BasePresenter<?> initPresenter() {
        return new BasePresenter<BaseView>(this) {
            @Override
            public void attachView() {
                showItems();
            }
        };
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
        // The workout wizard opens once at start when the remote config asks for it; the BURN app
        // has its own.
        if (PreferenceHelper.mustShowWizardOnStartup()) {
            PreferenceHelper.setWizardShownOnStartup();
            (Flavor.BURN.isCurrentFlavor() ? new BurnWizardDialog() : new WizardDialog())
                    .show(baseActivity.getSupportFragmentManager(), null);
        }
    }

    private void showItems() {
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
