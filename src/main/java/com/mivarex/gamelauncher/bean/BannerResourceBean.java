/*
 * Describes one banner entry that Android can pass between components as a Parcelable, and that
 * Gson can fill from JSON through the one-letter keys on its fields. Local entries are built
 * through the public constructor, which takes a Uri, a fallback drawable resource, a title and a
 * type. The title, cover, url, size, duration and video flag can come from JSON. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package com.mivarex.gamelauncher.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerResourceBean implements Parcelable {

    /**
     * This field has no SerializedName, so Gson maps it only by its own name; otherwise it is set
     * by the constructor or read back from a parcel.
     */
    public Uri path;
    public int defaultCover;
    public int type;

    @SerializedName("t")
    public String title;
    @SerializedName("c")
    public String cover;
    @SerializedName("u")
    public String url;

    @SerializedName("w")
    public int width;
    @SerializedName("h")
    public int height;

    @SerializedName("d")
    public long duration;
    @SerializedName("v")
    public boolean isVideo;

    public BannerResourceBean(Uri path, int defaultCover, String title, int type) {
        this.path = path;
        this.defaultCover = defaultCover;
        this.title = title;
        this.type = type;
    }

    @Override
    public String toString() {
        return "BannerResourceBean{" +
                "path=" + path +
                ", defaultCover=" + defaultCover +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", isVideo=" + isVideo +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value and corrupts the object.
     */
    protected BannerResourceBean(Parcel in) {
        path = in.readParcelable(Uri.class.getClassLoader());
        defaultCover = in.readInt();
        type = in.readInt();
        title = in.readString();
        cover = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        // The boolean travels as one byte: 0 gives false and any other value gives true.
        isVideo = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this, so that Android can rebuild single instances and
     * arrays of this type from a Parcel.
     */
    public static final Creator<BannerResourceBean> CREATOR = new Creator<BannerResourceBean>() {
        @Override
        public BannerResourceBean createFromParcel(Parcel in) {
            return new BannerResourceBean(in);
        }

        @Override
        public BannerResourceBean[] newArray(int size) {
            return new BannerResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(path, flags);
        dest.writeInt(defaultCover);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        // Writes 1 or 0 so that the Parcel constructor can rebuild the flag from one byte.
        dest.writeByte((byte) (isVideo ? 1 : 0));
    }
}
