/*
 * Plain data holder for a joint record with six string fields, copied field by field into and out
 * of an Android Parcel. writeToParcel and CREATOR must handle the fields in the same order,
 * because Parcel values carry no names and the order itself is the format.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JointDTO implements Parcelable {

    private String id;
    private String name;
    private String jointNo;
    private String jointName;
    private String devNo;
    private String activeDt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJointNo() {
        return jointNo;
    }

    public void setJointNo(String jointNo) {
        this.jointNo = jointNo;
    }

    public String getJointName() {
        return jointName;
    }

    public void setJointName(String jointName) {
        this.jointName = jointName;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public String getActiveDt() {
        return activeDt;
    }

    public void setActiveDt(String activeDt) {
        this.activeDt = activeDt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, jointNo, jointName, devNo and activeDt in that order. A null field is
     * written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(jointNo);
        parcel.writeString(jointName);
        parcel.writeString(devNo);
        parcel.writeString(activeDt);
    }

    public static final Creator<JointDTO> CREATOR = new Creator<JointDTO>() {
        // Builds the object through the implicit no-argument constructor and reads the six strings
        // back in write order. All six are strings, so swapping two reads would raise no error; it
        // would quietly put, for example, the jointNo value into jointName.
        @Override
        public JointDTO createFromParcel(Parcel source) {
            JointDTO joint = new JointDTO();
            joint.id = source.readString();
            joint.name = source.readString();
            joint.jointNo = source.readString();
            joint.jointName = source.readString();
            joint.devNo = source.readString();
            joint.activeDt = source.readString();
            return joint;
        }

        @Override
        public JointDTO[] newArray(int i) {
            return new JointDTO[i];
        }
    };

}
