/*
 * Builds the main screen: the toolbar becomes the action bar, and each bottom navigation selection
 * puts a newly made section fragment into the container. On a fresh start it selects the first
 * menu item, which goes through the same listener and so shows that section.
 */
package net.p4p.arms.main;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.main.profile.ProfileFragment;
import net.p4p.arms.main.program.schedule.ProgramScheduleFragment;
import net.p4p.arms.main.settings.SettingsFragment;
import net.p4p.arms.main.workouts.WorkoutsFragment;

/**
 * The launcher: the app's top-level sections, one per item of the bottom navigation, each a
 * fragment shown in the container. The first item's section shows on start.
 */
public class MainActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    protected BasePresenter<?> initPresenter() {
        // Returns null, so this activity runs without a presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.mainToolbar));
        BottomNavigationView navigation = findViewById(R.id.mainNavigation);
        // Each selection makes a new fragment for the container; returning true shows the item as
        // selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            addFragment(R.id.mainContainer, createSection(item.getItemId()));
            return true;
        });
        // Only on a fresh start and with a non-empty menu, since getItem(0) would fail on an empty
        // one.
        if (savedInstanceState == null && navigation.getMenu().size() > 0) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
        }
    }

    /**
     * Maps a menu item id to a new section fragment, and the profile section gets the toolbar. An
     * id with no section throws IllegalArgumentException inside the selection listener.
     */
    private Fragment createSection(int itemId) {
        switch (itemId) {
            case R.id.mainNavigationWorkouts:
                return new WorkoutsFragment();
            case R.id.mainNavigationProfile:
                return ProfileFragment.newInstance(findViewById(R.id.mainToolbar));
            case R.id.mainNavigationProgramSchedule:
                return new ProgramScheduleFragment();
            case R.id.mainNavigationSettings:
                return new SettingsFragment();
            default:
                throw new IllegalArgumentException("No section for item " + itemId);
        }
    }
}
