/*
 * Hosts the program setup screen: a RecyclerView of expandable setup steps and a continue button
 * whose label and enabled state follow the current step. The presenter, created through
 * initPresenter, calls showSetupList to install a SetupAdapter. The adapter's rows report each
 * change back through onSetupItemChanged, which hands it to the presenter and scrolls to the
 * adapter's current position. Continue clicks also go to the presenter, which returns the updated
 * SetupData used to refresh the button. Adapter state is saved and restored only once an adapter
 * exists.
 */
package net.p4p.arms.main.program.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.main.program.setup.expandable.SetupAdapter;
import net.p4p.arms.main.program.setup.expandable.SetupListItem;
import net.p4p.arms.main.program.setup.expandable.SetupStep;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

public class ProgramSetupActivity extends BaseActivity implements SetupView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarTitleField) TextView toolbarTitle;
    @BindView(R.id.toolbarActionButton) ImageButton toolbarActionButton;

    @BindView(R.id.programSetupContinueButton) Button continueButton;
    @BindView(R.id.programSetupRecyclerView) RecyclerView setupExpRecView;

    /**
     * Null until showSetupList runs. The state callbacks check for null, while onSetupItemChanged,
     * updateContinueButton and onContinueClick must only run after a list has been shown.
     */
    private SetupAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_setup);
        setupToolbar();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected BasePresenter initPresenter() {
        return newSetupPresenter();
    }

    /**
     * Protected so a subclass can supply a different SetupPresenter; initPresenter returns
     * whatever this gives.
     */
    protected SetupPresenter newSetupPresenter() {
        return new SetupPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) adapter.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (adapter != null) adapter.restoreState(savedInstanceState);
    }

    @Override
    public SetupAdapter showSetupList(List<SetupListItem> setupList, boolean useCustomSelection) {
        // Each call builds a new layout manager and adapter, replacing any earlier ones. The
        // adapter is returned to the caller.
        layoutManager = new LinearLayoutManager(this);
        adapter = new SetupAdapter(this, this, setupList);

        setupExpRecView.setLayoutManager(layoutManager);
        setupExpRecView.setAdapter(adapter);

        return adapter;
    }

    @Override
    public void onSetupItemChanged(int expandPosition, SetupStep step, SetupData setupData) {
        updateContinueButton(setupData, step);
        // An expandPosition of -1 skips both the presenter call and the scroll. Any other value
        // lets the presenter update the adapter, then smooth-scrolls to the position the adapter
        // reports afterwards.
        if (expandPosition != -1) {
            ((SetupPresenter) presenter).onItemChanged(adapter, expandPosition, step, setupData);
            layoutManager.smoothScrollToPosition(setupExpRecView, null, adapter.getCurrentPosition());
        }
        // For the workout-time step the button depends only on whether a time was picked. This
        // overrides the isValid/isStepComplete result that updateContinueButton set when the
        // adapter's current step differs.
        if (step == SetupStep.WORKOUT_TIME)
            continueButton.setEnabled(setupData.getWorkoutTime() != null);
    }

    private void updateContinueButton(SetupData setupData, SetupStep step) {
        // On the workout-time step the button saves; on every other step it continues. For
        // example, with current step INTENSITY it reads continue and is enabled when the data is
        // valid or the INTENSITY step is complete.
        boolean isSaveButton = adapter.getCurrentStep() == SetupStep.WORKOUT_TIME;

        continueButton.setText(isSaveButton ? R.string.program_setup_button_save : R.string.program_setup_button_continue);

        if (!isSaveButton)
            continueButton.setEnabled(setupData.isValid() || setupData.isStepComplete(step));
        else
            continueButton.setEnabled(setupData.getWorkoutTime() != null);
    }

    // region Button Event Handlers

    @OnClick(R.id.programSetupContinueButton) public void onContinueClick(View v) {
        // The presenter handles the click and returns the data. The button is refreshed against
        // adapter.getCurrentStep() after that call, so the label matches any step the presenter
        // moved to.
        SetupData setupData = ((SetupPresenter) presenter).onContinueClicked(adapter, v);
        updateContinueButton(setupData, adapter.getCurrentStep());
    }

    void onToolbarBackClicked(View v) {
        onBackPressed();
    }

    // endregion

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The built-in title is turned off because the title goes into the custom toolbarTitle
        // view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No extra toolbar action on this screen
        toolbarActionButton.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.title_activity_program_setup);

        // The toolbar's up arrow does the same as the system back button.
        toolbar.setNavigationOnClickListener(this::onToolbarBackClicked);
    }
}
