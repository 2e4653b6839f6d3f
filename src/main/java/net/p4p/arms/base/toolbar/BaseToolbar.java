package net.p4p.arms.base.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A toolbar with one text action at its end; the screen that owns the toolbar sets its text, its
 * click and whether it shows.
 */
public class BaseToolbar extends Toolbar {

    private final TextView actionView;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionView = new TextView(context);
        actionView.setVisibility(GONE);
        addView(actionView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public View getActiveActionView() {
        return actionView;
    }

    public void setActionText(int textResId) {
        actionView.setText(textResId);
    }

    public void setAction(View.OnClickListener action) {
        actionView.setOnClickListener(action);
    }
}
