/*
 * The constructor registers a single delegate that accepts every item and forwards binding to the
 * subclass's convert, so every row has view type 0 and shares mLayoutId.
 */
package com.y.baselibs.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * Single row type adapter: every item is bound with one layout through convert.
 */
public abstract class RecyclerCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public RecyclerCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Registered first, so it is index 0. Because it accepts everything, any delegate added
        // later is never chosen.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T item, int position) {
                RecyclerCommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T item, int position);
}
