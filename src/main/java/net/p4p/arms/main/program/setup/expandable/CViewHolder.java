/*
 * Binds one child row of the setup list and turns taps in it into changes to SetupData. Each child
 * layout holds five containers, one per step. bind shows only the container whose index equals the
 * parent's adapter position, then fills it for the parent's step: a workout card, an intensity or
 * weekends radio row, a calendar, or a time button with two switches. Each choice is written to
 * setupData and reported to the SetupChildListener with this child's position and step, which the
 * activity uses to update its button and notify the presenter.
 */
package net.p4p.arms.main.program.setup.expandable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kyleduo.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.main.workouts.tabs.common.items.WorkoutItem;
import net.p4p.arms.core.utils.DurationFormatter;
import net.p4p.arms.main.program.setup.expandable.calendar.CalendarBinder;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

class CViewHolder extends ChildViewHolder<SetupChildItem> {

    @BindView(R.id.itemSetupChildDescription) TextView childDescription;

    //Workout List Item
    @BindView(R.id.itemSetupWorkoutContainer) LinearLayout itemWorkoutContainer;
    @BindView(R.id.itemSetupWorkoutRadioButton) RadioButton itemWorkoutRadioButton;
    @BindView(R.id.itemSetupWorkoutImage) ImageView itemWorkoutImage;
    @BindView(R.id.itemSetupWorkoutTitle) TextView itemWorkoutTitle;
    @BindView(R.id.itemSetupWorkoutDuration) TextView itemWorkoutDuration;


    //Intensity List Item
    @BindView(R.id.itemSetupIntensityContainer) LinearLayout itemIntensityContainer;
    @BindView(R.id.itemSetupIntensityRadioButton) RadioButton itemIntensityRadioButton;

    //Weekends List Item
    @BindView(R.id.itemSetupWeekendsContainer) LinearLayout itemWeekendsContainer;
    @BindView(R.id.itemSetupWeekendsRadioButton) RadioButton itemWeekendsRadioButton;

    //Starting Date List Item
    @BindView(R.id.calendarContainer) TableLayout itemStartingDateContainer;

    //Workout Time List Item
    @BindView(R.id.itemSetupWorkoutTimeContainer) LinearLayout itemWorkoutTimeContainer;
    @BindView(R.id.itemSetupWorkoutTimeButton) Button itemWorkoutTimeButton;
    @BindView(R.id.itemSetupWorkoutTimeSwitchesContainer) LinearLayout itemWorkoutTimeSwitchesContainer;
    @BindView(R.id.itemSetupWorkoutTimeWarmSwitch) SwitchButton itemWorkoutWarmSwitch;
    @BindView(R.id.itemSetupWorkoutTimeStartSwitch) SwitchButton itemWorkoutStartSwitch;

    private final String logTag = this.getClass().getSimpleName();

    private BaseActivity activity;
    /**
     * Held by reference, so writes here change the instance the caller passed in.
     */
    private SetupData setupData;
    private SetupChildListener listener;
    private ViewGroup[] itemContainers;


    CViewHolder(BaseActivity activity, View itemView, SetupData setupData, SetupChildListener listener) {
        super(itemView);

        this.activity = activity;
        this.setupData = setupData;
        this.listener = listener;

        ButterKnife.bind(this, itemView);
        initContainers();
    }

    private void initContainers() {
        // Order matters: updateContainerVisibility compares each index with getParentAdapterPosition(). Reordering this
        // array changes which container is shown.
        itemContainers = new ViewGroup[] {
                itemWorkoutContainer,
                itemIntensityContainer,
                itemWeekendsContainer,
                itemStartingDateContainer,
                itemWorkoutTimeContainer
        };
    }

