/*
 * Connects ProgramSettingsActivity to its layout. It finds the toolbar views, the time button and
 * both switches for the activity's fields, and it wires the time, leave and save buttons and the
 * two switches to the activity's handler methods. Each view with a listener is also kept in a
 * private field so unbind() can detach its listener. unbind() then clears the fields and
 * listeners, nulls the target, and throws if called again.
 */
package net.p4p.arms.main.program.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import net.p4p.arms.R;

public class ProgramSettingsActivity_ViewBinding<T extends ProgramSettingsActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can remove the listeners; leave and save have no field on the
     * activity.
     */
    private View timeButtonView;
    private View warmSwitchView;
    private View startSwitchView;
    private View leaveButtonView;
    private View saveButtonView;

    /**
     * target is final so the anonymous listeners below can call its handlers.
     */
    public ProgramSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitleField, "field 'toolbarTitle'", TextView.class);
        target.toolbarActionButton = Utils.findRequiredViewAsType(source, R.id.toolbarActionButton, "field 'toolbarActionButton'", ImageButton.class);

        // The view is looked up once as a plain View and then cast to Button for the field, so a
        // missing id or a wrong type fails with a message naming both the field and the handler.
        View timeButton = Utils.findRequiredView(source, R.id.programSettingsWorkoutTimeButton, "field 'timeButton' and method 'onTimeClick'");
        target.timeButton = Utils.castView(timeButton, R.id.programSettingsWorkoutTimeButton, "field 'timeButton'", Button.class);
        timeButtonView = timeButton;
        // DebouncingOnClickListener ignores repeat clicks that arrive in the same quick burst, so
        // rapid taps don't run onTimeClick twice.
        timeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                // castParam turns the clicked view into the Button parameter that onTimeClick
                // declares.
                target.onTimeClick((Button) Utils.castParam(doClick, "doClick", 0, "onTimeClick", 0, Button.class));
            }
        });

        View warmSwitch = Utils.findRequiredView(source, R.id.programSettingsWarmSwitch, "field 'warmSwitch' and method 'onWarmCheck'");
        target.warmSwitch = Utils.castView(warmSwitch, R.id.programSettingsWarmSwitch, "field 'warmSwitch'", SwitchButton.class);
        warmSwitchView = warmSwitch;
        ((CompoundButton) warmSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Check changes are forwarded without debouncing; p0 is the switch and p1 its new
                // state.
                target.onWarmCheck(p0, p1);
            }
        });

        View startSwitch = Utils.findRequiredView(source, R.id.programSettingsStartSwitch, "field 'startSwitch' and method 'onStartCheck'");
        target.startSwitch = Utils.castView(startSwitch, R.id.programSettingsStartSwitch, "field 'startSwitch'", SwitchButton.class);
        startSwitchView = startSwitch;
        ((CompoundButton) startSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onStartCheck(p0, p1);
            }
        });

        // Leave and save are bound only for their click methods, so nothing is stored on the
        // activity.
        View leaveButton = Utils.findRequiredView(source, R.id.programSettingsLeaveButton, "method 'onLeaveClick'");
        leaveButtonView = leaveButton;
        leaveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onLeaveClick(doClick);
            }
        });

        View saveButton = Utils.findRequiredView(source, R.id.programSettingsSaveButton, "method 'onSaveClick'");
        saveButtonView = saveButton;
        saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onSaveClick(doClick);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.toolbarTitle = null;
        target.toolbarActionButton = null;
        target.timeButton = null;
        target.warmSwitch = null;
        target.startSwitch = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold the anonymous listeners and, through them, the activity.
        timeButtonView.setOnClickListener(null);
        timeButtonView = null;
        ((CompoundButton) warmSwitchView).setOnCheckedChangeListener(null);
        warmSwitchView = null;
        ((CompoundButton) startSwitchView).setOnCheckedChangeListener(null);
        startSwitchView = null;
        leaveButtonView.setOnClickListener(null);
        leaveButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;

        this.target = null;
    }
}
