/*
 * Wraps a list of WordsBean so it can be passed as a single Parcelable. The list is the only state
 * that is parcelled.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordsDataBean implements Parcelable {
    List<WordsBean> list;

    protected WordsDataBean(Parcel in) {
        // Pairs with writeTypedList below. A list written as null is read back as null, and each
        // element is rebuilt with WordsBean.CREATOR.
        list = in.createTypedArrayList(WordsBean.CREATOR);
    }

    public static final Creator<WordsDataBean> CREATOR = new Creator<WordsDataBean>() {
        @Override
        public WordsDataBean createFromParcel(Parcel in) {
            return new WordsDataBean(in);
        }

        @Override
        public WordsDataBean[] newArray(int size) {
            return new WordsDataBean[size];
        }
    };

    public List<WordsBean> getList() {
        return list;
    }

    public void setList(List<WordsBean> list) {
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
}
