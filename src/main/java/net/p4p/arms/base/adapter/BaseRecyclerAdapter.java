/*
 * Base RecyclerView adapter that keeps its rows in a list supplied by the caller and edits that
 * list in place. Every mutator changes the list and then calls notifyDataSetChanged, so the whole
 * list is rebound rather than just the changed row.
 */
package net.p4p.arms.base.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected final String tag = this.getClass().getSimpleName();

    /**
     * The constructor stores this exact list object, so changes made to it from outside show up
     * here but are not announced to the view.
     */
    protected List<T> items;

    protected BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void insertItem(int position, T item) {
        this.items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItem(T item, int position) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Uses List.remove(Object), which removes the first equal element; if nothing matches, the
     * list is unchanged but a redraw is still requested.
     */
    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    protected List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows here; getItem and the mutators still need a list.
        return items != null ? items.size() : 0;
    }


}
