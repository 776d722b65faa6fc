/*
 * Wraps a linked list of JointDTO entries, exposed both as a public field and through a getter and
 * setter, and can be placed in an Android Parcel. Neither the Parcel constructor nor writeToParcel
 * touches data, so the two sides stay matched only while both remain empty.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

/**
 * 医生端关节列表model
 *
 */
public class JointModel implements Parcelable {

    public LinkedList<JointDTO> data;

    public LinkedList<JointDTO> getData() {
        return data;
    }

    public void setData(LinkedList<JointDTO> data) {
        this.data = data;
    }

    /**
     * This protected constructor is the only one, so it cannot be called with new from outside
     * this package or a subclass.
     */
    protected JointModel(Parcel in) {
    }

    public static final Creator<JointModel> CREATOR = new Creator<JointModel>() {
        @Override
        public JointModel createFromParcel(Parcel in) {
            return new JointModel(in);
        }
        @Override
        public JointModel[] newArray(int size) {
            return new JointModel[size];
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
