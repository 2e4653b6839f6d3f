/*
 * Lists one check box for each MuscleType value in enum order and returns the checked ones as
 * MuscleType values.
 */
package net.p4p.arms.main.workouts.tabs.p4p.wizard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.p4p.arms.engine.utils.MuscleType;

/**
 * One check box per muscle; the checked ones are the selected muscles.
 */
public class MusclesView extends LinearLayout {

    /**
     * Kept in the same order as MuscleType.values(), which getSelectedMuscles relies on to map an
     * index back to its muscle.
     */
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public MusclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (MuscleType muscle : MuscleType.values()) {
            CheckBox checkBox = new CheckBox(context);
            // Locale.US keeps the lowercasing independent of the device language. A name like
            // LOWER_BACK becomes "lower back", then "Lower back".
            String name = muscle.name().replace('_', ' ').toLowerCase(Locale.US);
            checkBox.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
            checkBoxes.add(checkBox);
            addView(checkBox);
        }
    }

    public List<MuscleType> getSelectedMuscles() {
        List<MuscleType> selected = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            // Returns an empty list when nothing is checked.
            if (checkBoxes.get(i).isChecked()) selected.add(MuscleType.values()[i]);
        }
        return selected;
    }
}
