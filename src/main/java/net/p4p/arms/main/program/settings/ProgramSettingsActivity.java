/*
 * Settings screen for a program: it shows the workout time and the warm and start switches, and
 * passes each user action to a ProgramSettingsPresenter. initPresenter() supplies that presenter,
 * and showSettings() is the view callback that fills the three controls. Every click and check
 * handler casts the inherited presenter to ProgramSettingsPresenter before calling it.
 */
package net.p4p.arms.main.program.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;

public class ProgramSettingsActivity extends BaseActivity implements ProgramSettingsView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarTitleField) TextView toolbarTitle;
    @BindView(R.id.toolbarActionButton) ImageButton toolbarActionButton;

    @BindView(R.id.programSettingsWorkoutTimeButton) Button timeButton;
    @BindView(R.id.programSettingsWarmSwitch) SwitchButton warmSwitch;
    @BindView(R.id.programSettingsStartSwitch) SwitchButton startSwitch;

    /**
     * The custom title field replaces the toolbar title, the action button is hidden and the up
     * arrow finishes the activity.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the bar only after setSupportActionBar, so this order must
        // hold.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarActionButton.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.title_activity_program_settings);

        toolbar.setNavigationOnClickListener(this::onNavigationBackClick);
    }

    void onNavigationBackClick(View view) {
        finish();
    }

    protected ProgramSettingsPresenter createPresenter() {
        return new ProgramSettingsPresenter(this);
    }

    @Override
    public void showSettings(String time, boolean warmed, boolean started) {
        timeButton.setText(time);
        warmSwitch.setChecked(warmed);
        startSwitch.setChecked(started);
    }

    @Override
    public Context getContext() {
        // Exposes the activity itself as the view's Context.
        return this;
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initToolbar, which works on the bound toolbar views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_settings);
        initToolbar();
    }

    @OnClick(R.id.programSettingsLeaveButton)
    public void onLeaveClick(View view) {
        ((ProgramSettingsPresenter)presenter).leaveProgram();
    }

    @OnClick(R.id.programSettingsWorkoutTimeButton)
    public void onTimeClick(Button button) {
        ((ProgramSettingsPresenter)presenter).pickTime(button);
    }

    @OnCheckedChanged(R.id.programSettingsWarmSwitch)
    public void onWarmCheck(CompoundButton button, boolean checked) {
        ((ProgramSettingsPresenter)presenter).setWarmEnabled(checked);
    }

    @OnCheckedChanged(R.id.programSettingsStartSwitch)
    public void onStartCheck(CompoundButton button, boolean checked) {
        ((ProgramSettingsPresenter)presenter).setStartEnabled(checked);
    }

    @OnClick(R.id.programSettingsSaveButton)
    public void onSaveClick(View view) {
        ((ProgramSettingsPresenter)presenter).saveSettings();
    }
}
