package net.p4p.arms.main.program.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;

import net.p4p.arms.R;

/**
 * Binds the toolbar, the settings controls and their handlers; each listener calls back into
 * target.
 */
public class ProgramSettingsActivity_ViewBinding<T extends ProgramSettingsActivity>
        implements Unbinder {
    protected T target;

    private View timeButtonView;
    private View warmSwitchView;
    private View startSwitchView;
    private View leaveButtonView;
    private View saveButtonView;

    public ProgramSettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = butterknife.a.b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = butterknife.a.b_2.a(source, R.id.toolbarTitleField, "field 'toolbarTitle'", TextView.class);
        target.toolbarActionButton = butterknife.a.b_2.a(source, R.id.toolbarActionButton, "field 'toolbarActionButton'", ImageButton.class);

        // timeButton is both a field and a click target, which is why the description names both.
        View timeButton = butterknife.a.b_2.a(source, R.id.programSettingsWorkoutTimeButton, "field 'timeButton' and method 'onTimeClick'");
        target.timeButton = butterknife.a.b_2.b(timeButton, R.id.programSettingsWorkoutTimeButton, "field 'timeButton'", Button.class);
        timeButtonView = timeButton;
        timeButtonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View doClick) {
                // onTimeClick takes a Button, so the clicked view goes through a cast helper
                // before the call.
                target.onTimeClick((Button) butterknife.a.b_2.a(doClick, "doClick", 0, "onTimeClick", 0));
            }
        });

        View warmSwitch = butterknife.a.b_2.a(source, R.id.programSettingsWarmSwitch, "field 'warmSwitch' and method 'onWarmCheck'");
        target.warmSwitch = butterknife.a.b_2.b(warmSwitch, R.id.programSettingsWarmSwitch, "field 'warmSwitch'", SwitchButton.class);
        warmSwitchView = warmSwitch;
        ((CompoundButton) warmSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onWarmCheck(p0, p1);
            }
        });

        View startSwitch = butterknife.a.b_2.a(source, R.id.programSettingsStartSwitch, "field 'startSwitch' and method 'onStartCheck'");
        target.startSwitch = butterknife.a.b_2.b(startSwitch, R.id.programSettingsStartSwitch, "field 'startSwitch'", SwitchButton.class);
        startSwitchView = startSwitch;
        ((CompoundButton) startSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onStartCheck(p0, p1);
            }
        });

        // Leave and save have no fields in the activity; only their click listeners are bound and
        // the views are kept here.
        View leaveButton = butterknife.a.b_2.a(source, R.id.programSettingsLeaveButton, "method 'onLeaveClick'");
        leaveButtonView = leaveButton;
        leaveButtonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View doClick) {
                target.onLeaveClick(doClick);
            }
        });

        View saveButton = butterknife.a.b_2.a(source, R.id.programSettingsSaveButton, "method 'onSaveClick'");
        saveButtonView = saveButton;
        saveButtonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View doClick) {
                target.onSaveClick(doClick);
            }
        });

    }
}
