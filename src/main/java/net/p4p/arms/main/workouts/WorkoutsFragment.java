/*
 * Builds the workouts section as a pager of three child fragments with a tab bar. There is no
 * presenter. onCreateView gives the pager a tab adapter, links the tabs to it and then labels each
 * tab by position from TAB_TITLES.
 */
package net.p4p.arms.main.workouts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseFragment;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.adapter.FragmentTabAdapter;
import net.p4p.arms.main.workouts.tabs.mw.MondayWorkoutFragment;
import net.p4p.arms.main.workouts.tabs.p4p.P4pWorkoutFragment;
import net.p4p.arms.main.workouts.tabs.personal.PersonalWorkoutFragment;

/**
 * The workouts section: the tabs P4P, Monday and Personal.
 */
public class WorkoutsFragment extends BaseFragment<BasePresenter<?>> {

    /**
     * Titles by tab position; they must stay in the same order as the fragments given to the
     * adapter.
     */
    private static final int[] TAB_TITLES = {
            R.string.workouts_tab_p4p, R.string.workouts_tab_monday, R.string.workouts_tab_personal};

    @Override
    protected BasePresenter<?> initPresenter() {
        // This section has no presenter of its own.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workouts, container, false);
        ViewPager pager = view.findViewById(R.id.workoutsPager);
        // The child fragment manager makes the tab fragments belong to this fragment and not to
        // the activity.
        pager.setAdapter(new FragmentTabAdapter<>(getChildFragmentManager(), new BaseFragment[]{
                new P4pWorkoutFragment(), new MondayWorkoutFragment(), new PersonalWorkoutFragment()}));
        TabLayout tabs = view.findViewById(R.id.workoutsTabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Set after setupWithViewPager, which rebuilds the tabs from the adapter; getTabAt
            // needs a tab at each index, and there are three here.
            tabs.getTabAt(i).setText(TAB_TITLES[i]);
        }
        return view;
    }
}
