/*
 * Binds each LocalVideo row from its own fields plus the owning MyWorksActivity's selectionMode
 * flag. That flag is read anew on every bind, so rows reflect a change in it only once they are
 * bound again.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.view.View;

import com.tallatix.av.weplate.model.LocalVideo;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.adapter.recyclerview.RecyclerCommonAdapter;
import com.y.baselibs.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * My works rows: the video's thumbnail, and in the screen's selection mode a mark showing whether
 * the video is selected.
 */
public class MyWorksAdapter extends RecyclerCommonAdapter<LocalVideo> {

    /**
     * Kept only to read selectionMode during each bind.
     */
    private final MyWorksActivity worksActivity;

    public MyWorksAdapter(MyWorksActivity worksActivity, Activity activity, int layoutId, List<LocalVideo> works) {
        super(activity, layoutId, works);
        this.worksActivity = worksActivity;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, LocalVideo item, int position) {
        holder.setImageBitmap(R.id.iv_cover, item.thumbnail);
        // The status mark is hidden outside selection mode.
        holder.getView(R.id.iv_status).setVisibility(worksActivity.selectionMode ? View.VISIBLE : View.GONE);
        // The selected or unselected image is set on every bind, even while hidden, so a recycled
        // row never keeps the previous item's mark.
        holder.setImageResource(R.id.iv_status, item.selected ? R.drawable.bg_item_hollow_select : R.drawable.bg_item_hollow_unselect);
    }
}
