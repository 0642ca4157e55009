/*
 * Carries a template's feed data between screens as a Parcelable and turns it into the
 * TemplateMeta used to fetch and unpack its resources. The Parcel constructor and writeToParcel
 * read and write the same fields in the same order, and CREATOR rebuilds beans from parcels with
 * that constructor.
 */
package com.tallatix.av.weplate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.av.weplate.model.TemplateLayer;
import com.tallatix.av.weplate.model.TemplateMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * One template of the feed. resourceUrl is its zip and resourceMd5 the zip's md5; moduleList
 * holds its picture slots in layer order.
 */
public class TemplateBean implements Parcelable {
    public long resId;
    public String name;
    public String author;
    public String previewImage;
    public String previewVideo;
    public int needPicture;
    public String createTime;
    public int egVersion;
    public List<ImageModule> moduleList;
    private int level;
    private int videoLength;
    private int width;
    private int height;
    private String resourceUrl;
    private String resourceMd5;

    public TemplateBean() {
    }

    public int getLevel() {
        return level;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public boolean hasGifCover() {
        // Only the extension is checked, ignoring case, so "cover.GIF" counts but a URL with a
        // query after ".gif" does not.
        return previewImage != null && previewImage.toLowerCase().endsWith(".gif");
    }

    /**
     * The meta MediaManagerImpl downloads and unpacks: folderName is the zip's URL, and each
     * module becomes a layer keyed by its id. Null when the template has no zip.
     */
    public TemplateMeta convertMetaData() {
        // If any of the three is missing, the result is null rather than a partial meta.
        if (resourceUrl == null || resourceMd5 == null || name == null) {
            return null;
        }
        TemplateMeta meta = new TemplateMeta(0L, name, resourceUrl, resourceMd5);
        meta.width = width;
        meta.height = height;
        meta.version = egVersion;
        // A zero height would divide by zero, so the ratio is 0 then; for example, 720 by 1280
        // gives 0.5625.
        meta.aspectRatio = height == 0 ? 0 : (double) width / height;
        List<TemplateLayer> layers = new ArrayList<>();
        if (moduleList != null) {
            for (ImageModule module : moduleList) {
                // Each layer gets the module id both as its key and as its last argument, with
                // zeros in between; the module's width and height are not passed on.
                layers.add(new TemplateLayer(module.id, 0, 0, module.id));
            }
        }
        meta.setLayers(layers);
        return meta;
    }

    protected TemplateBean(Parcel in) {
        resId = in.readLong();
        name = in.readString();
        author = in.readString();
        previewImage = in.readString();
        previewVideo = in.readString();
        needPicture = in.readInt();
        createTime = in.readString();
        egVersion = in.readInt();
        // Created here because readList fills an existing list rather than returning one.
        moduleList = new ArrayList<>();
        in.readList(moduleList, ImageModule.class.getClassLoader());
        level = in.readInt();
        videoLength = in.readInt();
        width = in.readInt();
        height = in.readInt();
        resourceUrl = in.readString();
        resourceMd5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; a new field has to go in
        // at the same place in both.
        dest.writeLong(resId);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(previewImage);
        dest.writeString(previewVideo);
        dest.writeInt(needPicture);
        dest.writeString(createTime);
        dest.writeInt(egVersion);
        dest.writeList(moduleList);
        dest.writeInt(level);
        dest.writeInt(videoLength);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(resourceUrl);
        dest.writeString(resourceMd5);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special contents flag is set.
        return 0;
    }

    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel in) {
            return new TemplateBean(in);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };
}
