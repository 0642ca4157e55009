/*
 * Describes one image layer in a template by its name, position and key, and can be passed between
 * Android components as a Parcelable.
 */
package com.tallatix.av.weplate.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TemplateLayer implements Parcelable {

    /**
     * Never written to the parcel, so a copy read from a parcel has a null bitmap until setBitmap
     * is called again.
     */
    private Bitmap bitmap;

    public String name;
    public double posX;
    public double posY;
    /**
     * TemplateSession uses this as the map key when bitmaps are attached.
     */
    public String key;

    public TemplateLayer(String name, double posX, double posY, String key) {
        this.name = name;
        this.posX = posX;
        this.posY = posY;
        this.key = key;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TemplateLayer.class != o.getClass()) return false;
        TemplateLayer that = (TemplateLayer) o;
        // Equality and hash use only the name, so two layers with the same name but different
        // positions or keys are equal.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemplateLayer> CREATOR = new Creator<TemplateLayer>() {
        @Override
        public TemplateLayer createFromParcel(Parcel source) {
            return new TemplateLayer(source);
        }

        @Override
        public TemplateLayer[] newArray(int size) {
            return new TemplateLayer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.posX);
        dest.writeDouble(this.posY);
        dest.writeString(this.key);
    }

    protected TemplateLayer(Parcel in) {
        this.name = in.readString();
        this.posX = in.readDouble();
        this.posY = in.readDouble();
        this.key = in.readString();
    }
}
