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

/**
 * Program settings screen; every click and switch change is forwarded to ProgramSettingsPresenter.
 */
public class ProgramSettingsActivity extends BaseActivity implements ProgramSettingsView {
    @BindView Toolbar toolbar;
    @BindView TextView toolbarTitle;
    @BindView ImageButton toolbarActionButton;

    @BindView Button timeButton;
    @BindView SwitchButton warmSwitch;
    @BindView SwitchButton startSwitch;

    /**
     * Uses the bound toolbar views, so it must run after setContentView in onCreate.
     */
    private void initToolbar() {
        a(toolbar);
        g().b(false);
        g().a(true);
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
        return this;
    }

    @Override
    protected BasePresenter providePresenter() {
        // The handlers below cast presenter to ProgramSettingsPresenter, so this must keep
        // returning that type.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_settings);
        initToolbar();
    }

    @OnClick
    public void onLeaveClick(View view) {
        ((ProgramSettingsPresenter)presenter).leaveProgram();
    }

    @OnClick
    public void onTimeClick(Button button) {
        ((ProgramSettingsPresenter)presenter).pickTime(button);
    }

    @OnCheckedChanged
    public void onWarmCheck(CompoundButton button, boolean checked) {
        ((ProgramSettingsPresenter)presenter).setWarmEnabled(checked);
    }

    @OnCheckedChanged
    public void onStartCheck(CompoundButton button, boolean checked) {
        ((ProgramSettingsPresenter)presenter).setStartEnabled(checked);
    }

    @OnClick
    public void onSaveClick(View view) {
        ((ProgramSettingsPresenter)presenter).saveSettings();
    }
}
