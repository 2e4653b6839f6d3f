/*
 * Keeps a calorie goal driven by a CounterHandler over the shared counter layout. Every step the
 * handler reports is stored, written to the value text and announced to an optional listener,
 * which reads the new value through getCalories.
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
 * The calorie goal, stepped with - and + by 50 between 50 and 1000; each change is told to the
 * listener.
 */
public class BurnCaloriesView extends LinearLayout implements CounterHandler.CounterListener {

    /**
     * Carries no value, so a listener must call getCalories after the notice.
     */
    public interface OnCaloriesChangedListener {
        void onCaloriesChanged();
    }

    private final TextView valueView;
    private int calories;
    private OnCaloriesChangedListener caloriesChangedListener;

    public BurnCaloriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_wizard_counter, this);
        valueView = findViewById(R.id.wizardCounterValue);
        // Starts at 200 and moves in steps of 50 between 50 and 1000. The handler reference is not
        // kept; it lives on through the listeners it wires to the two stepper views.
        new CounterHandler.Builder()
                .incrementalView(findViewById(R.id.wizardCounterIncrement))
                .decrementalView(findViewById(R.id.wizardCounterDecrement))
                .minRange(50)
                .maxRange(1000)
                .startNumber(200)
                .counterStep(50)
                .listener(this)
                .build();
    }

    public int getCalories() {
        return calories;
    }

    public void setCaloriesChangedListener(OnCaloriesChangedListener listener) {
        caloriesChangedListener = listener;
    }

    /**
     * Stores the value before notifying, so a listener that reads getCalories sees the new value
     * rather than the old one.
     */
    private void showCalories(long number) {
        calories = (int) number;
        valueView.setText(getContext().getString(R.string.wizard_calories_value, calories));
        if (caloriesChangedListener != null) caloriesChangedListener.onCaloriesChanged();
    }

    /**
     * Both directions end in showCalories, so a listener cannot tell which button was pressed.
     */
    @Override
    public void onDecrement(View view, long number) {
        showCalories(number);
    }

    @Override
    public void onIncrement(View view, long number) {
        showCalories(number);
    }
}
