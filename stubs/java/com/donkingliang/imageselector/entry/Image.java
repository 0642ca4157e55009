/*
 * Holds one picture's path, time, name, MIME type, Uri and selection count; writeToParcel writes
 * these in the same order that createFromParcel reads them back, and selectCount is set after
 * construction.
 */
package com.donkingliang.imageselector.entry;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for ImageSelector's Image (com.donkingliang.imageselector, not served): one picture of
 * the device, with how many times it sits in the current selection.
 */
public class Image implements Parcelable {

    private final String path;
    private final long time;
    private final String name;
    private final String mimeType;
    private final Uri uri;
    private int selectCount;

    public Image(String path, long time, String name, String mimeType, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /** Milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeInt(selectCount);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            Image image = new Image(in.readString(), in.readLong(), in.readString(), in.readString(),
                    in.readParcelable(Uri.class.getClassLoader()));
            image.selectCount = in.readInt();
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
