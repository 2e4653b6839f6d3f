package net.p4p.arms.main.program.setup;

import android.content.Context;

import java.util.List;

import net.p4p.arms.base.BaseView;
import net.p4p.arms.main.program.setup.expandable.SetupAdapter;
import net.p4p.arms.main.program.setup.expandable.SetupChildListener;
import net.p4p.arms.main.program.setup.expandable.SetupListItem;

/**
 * The program setup screen: shows the steps and hears of each choice.
 */
public interface SetupView extends BaseView, SetupChildListener {

    Context getActivityContext();

    SetupAdapter showSetupList(List<SetupListItem> setupList, boolean useCustomSelection);
}
