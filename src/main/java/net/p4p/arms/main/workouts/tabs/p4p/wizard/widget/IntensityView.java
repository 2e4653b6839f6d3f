/*
 * Builds one radio button for each entry of the intensity level array and checks the first. Each
 * later change is reported to an optional listener. getIntensity turns the checked button's child
 * index into a level counted from 1.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.p4p.arms.R;

/**
 * One choice among the intensity levels; the intensity is the difficulty level, 1 for the first
 * choice, which is checked at start.
 */
public class IntensityView extends RadioGroup {

    public interface OnIntensityChangedListener {
        void onIntensityChanged();
    }

    private OnIntensityChangedListener intensityChangedListener;

    public IntensityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String level : getResources().getStringArray(R.array.wizard_intensity_levels)) {
            RadioButton button = new RadioButton(context);
            // RadioGroup checks buttons by id, so each generated button needs an id of its own.
            button.setId(View.generateViewId());
            button.setText(level);
            addView(button);
        }
        // The button is checked before the change listener is set, so this starting choice is not
        // reported.
        check(getChildAt(0).getId());
        setOnCheckedChangeListener((group, checkedId) -> {
            if (intensityChangedListener != null) intensityChangedListener.onIntensityChanged();
        });
    }

    /**
     * The child index is shifted by one: index 0 gives 1, and the third button gives 3.
     */
    public int getIntensity() {
        return indexOfChild(findViewById(getCheckedRadioButtonId())) + 1;
    }

    public void setIntensityChangedListener(OnIntensityChangedListener listener) {
        intensityChangedListener = listener;
    }
}
