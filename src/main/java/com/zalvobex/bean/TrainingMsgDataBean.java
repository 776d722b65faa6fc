/*
 * Wraps a list of TrainingMsgBean entries for passing through an Android Parcel. The list is
 * written with writeTypedList and rebuilt one element at a time with TrainingMsgBean.CREATOR.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrainingMsgDataBean implements Parcelable{

    /**
     * Package-private, so classes in this package can use the list directly as well as through
     * getList and setList. A null list stays null after a parcel round trip.
     */
    List<TrainingMsgBean> list;

    protected TrainingMsgDataBean(Parcel in) {
        list = in.createTypedArrayList(TrainingMsgBean.CREATOR);
    }

    public List<TrainingMsgBean> getList() {
        return list;
    }

    public void setList(List<TrainingMsgBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Creator<TrainingMsgDataBean> CREATOR = new Creator<TrainingMsgDataBean>() {
        @Override
        public TrainingMsgDataBean createFromParcel(Parcel in) {
            return new TrainingMsgDataBean(in);
        }

        @Override
        public TrainingMsgDataBean[] newArray(int size) {
            return new TrainingMsgDataBean[size];
        }
    };
}
