/*
 * Holds one training message entry: ids, a name, two date strings, total and done counts, a result
 * flag, a completion value and a flag. It moves through an Android Parcel. The Parcel constructor
 * reads 10 values (6 ints, 3 strings, 1 byte) in the order writeToParcel writes them, so both must
 * change together.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingMsgBean implements Parcelable{
    private int id;
    private String name;
    private String lastTrainningDt;
    private int totalCount;
    private int doneCount;
    private String createDt;
    private int questToPatId;
    private boolean result;
    private int planIsCompleted;
    /**
     * This flag is an int, not a boolean, so it is read and written with readInt and writeInt.
     */
    private int flag;

    /**
     * This protected constructor is the only one, so it cannot be called with new from outside
     * this package or a subclass.
     */
    protected TrainingMsgBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        lastTrainningDt = in.readString();
        totalCount = in.readInt();
        doneCount = in.readInt();
        createDt = in.readString();
        questToPatId = in.readInt();
        // result travels as one byte. It is written as 1 for true and 0 for false, and read back
        // as true for any nonzero byte.
        result = in.readByte() != 0;
        planIsCompleted = in.readInt();
        flag = in.readInt();
    }

    /**
     * Lets the platform rebuild the object from a Parcel through the protected constructor, and
     * create correctly typed arrays of it.
     */
    public static final Creator<TrainingMsgBean> CREATOR  = new Creator<TrainingMsgBean>() {
        @Override
        public TrainingMsgBean createFromParcel(Parcel in) {
            return new TrainingMsgBean(in);
        }

        @Override
        public TrainingMsgBean[] newArray(int size) {
            return new TrainingMsgBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastTrainningDt() {
        return lastTrainningDt;
    }

    public void setLastTrainningDt(String lastTrainningDt) {
        this.lastTrainningDt = lastTrainningDt;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public int getQuestToPatId() {
        return questToPatId;
    }

    public void setQuestToPatId(int questToPatId) {
        this.questToPatId = questToPatId;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getPlanIsCompleted() {
        return planIsCompleted;
    }

    public void setPlanIsCompleted(int planIsCompleted) {
        this.planIsCompleted = planIsCompleted;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, matching the constructor's reads. The int parameter
     * named flags is Parcelable's write-flags argument and is separate from the flag field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(lastTrainningDt);
        dest.writeInt(totalCount);
        dest.writeInt(doneCount);
        dest.writeString(createDt);
        dest.writeInt(questToPatId);
        dest.writeByte((byte) (result ? 1 : 0));
        dest.writeInt(planIsCompleted);
        dest.writeInt(flag);
    }
}
