/*
 * Pager adapter backed by a fixed array of fragments: the page count is the array length, and each
 * position returns the fragment at that index.
 */
package net.p4p.arms.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.p4p.arms.base.BaseFragment;

public class FragmentTabAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    /**
     * The array is kept as given, so pages follow its order and its length.
     */
    private T[] fragments;

    public FragmentTabAdapter(FragmentManager fm, T[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public T getItem(int position) {
        return fragments[position];
    }

}
