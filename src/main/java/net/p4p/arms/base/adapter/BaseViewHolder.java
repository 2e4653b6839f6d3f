/*
 * Base view holder that binds the annotated views of the item view with ButterKnife during
 * construction; bind is an empty hook for subclasses to override.
 */
package net.p4p.arms.base.adapter;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind() {}
}
