/*
 * Lays out up to four crop views in a two-row layout and fills them from a list of CropImageInfo.
 * setInfo picks which views are shown by the list size, gives each view its aspect ratio and loads
 * its image with Glide. Tapping replace in a view records that view and opens the picture
 * selector. setSelectedImage later puts the chosen Uri into that recorded view. getCropBitmaps
 * reads the crops back at each info's pixel size, in info order. setInfo must run before
 * getCropBitmaps, and setListener before any crop change, because neither path checks for an empty
 * list or a null listener.
 */
package com.tallatix.av.weplate.view.corp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tallatix.av.weplate.ui.activity.PicSelectorActivity;
import com.tallatix.av.weplate.view.corp.one.CropImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brimerex.video.editor.mvmaker.R;

import java.util.ArrayList;
import java.util.List;

public class GroupCorpImageView extends LinearLayout {
    private Context context;

    /**
     * Fixed slot order first, second, third, fourth. The loading loop in setInfo maps info index i
     * to this list's index i.
     */
    private List<CropImageView> cropViews = new ArrayList<>();
    private List<CropImageInfo> cropInfos = new ArrayList<>();
    /**
     * Set only by setInfo. Values 1 to 4 choose a layout; any other size skips every branch in
     * setInfo and getCropBitmaps.
     */
    private int imageCount = 0;

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private CropImageView firstCropView;
    private CropImageView secondCropView;
    private CropImageView thirdCropView;
    private CropImageView fourthCropView;
    /**
     * Set when a view's replace action fires and kept afterwards, so the next setSelectedImage
     * call targets that view.
     */
    private CropImageView selectedCropView;

    private ImageChangeListener listener;

