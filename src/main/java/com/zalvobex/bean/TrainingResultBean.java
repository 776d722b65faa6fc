/*
 * Maximum stretch and bend angles of one training record, made parcelable for passing between
 * components.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条训练记录
 */
public class TrainingResultBean implements Parcelable {
    private int angleOfMaxStretch;
    private int angleOfMaxBend;

    public int getAngleOfMaxStretch() {
        return angleOfMaxStretch;
    }

    public int getAngleOfMaxBend() {
        return angleOfMaxBend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stretch is written before bend, and createFromParcel reads them in the same order. Both
        // are ints, so swapping the order on one side would exchange the two angles without any
        // error.
        dest.writeInt(angleOfMaxStretch);
        dest.writeInt(angleOfMaxBend);
    }

    public static final Creator<TrainingResultBean> CREATOR = new Creator<TrainingResultBean>() {
        @Override
        public TrainingResultBean createFromParcel(Parcel in) {
            TrainingResultBean bean = new TrainingResultBean();
            bean.angleOfMaxStretch = in.readInt();
            bean.angleOfMaxBend = in.readInt();
            return bean;
        }

        @Override
        public TrainingResultBean[] newArray(int size) {
            return new TrainingResultBean[size];
        }
    };
}
