package com.y.baselibs.adapter.recyclerview;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