    public GroupCorpImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_group_corp_image, this, true);
        layout.setOrientation(LinearLayout.VERTICAL);

        topLayout = layout.findViewById(R.id.ll_top);
        bottomLayout = layout.findViewById(R.id.ll_bottom);
        firstCropView = layout.findViewById(R.id.civ1);
        secondCropView = layout.findViewById(R.id.civ2);
        thirdCropView = layout.findViewById(R.id.civ3);
        fourthCropView = layout.findViewById(R.id.civ4);

        // All four listeners follow the same pattern. Replace records the tapped view before
        // opening the selector so the result can be routed back. A crop change is forwarded to the
        // listener with no null check.
        firstCropView.setListener(new CropImageView.OnCropListener() {
            @Override
            public void onReplaceImage() {
                selectedCropView = firstCropView;
                // The cast requires this view to be built with an Activity context; any other
                // Context throws ClassCastException here.
                PicSelectorActivity.startForTool((Activity) context, 1, false);
            }

            @Override
            public void onCropChanged() {
                listener.onImageChanged();
            }
        });

        secondCropView.setListener(new CropImageView.OnCropListener() {
            @Override
            public void onReplaceImage() {
                selectedCropView = secondCropView;
                PicSelectorActivity.startForTool((Activity) context, 1, false);
            }

            @Override
            public void onCropChanged() {
                listener.onImageChanged();
            }
        });

        thirdCropView.setListener(new CropImageView.OnCropListener() {
            @Override
            public void onReplaceImage() {
                selectedCropView = thirdCropView;
                PicSelectorActivity.startForTool((Activity) context, 1, false);
            }

            @Override
            public void onCropChanged() {
                listener.onImageChanged();
            }
        });

        fourthCropView.setListener(new CropImageView.OnCropListener() {
            @Override
            public void onReplaceImage() {
                selectedCropView = fourthCropView;
                PicSelectorActivity.startForTool((Activity) context, 1, false);
            }

            @Override
            public void onCropChanged() {
                listener.onImageChanged();
            }
        });

        cropViews.add(firstCropView);
        cropViews.add(secondCropView);
        cropViews.add(thirdCropView);
        cropViews.add(fourthCropView);
    }

    /**
     * Renders the whole view as currently drawn. Called before layout, width or height is 0 and
     * Bitmap.createBitmap throws.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    /**
     * Entry 0 always comes from the first view, so an empty info list throws here. For two images
     * the second crop is read from the fourth view, matching the layout chosen in setInfo. For
     * counts above 4 only the first crop is returned.
     */
    public List<Bitmap> getCropBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        // The first view is cropped at info 0's own size, for example 1080x1920, not at its
        // on-screen size.
        bitmaps.add(firstCropView.getCropBitmap(cropInfos.get(0).getWidth(), cropInfos.get(0).getHeight(), true));

        if (imageCount == 1) {
            return bitmaps;
        } else if (imageCount == 2) {
            bitmaps.add(fourthCropView.getCropBitmap(cropInfos.get(1).getWidth(), cropInfos.get(1).getHeight(), true));
        } else if (imageCount == 3) {
            bitmaps.add(secondCropView.getCropBitmap(cropInfos.get(1).getWidth(), cropInfos.get(1).getHeight(), true));
            bitmaps.add(thirdCropView.getCropBitmap(cropInfos.get(2).getWidth(), cropInfos.get(2).getHeight(), true));
        } else if (imageCount == 4) {
            bitmaps.add(secondCropView.getCropBitmap(cropInfos.get(1).getWidth(), cropInfos.get(1).getHeight(), true));
            bitmaps.add(thirdCropView.getCropBitmap(cropInfos.get(2).getWidth(), cropInfos.get(2).getHeight(), true));
            bitmaps.add(fourthCropView.getCropBitmap(cropInfos.get(3).getWidth(), cropInfos.get(3).getHeight(), true));
        }

        return bitmaps;
    }

    public void setSelectedImage(Uri uri) {
        // Does nothing if no view has asked for a replacement yet or no listener is set.
        if (selectedCropView != null && listener != null) {
            selectedCropView.setImageURI(uri);

            listener.onImageChanged();
        }
    }

    public void setInfo(List<CropImageInfo> infos) {
        // The caller's list is kept by reference and read again by getCropBitmaps.
        this.cropInfos = infos;
        imageCount = cropInfos.size();

        if (imageCount == 1) {
            bottomLayout.setVisibility(GONE);
            secondCropView.setVisibility(GONE);
            // The focus ratio is width/height, so 1080x1920 gives 0.5625.
            firstCropView.setFocusRatio(infos.get(0).getRatio());
        } else if (imageCount == 2) {
            // With two images the pair sits in the first and fourth views. INVISIBLE, unlike GONE,
            // keeps the hidden views' space, so the rows keep their size.
            secondCropView.setVisibility(INVISIBLE);
            thirdCropView.setVisibility(INVISIBLE);
            firstCropView.setFocusRatio(infos.get(0).getRatio());
            fourthCropView.setFocusRatio(infos.get(1).getRatio());

            // The second image is loaded into the fourth view here because the loop below loads
            // index 1 into the second view.
            Glide.with(context).load(infos.get(1).getUri())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(fourthCropView);
        } else if (imageCount == 3) {
            fourthCropView.setVisibility(INVISIBLE);
            firstCropView.setFocusRatio(infos.get(0).getRatio());
            secondCropView.setFocusRatio(infos.get(1).getRatio());
            thirdCropView.setFocusRatio(infos.get(2).getRatio());
        } else if (imageCount == 4) {
            firstCropView.setFocusRatio(infos.get(0).getRatio());
            secondCropView.setFocusRatio(infos.get(1).getRatio());
            thirdCropView.setFocusRatio(infos.get(2).getRatio());
            fourthCropView.setFocusRatio(infos.get(3).getRatio());
        }

        // Loads each info into the view at the same index. With 3 infos this fills the first,
        // second and third views.
        for (int i = 0; i < imageCount; i++) {
            Glide.with(context).load(infos.get(i).getUri())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(cropViews.get(i));
        }
    }

    public void setListener(ImageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 图片改变监听
     */
    public interface ImageChangeListener {
        void onImageChanged();
    }
}
