/*
 * One message item used for patient notes, system messages and linked patients. It holds ids,
 * title, patient name, text, creation time, status fields, type and a read flag. The class is
 * parcelable so items can be handed between components. read is the only field with a setter, so
 * marking an item read is the one change made after creation.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 留言/系统消息/关联患者。title 为 null 表示患者留言；Parcel 读写顺序必须一致。
 */
public class WordsBean implements Parcelable {

    private int id;
    private int patientId;
    private String title;
    private String patientName;
    private String content;
    private String createDt;//毫秒
    private int status;
    private String finishStatus;
    private int type;
    private boolean read;

    public int getId() {
        return id;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getTitle() {
        return title;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDt() {
        return createDt;
    }

    public int getStatus() {
        return status;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changing read affects only this instance; a copy already rebuilt from a parcel keeps the
     * value it had when written.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten values go out in a fixed order. createFromParcel must read the same types in the
        // same sequence, or later fields receive another field's data.
        dest.writeInt(id);
        dest.writeInt(patientId);
        dest.writeString(title);
        dest.writeString(patientName);
        dest.writeString(content);
        dest.writeString(createDt);
        dest.writeInt(status);
        dest.writeString(finishStatus);
        dest.writeInt(type);
        // read travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public static final Creator<WordsBean> CREATOR = new Creator<WordsBean>() {
        @Override
        public WordsBean createFromParcel(Parcel in) {
            WordsBean bean = new WordsBean();
            bean.id = in.readInt();
            bean.patientId = in.readInt();
            bean.title = in.readString();
            bean.patientName = in.readString();
            bean.content = in.readString();
            bean.createDt = in.readString();
            bean.status = in.readInt();
            bean.finishStatus = in.readString();
            bean.type = in.readInt();
            bean.read = in.readByte() != 0;
            return bean;
        }

        @Override
        public WordsBean[] newArray(int size) {
            return new WordsBean[size];
        }
    };
}
