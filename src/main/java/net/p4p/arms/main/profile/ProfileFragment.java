/*
 * Shows the profile area as one container whose child page (user, sign-in or sign-up) a router
 * switches between. The navigator returned by getDefaultScreen builds each page: it hands the page
 * that same navigator, sets up the shared toolbar for that page, then places it in
 * profileContainer. The ProfilePresenter is created in onViewCreated, after the toolbar is
 * resolved, and its user subscription makes the first navigation. Up-arrow presses and activity
 * results arrive here and go on to the presenter or the child pages.
 */
package net.p4p.arms.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import net.p4p.arms.R;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.base.NavigationFragment;
import net.p4p.arms.base.toolbar.BaseToolbar;
import net.p4p.arms.engine.utils.navigation.FragmentNavigationAdapter;
import net.p4p.arms.main.profile.authentication.user.UserFragment;

import ru.terrakok.cicerone.Navigator;

/**
 * Hosts the profile, sign-in and sign-up screens in its child container. The toolbar is given by
 * newInstance; an instance the system recreates takes the activity's toolbar.
 */
public class ProfileFragment extends NavigationFragment implements ProfileView {

    /**
     * Shared by every page; set by newInstance, or looked up from the activity in onViewCreated
     * when still null.
     */
    private BaseToolbar toolbar;

    /**
     * Null until onViewCreated runs.
     */
    private ProfilePresenter<ProfileView> presenter;

    public static ProfileFragment newInstance(BaseToolbar toolbar) {
        final ProfileFragment fragment = new ProfileFragment();
        fragment.toolbar = toolbar;
        return fragment;
    }

    @Override
    public NavigationFragment getFragment() {
        return this;
    }

    @Override
    public Navigator getDefaultScreen() {
        // Pages go into R.id.profileContainer through the child fragment manager, so they belong
        // to this fragment rather than the activity.
        return new FragmentNavigationAdapter(getChildFragmentManager(), R.id.profileContainer) {
            @Override
            protected Fragment createFragment(String screenKey, Object data) {
                // ProfilePresenter.navigateTo passes the ProfileFragmentState itself as data, so
                // this cast holds; screenKey is that state's name and is not needed here.
                final ProfileFragmentState fragmentState = (ProfileFragmentState) data;
                // Giving the page this navigator lets it route inside the same container, for
                // example from sign-in to sign-up.
                fragmentState.getFragment().setFragmentNavigator(this);
                // The toolbar is set up again on every navigation, before the page is returned.
                ProfileFragment.this.configureToolbar(fragmentState);
                return fragmentState.getFragment();
            }
        };
    }

    @Override
    protected BasePresenter initPresenter() {
        // No base presenter is built; the ProfilePresenter is made in onViewCreated instead.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come before attachView, because the user subscription navigates, and each
        // navigation calls configureToolbar, which reads this field.
        if (toolbar == null) toolbar = getActivity().findViewById(R.id.mainToolbar);
        this.presenter = new ProfilePresenter<>(this);
        presenter.attachView();
        // Without this, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true);
    }

    /**
     * The toolbar's Up arrow leaves the page shown through the profile's router.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            presenter.exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Google and Facebook sign-in are started through this fragment; their results go on to the
     * page shown, which started them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            // Every child page gets each result, whatever its requestCode;
            // ProfilePresenter.handleGoogleAuthResponse, for one, acts only on code 33.
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void configureToolbar(final ProfileFragmentState fragmentState) {
        // Only USER installs the toolbar as the support action bar and shows the logout action;
        // SIGN_IN and SIGN_UP use the action bar already set and hide the action view.
        switch (fragmentState) {
            case USER:
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(R.string.title_fragment_profile);
                toolbar.getActiveActionView().setVisibility(View.VISIBLE);
                toolbar.setActionText(R.string.user_fragment_button_logout);
                // The click reads the USER state's fragment when pressed and casts it to
                // UserFragment to log out.
                toolbar.setAction((v) -> {
                    final UserFragment userFragment = ((UserFragment) fragmentState.getFragment());
                    userFragment.logout();
                });
                break;
            case SIGN_IN:
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(R.string.authentication_fragment_title);
                toolbar.getActiveActionView().setVisibility(View.GONE);
                break;
            case SIGN_UP:
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(R.string.registration_fragment_title);
                toolbar.getActiveActionView().setVisibility(View.GONE);
                break;
        }
    }

}
