package net.p4p.arms.base.adapter;

import androidx.fragment.app.h_2;
import androidx.fragment.app.k_2;

import net.p4p.arms.base.PresenterFragment;

public class FragmentTabAdapter<T extends PresenterFragment> extends k_2 {

    private T[] fragments;

    public FragmentTabAdapter(h_2 fm, T[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.length;
    }

    @Override
    public T c(int position) {
        return fragments[position];
    }

}