    private void bindWorkoutItem() {
        try {
            // The cast assumes the workout step's children carry WorkoutItem objects.
            WorkoutItem item = (WorkoutItem) getChild().getItem();
            itemWorkoutTitle.setText(activity.localizedFromRealm(item.getWorkout().getTitle()));

            // The format pattern comes from the resource, as a recycled holder's text is already
            // formatted.
            String durationString = activity.getString(R.string.program_setup_workout_duration);
            itemWorkoutDuration.setText(String.format(durationString, DurationFormatter.format(item.getWorkout())));

            // When isImageResource is set, the image URL holds a resource id as digits and is
            // parsed to an int; otherwise the string is loaded as a URL. RESULT caches the
            // transformed image on disk, and centerCrop fills the image view.
            Glide.with(activity)
                    .load(getChild().isImageResource() ?
                            Integer.parseInt(item.getWorkout().getImageUrl()) : item.getWorkout().getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop().into(itemWorkoutImage);

            // The listener is replaced on every bind, so a recycled holder reports the workout it
            // now shows and not an earlier one.
            itemWorkoutContainer.setOnClickListener(v -> onWorkoutClicked(item, v));

            // The radio button does not take clicks, so taps reach the container. Its checked
            // state comes only from getChild().isSelected().
            itemWorkoutRadioButton.setClickable(false);
            itemWorkoutRadioButton.setChecked(getChild().isSelected());
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.itemSetupIntensityContainer) void onIntensityClicked(View v) {
        // The child's index under its parent is stored as the intensity; tapping the second row
        // stores 1.
        setupData.setIntensity(getChildAdapterPosition());
        notifySetupChanged(SetupStep.INTENSITY);
    }

    @OnClick(R.id.itemSetupWeekendsContainer) void onWeekendsClicked(View v) {
        // Uses the same index scheme as intensity: the tapped row's position under its parent.
        setupData.setWeekends(getChildAdapterPosition());
        notifySetupChanged(SetupStep.WEEKENDS);
    }

    private void bindIntensityItem() {
        IntensityItem item = (IntensityItem) getChild().getItem();
        // As with the workout row, the radio button only displays; its checked state comes from
        // the child item's selection flag.
        itemIntensityRadioButton.setText(item.getTitleStringRes());
        itemIntensityRadioButton.setClickable(false);
        itemIntensityRadioButton.setChecked(getChild().isSelected());
    }

    private void bindWeekendsItem() {
        WeekendsItem item = (WeekendsItem) getChild().getItem();
        itemWeekendsRadioButton.setText(item.getTitleStringRes());
        itemWeekendsRadioButton.setClickable(false);
        itemWeekendsRadioButton.setChecked(getChild().isSelected());
    }

    private void bindStartingDateItem() {
        // The listener is set before the calendar is bound, so a date picked there is reported
        // through onStartingDateSelected. Each bind replaces the listener on setupData, so the
        // holder bound most recently receives it.
        setupData.setDateSelectListener(this::onStartingDateSelected);
        new CalendarBinder(setupData, itemStartingDateContainer).bind();
    }

    private void bindWorkoutTimeItem() {
        // A new picker starting at 0 hours 0 minutes is built on every bind and captured by the
        // button's listener.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                this::onTimeSet,
                0,
                0,
                false
        );

        itemWorkoutTimeButton.setOnClickListener(v -> showTimePicker(timePickerDialog, v));
    }

    void showTimePicker(TimePickerDialog timePickerDialog, View v) {
        timePickerDialog.show(activity.getFragmentManager(), "");
    }

    void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
        // The seconds value is ignored; only hour and minute are stored.
        setupData.setWorkoutTime(hour, minute);
        // The listener is told before the switches appear, so the continue button reacts as soon
        // as a time exists.
        notifySetupChanged(SetupStep.WORKOUT_TIME);

        // The switches container is made visible and given listeners only here, so switch changes
        // reach setupData only after a time has been set.
        itemWorkoutTimeSwitchesContainer.setVisibility(View.VISIBLE);
        itemWorkoutWarmSwitch.setOnCheckedChangeListener(this::onWarmSwitchChanged);
        itemWorkoutStartSwitch.setOnCheckedChangeListener(this::onStartSwitchChanged);

        // The label is read back from setupData, so it shows the stored time. For example, hour 7
        // and minute 5 become 07:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        itemWorkoutTimeButton.setText(sdf.format(setupData.getWorkoutTime()));
    }

    void onWarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setupData.setWarmEnabled(isChecked);
    }

    void onStartSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setupData.setStartEnabled(isChecked);
    }

    void onStartingDateSelected() {
        notifySetupChanged(SetupStep.STARTING_DATE);
    }

    void onWorkoutClicked(WorkoutItem item, View v) {
        // The id and the localized title are both stored before the change is reported.
        setupData.setWorkoutId(item.getWorkout().getId());
        setupData.setWorkoutTitle(activity.localizedFromRealm(item.getWorkout().getTitle()));

        notifySetupChanged(SetupStep.WORKOUT);
    }

    private void notifySetupChanged(SetupStep step) {
        // Every user change goes through here, pairing this child's position with the step that
        // changed.
        listener.onSetupItemChanged(getChildAdapterPosition(), step, setupData);
    }

    // Shows only the container that belongs to the parent step of this child
    private void updateContainerVisibility() {
        // Parent positions 0 to 4 map to the containers in itemContainers, so a child under parent
        // 2 shows only the weekends container. A parent position outside that range hides all
        // five.
        for (int i = 0, count = itemContainers.length; i < count; i++) {
            if (i == getParentAdapterPosition())
                itemContainers[i].setVisibility(View.VISIBLE);
            else
                itemContainers[i].setVisibility(View.GONE);
        }
    }

    void bind(SetupListItem setupListItem) {
        // The step description shows only on the child where getChildAdapterPosition() is 0. The else branch hides it
        // again on recycled holders.
        if (getChildAdapterPosition() == 0) {
            childDescription.setVisibility(View.VISIBLE);
            childDescription.setText(setupListItem.getStep().getDescriptionStringRes());
        }else
            childDescription.setVisibility(View.GONE);

        // Visibility is set before the step-specific binding, so a recycled holder does not keep
        // showing its previous step's container.
        updateContainerVisibility();

        // A step outside these five cases binds only the description and container visibility.
        switch (setupListItem.getStep()) {
            case WORKOUT:
                bindWorkoutItem();
                break;
            case INTENSITY:
                bindIntensityItem();
                break;
            case WEEKENDS:
                bindWeekendsItem();
                break;
            case STARTING_DATE:
                bindStartingDateItem();
                break;
            case WORKOUT_TIME:
                bindWorkoutTimeItem();
                break;
        }
    }
}
