/*
 * Holds a template's metadata: size, ratio, name, download location, resource MD5 and layers. It
 * derives the template id and checks a zip's MD5 against the stored value, and it is Parcelable so
 * it can be passed between Android components.
 */
package com.tallatix.av.weplate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tallatix.av.weplate.manager.AspectRatio;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TemplateMeta implements Parcelable {

    public int width;
    public int height;
    public long createTime;
    public long updateTime;
    /**
     * Used both to check downloaded zips and as part of the template id, which also names the
     * cache folder and zip file.
     */
    private String resourceMd5;
    public String name;
    /**
     * MediaManagerImpl uses this value as the download URL.
     */
    public String folderName;
    public int version;
    public double aspectRatio;
    public String extraInfo;
    private List<TemplateLayer> layers;

    /**
     * The match is an exact, case-sensitive string comparison between the stored MD5 and the
     * file's MD5.
     */
    public boolean matchesMd5(String zipMd5) {

        Log.d("TemplateMeta", "zip fileMd5:" + zipMd5);

        Log.d("TemplateMeta", "resource_md5 :" + this.resourceMd5);

        boolean zipPass = this.resourceMd5.equals(zipMd5);

        Log.d("TemplateMeta", "checkZip return:" + zipPass);
        return zipPass;
    }

    public String getTemplateId() {
        // Removes spaces from the name and adds the MD5, for example "My Template" with MD5 "abc"
        // gives "MyTemplate_abc", so a changed resource gets a new id.
        return this.name.replaceAll(" ", "") + "_" + this.resourceMd5;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, with layers before extraInfo;
     * changing one side without the other mixes up fields.
     */
    protected TemplateMeta(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.resourceMd5 = in.readString();
        this.name = in.readString();
        this.folderName = in.readString();
        this.version = in.readInt();
        this.aspectRatio = in.readDouble();
        this.layers = in.createTypedArrayList(TemplateLayer.CREATOR);
        this.extraInfo = in.readString();
    }

    /**
     * width, height, version, aspectRatio and layers are left at their defaults and must be set
     * separately.
     */
    public TemplateMeta(@NotNull long createTime, @NotNull String name, @NotNull String folderName, @NotNull String resourceMd5) {
        this.createTime = createTime;
        this.name = name;
        this.folderName = folderName;
        this.resourceMd5 = resourceMd5;
    }

    public List<TemplateLayer> getLayers() {
        return layers;
    }

    public AspectRatio getAspectRatio() {
        // Only an exact 1.0 gives 1:1; any other value, including the default 0, gives 9:16.
        return 1.0 == aspectRatio ? AspectRatio.r1x1 : AspectRatio.r9x16;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLayers(List<TemplateLayer> layers) {
        this.layers = layers;
    }

    public static final Creator<TemplateMeta> CREATOR = new Creator<TemplateMeta>() {
        @Override
        public TemplateMeta createFromParcel(Parcel source) {
            return new TemplateMeta(source);
        }

        @Override
        public TemplateMeta[] newArray(int size) {
            return new TemplateMeta[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.resourceMd5);
        dest.writeString(this.name);
        dest.writeString(this.folderName);
        dest.writeInt(this.version);
        dest.writeDouble(this.aspectRatio);
        // Layers are written with TemplateLayer's own parceling, which drops their bitmaps.
        dest.writeTypedList(this.layers);
        dest.writeString(this.extraInfo);
    }
}
