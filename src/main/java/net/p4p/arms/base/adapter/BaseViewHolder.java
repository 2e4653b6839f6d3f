package net.p4p.arms.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.c0 {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.a(this, itemView);
    }

    public void bind() {}
}
