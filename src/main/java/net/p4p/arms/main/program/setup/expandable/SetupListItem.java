/*
 * Wraps a SetupStep and its choices as a parent row of the expandable list. Only WORKOUT reports
 * itself initially expanded, which matches SetupAdapter's currentParent starting at index 0.
 */
package net.p4p.arms.main.program.setup.expandable;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

/**
 * One setup step with its choices; the first step opens expanded.
 */
public class SetupListItem implements Parent<SetupChildItem> {

    private final SetupStep step;
    private final List<SetupChildItem> children;

    public SetupListItem(SetupStep step, List<SetupChildItem> children) {
        this.step = step;
        this.children = children;
    }

    public SetupStep getStep() {
        return step;
    }

    @Override
    public List<SetupChildItem> getChildList() {
        return children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return step == SetupStep.WORKOUT;
    }
}
