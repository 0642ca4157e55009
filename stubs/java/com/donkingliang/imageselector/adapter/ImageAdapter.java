/*
 * A picked picture is never unselected here: tapping it again picks it once more and raises its
 * count, while ImageSelector's ImageAdapter takes an already selected picture out of the selection
 * on that tap.
 */
package com.donkingliang.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brimerex.video.editor.mvmaker.R;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * Stand-in for ImageSelector's ImageAdapter (com.donkingliang.imageselector, not served): the grid
 * of a folder's pictures, behind an optional camera cell. A tap adds the picture to the selection
 * (single select replaces it; a picture may be picked again, its count shows on the cell) until
 * maxCount is reached. With viewImage set, every tap on a picture is also reported as an item click.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_IMAGE = 2;

    private final Context mContext;
    private final int mMaxCount;
    private final boolean isSingle;
    private final boolean isViewImage;
    private ArrayList<Image> mImgList = new ArrayList<>();
    private final ArrayList<Image> mSelectImages = new ArrayList<>();
    private boolean useCamera;
    private OnImageSelectListener mSelectListener;
    private OnItemClickListener mItemClickListener;

    public ImageAdapter(Context context, int maxCount, boolean isSingle, boolean isViewImage) {
        mContext = context;
        mMaxCount = maxCount;
        this.isSingle = isSingle;
        this.isViewImage = isViewImage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.adapter_camera : R.layout.adapter_images_item;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onCameraClick();
                }
            });
            return;
        }
        final Image image = getImage(holder.getAdapterPosition());
        Glide.with(mContext).load(image.getUri() != null ? image.getUri() : image.getPath()).into(holder.ivImage);
        holder.tvCount.setVisibility(image.getSelectCount() > 0 ? View.VISIBLE : View.GONE);
        holder.tvCount.setText(String.valueOf(image.getSelectCount()));
        holder.itemView.setOnClickListener(v -> {
            selectImage(image);
            if (isViewImage && mItemClickListener != null) {
                mItemClickListener.onItemClick(image, mSelectImages.size());
            }
        });
    }

    private void selectImage(Image image) {
        if (isSingle) {
            for (Image selected : mSelectImages) {
                selected.setSelectCount(0);
            }
            mSelectImages.clear();
        } else if (mSelectImages.size() >= mMaxCount) {
            return;
        }
        image.setSelectCount(image.getSelectCount() + 1);
        mSelectImages.add(image);
        notifyDataSetChanged();
        if (mSelectListener != null) {
            mSelectListener.onImageSelect(image, true, mSelectImages.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return useCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return mImgList.size() + (useCamera ? 1 : 0);
    }

    private Image getImage(int position) {
        return mImgList.get(useCamera ? position - 1 : position);
    }

    /** The picture at a grid position (the first one for the camera cell), or null. */
    public Image getFirstVisibleImage(int position) {
        int index = useCamera ? Math.max(position - 1, 0) : position;
        return index >= 0 && index < mImgList.size() ? mImgList.get(index) : null;
    }

    /** The live selection, in order of picking. */
    public ArrayList<Image> getSelectImages() {
        return mSelectImages;
    }

    public void refresh(ArrayList<Image> images, boolean useCamera) {
        mImgList = images;
        this.useCamera = useCamera;
        notifyDataSetChanged();
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvCount = itemView.findViewById(R.id.tv_select_count);
        }
    }

    public interface OnImageSelectListener {
        void onImageSelect(Image image, boolean isSelect, int selectCount);
    }

    public interface OnItemClickListener {
        void onCameraClick();

        void onItemClick(Image image, int selectCount);
    }
}
