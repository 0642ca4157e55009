/*
 * A single image slot in the feedback form, made of an add button that asks its listener to pick a
 * picture for this slot's index and a delete button that is shown once a picture is set.
 * setItemImg fills the slot, records the file, makes the add button unclickable, reveals the
 * delete button and then calls onImageSet. Tapping delete reverses this and reports
 * onDeleteRequested followed by onImageCleared. Callers read emptiness in two separate ways:
 * through delete-button visibility (isEmptySlot) and through the hasImage flag (isImageSet).
 */
package com.tallatix.av.weplate.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.tallatix.av.weplate.util2.ImageCache;
import com.brimerex.video.editor.mvmaker.R;

import java.io.File;

public class FeedbackAddView extends RelativeLayout {
    public File itemFile;
    public ImageView addImage;
    public ImageView deleteImage;
    public OnFeedbackOperListener operListener;
    private boolean hasImage;
    private int index;


    public FeedbackAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_add_img, this);
        addImage = view.findViewById(R.id.add_image);
        deleteImage = view.findViewById(R.id.delete_img);
        addImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operListener != null) {
                    // The index comes from the owning layout through setIndex and tells the
                    // listener which slot to fill.
                    operListener.onAddRequested(getIndex());
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operListener != null) {
                    operListener.onDeleteRequested(getIndex());
                    deleteImage.setVisibility(GONE);
                    addImage.setImageResource(R.drawable.ic_choose_photo);
                    addImage.setClickable(true);
                    itemFile = null;
                }
                // hasImage is cleared even when no listener is attached, but the buttons and
                // itemFile are reset only when one is attached.
                hasImage = false;
                if (operListener != null) {
                    operListener.onImageCleared();
                }
            }
        });
    }

    /**
     * 是否有可用图片文件
     */
    public boolean hasValidImage() {
        // A zero-length or vanished file counts as no image, even while isImageSet still reports
        // true.
        return itemFile != null && itemFile.exists() && itemFile.length() > 0;
    }

    public void clearImage() {
        if (addImage != null) {
            addImage.setImageDrawable(null);
        }
        addImage = null;
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public boolean isEmptySlot() {
        // Emptiness follows the visible state of the delete button, not hasImage or itemFile.
        return deleteImage.getVisibility() == GONE;
    }

    public boolean isImageSet() {
        return hasImage;
    }

    public boolean isHidden() {
        return getVisibility() == GONE;
    }

    public int getIndex() {
        return index;
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemImg(File file) {
        try {
            // A null or missing file shows a toast and leaves the slot unchanged, and the listener
            // is not notified.
            if (file == null || !file.exists()) {
                AppUtils.showShortToast(R.string.hint_select_img_fail);
                return;
            }
            if (addImage == null) {
                return;
            }
            itemFile = file;
            // The add view's current pixel width is passed as the target size for display.
            ImageCache.displayImage(file, addImage.getWidth(), addImage);
            hasImage = true;
            addImage.setClickable(false);
            deleteImage.setVisibility(VISIBLE);
            // The listener is notified last, so isEmptySlot already reports false when the
            // listener checks it.
            if (operListener != null) {
                operListener.onImageSet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFeedbackOperListener(OnFeedbackOperListener listener) {
        this.operListener = listener;
    }

    public interface OnFeedbackOperListener {
        void onImageSet();

        void onImageCleared();

        void onAddRequested(int index);

        void onDeleteRequested(int index);
    }
}
