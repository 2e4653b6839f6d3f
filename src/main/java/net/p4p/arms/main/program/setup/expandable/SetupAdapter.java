/*
 * Drives the setup's expandable step list and owns the SetupData that every parent and child
 * holder is built with, so a choice made in any row lands in one object. Opening a step, by a tap
 * reported through the holder or by expandParent, moves currentParent, collapses the step open
 * before and tells the view with position -1. saveState and restoreState carry the data as Gson
 * JSON and the open index next to the library's expansion state.
 */
package net.p4p.arms.main.program.setup.expandable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.google.gson.Gson;

import java.util.List;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.main.program.setup.SetupView;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

/**
 * The setup steps as an expandable list over one SetupData. One step is open at a time: opening
 * a step closes the others, and the view hears of it to refresh its button.
 */
public class SetupAdapter extends ExpandableRecyclerAdapter<SetupListItem, SetupChildItem, PViewHolder, CViewHolder>
        implements PViewHolder.ExpandListener {

    private static final String KEY_SETUP_DATA = "setupData";

    private final BaseActivity activity;
    private final SetupView view;
    private SetupData setupData = new SetupData();
    private int currentParent;

    public SetupAdapter(BaseActivity activity, SetupView view, List<SetupListItem> setupList) {
        super(setupList);
        this.activity = activity;
        this.view = view;
    }

    public SetupData getSetupData() {
        return setupData;
    }

    /** The adapter position of the open step's row. */
    public int getCurrentPosition() {
        // Walks the flattened rows (parents plus the children of open parents) and matches by
        // identity against the open step's parent; when nothing matches, 0 is returned.
        for (int i = 0; i < mFlatItemList.size(); i++) {
            if (mFlatItemList.get(i).isParent() && mFlatItemList.get(i).getParent() == getParentList().get(currentParent)) return i;
        }
        return 0;
    }

    public SetupStep getCurrentStep() {
        return getParentList().get(currentParent).getStep();
    }

    @Override
    public void expandParent(int parentPosition) {
        super.expandParent(parentPosition);
        // Runs the same bookkeeping as a tapped expand, passing false so the early return in
        // onExpandStateChanged does not skip it.
        onExpandStateChanged(parentPosition, false);
    }

    /** wasExpanded is the state before the toggle, as the holder reports it. */
    @Override
    public void onExpandStateChanged(int position, boolean wasExpanded) {
        // A collapse changes nothing here, so currentParent keeps pointing at the step that was
        // just closed.
        if (wasExpanded) return;
        int previous = currentParent;
        currentParent = position;
        // Keeps one step open: when INTENSITY (1) opens while WORKOUT (0) is current, step 0 is
        // collapsed and currentParent becomes 1.
        if (previous != position) collapseParent(previous);
        view.onSetupItemChanged(-1, getCurrentStep(), setupData);
    }

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
        // The open index is stored under the same key with Step appended.
        outState.putString(KEY_SETUP_DATA, new Gson().toJson(setupData));
        outState.putInt(KEY_SETUP_DATA + "Step", currentParent);
    }

    public void restoreState(Bundle savedInstanceState) {
        String data = savedInstanceState.getString(KEY_SETUP_DATA);
        if (data != null) {
            // Data and open index are replaced only when saved data exists; the library's
            // expansion state is restored either way.
            setupData = new Gson().fromJson(data, SetupData.class);
            currentParent = savedInstanceState.getInt(KEY_SETUP_DATA + "Step");
        }
        onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public PViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_setup_parent, parent, false);
        return new PViewHolder(v, setupData, this);
    }

    @Override
    public CViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_setup_child, parent, false);
        return new CViewHolder(activity, v, setupData, view);
    }

    @Override
    public void onBindParentViewHolder(PViewHolder holder, int parentPosition, SetupListItem item) {
        holder.parentIcon.setImageResource(item.getStep().getIconRes());
        holder.parentTitle.setText(item.getStep().getTitleStringRes());
    }

    @Override
    public void onBindChildViewHolder(CViewHolder holder, int parentPosition, int childPosition, SetupChildItem child) {
        holder.bind(getParentList().get(parentPosition));
    }
}
