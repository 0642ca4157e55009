/*
 * Delegates are consulted in the order they were added, and every method reads the shared delegate
 * list and the data list. getItemViewType finds the accepting delegate and returns its index.
 * onCreateViewHolder inflates that delegate's layout and wires the click callbacks.
 * onBindViewHolder sends the row back to the same delegate's convert. Delegates should therefore
 * be added before the list is first laid out. None of the data setters notify the RecyclerView, so
 * callers must call a notify method after swapping the list.
 */
package com.y.baselibs.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are bound by the first added ItemViewDelegate that accepts the item; the
 * delegate's index is the view type. The list is held by reference, not copied.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Only ever appended to, so an index handed out as a view type keeps pointing at the same
     * delegate.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // With no delegates, or none accepting the item, every layout of that row fails here
        // rather than showing a blank row.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the delegate index returned by getItemViewType, so it indexes straight into
        // the list.
        View itemView = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemLayoutId(), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // The listener field is read when the click happens, so a listener set after the holders
        // were made still receives clicks.
        itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is looked up at click time, so it follows moves and inserts. It can
                // be RecyclerView.NO_POSITION (-1) while an update is still pending layout.
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Without a listener this returns false, leaving the long press unconsumed.
        itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The holder's stored view type picks the delegate that inflated it, so the delegates are
        // not scanned again on each bind.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks for a type or a bind on
        // it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the reference only; the RecyclerView keeps showing the old rows until it is
     * notified.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void updateData(List<T> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
