package net.p4p.arms.main.program.setup.expandable;

import net.p4p.arms.main.program.setup.expandable.data.SetupData;

/**
 * Told when a setup choice changes; position is the chosen child's index, or -1 when the open
 * step changed without a choice.
 */
public interface SetupChildListener {

    void onSetupItemChanged(int position, SetupStep step, SetupData setupData);
}
