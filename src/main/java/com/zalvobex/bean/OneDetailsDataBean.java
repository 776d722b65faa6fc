/*
 * Holds one detail record, made of two angle values, a count, a creation-time string and a list of
 * OneDetailsBean entries, and moves through an Android Parcel. The Parcel constructor reads three
 * ints, a string and then the typed list, exactly as writeToParcel writes them.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneDetailsDataBean implements Parcelable {
    private int angleOfMaxBend;
    private int angleOfMaxStretch;
    private int levelOf5count;
    private String createDt;//创建时间
    private List<OneDetailsBean> perOfPlanList;

    /**
     * This protected constructor is the only one, so it cannot be called with new from outside
     * this package or a subclass.
     */
    protected OneDetailsDataBean(Parcel in) {
        angleOfMaxBend = in.readInt();
        angleOfMaxStretch = in.readInt();
        levelOf5count = in.readInt();
        createDt = in.readString();
        // Rebuilds the list one element at a time with OneDetailsBean.CREATOR. A null list written
        // by writeTypedList comes back as null, not as an empty list.
        perOfPlanList = in.createTypedArrayList(OneDetailsBean.CREATOR);
    }

    public int getAngleOfMaxBend() {
        return angleOfMaxBend;
    }

    public void setAngleOfMaxBend(int angleOfMaxBend) {
        this.angleOfMaxBend = angleOfMaxBend;
    }

    public int getAngleOfMaxStretch() {
        return angleOfMaxStretch;
    }

    public void setAngleOfMaxStretch(int angleOfMaxStretch) {
        this.angleOfMaxStretch = angleOfMaxStretch;
    }

    public int getLevelOf5count() {
        return levelOf5count;
    }

    public void setLevelOf5count(int levelOf5count) {
        this.levelOf5count = levelOf5count;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public List<OneDetailsBean> getPerOfPlanList() {
        return perOfPlanList;
    }

    public void setPerOfPlanList(List<OneDetailsBean> perOfPlanList) {
        this.perOfPlanList = perOfPlanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(angleOfMaxBend);
        dest.writeInt(angleOfMaxStretch);
        dest.writeInt(levelOf5count);
        dest.writeString(createDt);
        // Each element is written by its own writeToParcel, so OneDetailsBean must write exactly
        // what its CREATOR reads, or every later element is misread.
        dest.writeTypedList(perOfPlanList);
    }

    public static final Creator<OneDetailsDataBean> CREATOR = new Creator<OneDetailsDataBean>() {
        @Override
        public OneDetailsDataBean createFromParcel(Parcel in) {
            return new OneDetailsDataBean(in);
        }

        @Override
        public OneDetailsDataBean[] newArray(int size) {
            return new OneDetailsDataBean[size];
        }
    };
}
