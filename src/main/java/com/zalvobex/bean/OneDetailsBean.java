/*
 * One angle sample of a single training (direction, angle, minute), carried between components as
 * a Parcelable.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单次训练中的一个角度点：direction 0 屈曲，其他 伸直；minute 0-60
 */
public class OneDetailsBean implements Parcelable {
    private int direction;
    private float angle;
    private int minute;

    public int getDirection() {
        return direction;
    }

    public float getAngle() {
        return angle;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order direction, angle, minute must match the reads in createFromParcel; a
        // mismatch shifts every later value.
        dest.writeInt(direction);
        dest.writeFloat(angle);
        dest.writeInt(minute);
    }

    public static final Creator<OneDetailsBean> CREATOR = new Creator<OneDetailsBean>() {
        @Override
        public OneDetailsBean createFromParcel(Parcel in) {
            // Fields are assigned directly because the class has no setters or constructor
            // arguments.
            OneDetailsBean bean = new OneDetailsBean();
            bean.direction = in.readInt();
            bean.angle = in.readFloat();
            bean.minute = in.readInt();
            return bean;
        }

        @Override
        public OneDetailsBean[] newArray(int size) {
            return new OneDetailsBean[size];
        }
    };
}
