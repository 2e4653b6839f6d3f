/*
 * Shows a workout length in minutes from a CounterHandler over the shared counter layout. The
 * length is stored on every step and read back through getDuration. setDuration lets a caller
 * impose a computed length instead, hiding both steppers first. Unlike the calorie counter, no
 * change is reported to anyone, so callers poll getDuration.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.p4p.arms.R;

/**
 * The workout length in minutes, stepped with - and + between 5 and 60. A duration set from
 * outside is a derived one, so the steppers then go.
 */
public class DurationView extends LinearLayout implements CounterHandler.CounterListener {

    private final TextView valueView;
    private int duration;

    public DurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_wizard_counter, this);
        valueView = findViewById(R.id.wizardCounterValue);
        // Starts at 20 minutes, with steps of 5 between 5 and 60. The handler reference is not
        // kept.
        new CounterHandler.Builder()
                .incrementalView(findViewById(R.id.wizardCounterIncrement))
                .decrementalView(findViewById(R.id.wizardCounterDecrement))
                .minRange(5)
                .maxRange(60)
                .startNumber(20)
                .counterStep(5)
                .listener(this)
                .build();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Nothing in this class makes the steppers visible again, so after this call the shown length
     * changes only through further setDuration calls.
     */
    public void setDuration(int minutes) {
        findViewById(R.id.wizardCounterIncrement).setVisibility(View.GONE);
        findViewById(R.id.wizardCounterDecrement).setVisibility(View.GONE);
        showDuration(minutes);
    }

    /**
     * Has no range check, so a value from setDuration outside 5 to 60 is stored and shown as
     * given.
     */
    private void showDuration(int minutes) {
        duration = minutes;
        valueView.setText(getContext().getString(R.string.wizard_duration_value, minutes));
    }

    @Override
    public void onDecrement(View view, long number) {
        showDuration((int) number);
    }

    @Override
    public void onIncrement(View view, long number) {
        showDuration((int) number);
    }
}
