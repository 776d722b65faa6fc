/*
 * Rehabilitation progress as a single double, made parcelable so it can travel in an Intent or
 * Bundle.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 康复进度，rehProgress 为 0-1 的比例
 */
public class RehabilitationBean implements Parcelable {
    /**
     * A value of 0.35 stands for 35 percent progress.
     */
    private double rehProgress;

    public double getRehProgress() {
        return rehProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written and read as a double, so full precision survives the parcel.
        dest.writeDouble(rehProgress);
    }

    public static final Creator<RehabilitationBean> CREATOR = new Creator<RehabilitationBean>() {
        @Override
        public RehabilitationBean createFromParcel(Parcel in) {
            RehabilitationBean bean = new RehabilitationBean();
            bean.rehProgress = in.readDouble();
            return bean;
        }

        @Override
        public RehabilitationBean[] newArray(int size) {
            return new RehabilitationBean[size];
        }
    };
}
