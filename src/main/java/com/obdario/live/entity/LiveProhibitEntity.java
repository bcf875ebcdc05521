/*
 * Carries a text, a remark and an integer type, and can travel either by Java serialization or as
 * an Android Parcelable. The parcel constructor and writeToParcel must stay mirror images of each
 * other.
 */
package com.obdario.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveProhibitEntity implements java.io.Serializable, Parcelable {
    private String text;
    private String remark;
    private int type;

    public LiveProhibitEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: text, remark, then type. Swapping two reads
     * would silently put remark into text.
     */
    protected LiveProhibitEntity(Parcel in) {
        text = in.readString();
        remark = in.readString();
        type = in.readInt();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Handed to the manager pages in a Bundle (a parcelable list). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(remark);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel delegates to
     * the parcel constructor.
     */
    public static final Creator<LiveProhibitEntity> CREATOR = new Creator<LiveProhibitEntity>() {
        @Override
        public LiveProhibitEntity createFromParcel(Parcel in) {
            return new LiveProhibitEntity(in);
        }

        @Override
        public LiveProhibitEntity[] newArray(int size) {
            return new LiveProhibitEntity[size];
        }
    };
}
