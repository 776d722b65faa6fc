/*
 * Wraps a list of RehabilitationBean entries for passing through an Android Parcel. The list is
 * the only field: it is written with writeTypedList and rebuilt with RehabilitationBean.CREATOR.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RehabilitationDataBean implements Parcelable {
    private List<RehabilitationBean> data;

    protected RehabilitationDataBean(Parcel in) {
        // A null list stays null after the round trip, and each element is read by
        // RehabilitationBean's own CREATOR in the order it was written.
        data = in.createTypedArrayList(RehabilitationBean.CREATOR);
    }

    public static final Creator<RehabilitationDataBean> CREATOR = new Creator<RehabilitationDataBean>() {
        @Override
        public RehabilitationDataBean createFromParcel(Parcel in) {
            return new RehabilitationDataBean(in);
        }

        @Override
        public RehabilitationDataBean[] newArray(int size) {
            return new RehabilitationDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public List<RehabilitationBean> getData() {
        return data;
    }

    public void setData(List<RehabilitationBean> data) {
        this.data = data;
    }
}
