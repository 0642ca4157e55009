/*
 * Tracks no chosen folder, so no row is ever marked, while ImageSelector's FolderAdapter remembers
 * the tapped row and shows a check on it.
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
import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * Stand-in for ImageSelector's FolderAdapter (com.donkingliang.imageselector, not served): the list
 * of folders with their first picture, name and size; a tap reports the folder.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Folder> mFolders;
    private OnFolderSelectListener mListener;

    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        mContext = context;
        mFolders = folders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Folder folder = mFolders.get(position);
        ArrayList<Image> images = folder.getImages();
        holder.tvName.setText(folder.getName());
        holder.tvSize.setText(String.valueOf(images.size()));
        if (!images.isEmpty()) {
            Image first = images.get(0);
            Glide.with(mContext).load(first.getUri() != null ? first.getUri() : first.getPath()).into(holder.ivImage);
        } else {
            holder.ivImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFolderSelect(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFolders == null ? 0 : mFolders.size();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        mListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvSize;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_folder_name);
            tvSize = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelect(Folder folder);
    }
}
