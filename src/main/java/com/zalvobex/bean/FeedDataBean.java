/*
 * Carries a linked list of FeedbackBean items behind a getter and setter and can be placed in an
 * Android Parcel. The Parcel constructor reads nothing and writeToParcel writes nothing, so any
 * field later added to one side must be added to the other at the same position.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class FeedDataBean implements Parcelable {

    LinkedList<FeedbackBean> data;

    public LinkedList<FeedbackBean> getData() {
        return data;
    }

    public void setData(LinkedList<FeedbackBean> data) {
        this.data = data;
    }

    protected FeedDataBean(Parcel in) {
    }

    public static final Creator<FeedDataBean> CREATOR = new Creator<FeedDataBean>() {
        @Override
        public FeedDataBean createFromParcel(Parcel in) {
            return new FeedDataBean(in);
        }

        @Override
        public FeedDataBean[] newArray(int size) {
            return new FeedDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
