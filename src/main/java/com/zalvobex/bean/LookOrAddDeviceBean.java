/*
 * Data holder for a device entry made of four string fields, sent through an Android Parcel one
 * field at a time. The write side and the read side share one fixed order and must be changed
 * together.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LookOrAddDeviceBean implements Parcelable {
    private String device_id;
    private String recovery_joint;
    private String start_date;
    private String joint_url;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getRecovery_joint() {
        return recovery_joint;
    }

    public void setRecovery_joint(String recovery_joint) {
        this.recovery_joint = recovery_joint;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getJoint_url() {
        return joint_url;
    }

    public void setJoint_url(String joint_url) {
        this.joint_url = joint_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes device_id, recovery_joint, start_date and joint_url in that order. The Parcel stores
     * no field names, so this order is the whole format.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(device_id);
        parcel.writeString(recovery_joint);
        parcel.writeString(start_date);
        parcel.writeString(joint_url);
    }

    public static final Creator<LookOrAddDeviceBean> CREATOR = new Creator<LookOrAddDeviceBean>() {
        // Creates the object with the implicit no-argument constructor and reads the strings back
        // in write order. A field written as null comes back as null.
        @Override
        public LookOrAddDeviceBean createFromParcel(Parcel source) {
            LookOrAddDeviceBean deviceDTO = new LookOrAddDeviceBean();
            deviceDTO.device_id = source.readString();
            deviceDTO.recovery_joint = source.readString();
            deviceDTO.start_date = source.readString();
            deviceDTO.joint_url = source.readString();
            return deviceDTO;
        }

        @Override
        public LookOrAddDeviceBean[] newArray(int i) {
            return new LookOrAddDeviceBean[i];
        }
    };

}
