/*
 * Holds one training plan's details. These are counts, bend and stretch durations in seconds with
 * their requirements, evaluation flags, the joint the plan belongs to, and today's done and
 * remaining counts. The object moves between components through an Android Parcel, where the
 * Parcel constructor reads 18 values in exactly the order writeToParcel writes them. Adding a
 * field means adding it to both methods at the same position.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingDetailsBean implements Parcelable {
    private int id; //计划id
    private String name; //计划名称
    private String createDt; //创建时间
    private int period; //训练周期（天）
    private int doneCount; //已训练次数
    private int countOfDay; //每天训练次数
    private int durationTimeOfBend; //弯曲训练用时（秒）
    private String requirationOfBend; //弯曲训练要求
    private int durationTimeOfStretch; //拉伸训练用时（秒）
    private String requirationOfStretch; //拉伸训练要求
    private String description; //计划描述
    private boolean flagOfEvaluate;//是否上传训练评估
    /**
     * This is an int, unlike evaluateIsCompleted, so it is parcelled with writeInt and readInt
     * rather than as a byte. Mixing the two encodings would shift every value after it.
     */
    private int planIsCompleted;
    private boolean evaluateIsCompleted;
    /**
     * jointId, doneCountOfToday and restCountOfToday are parcelled as raw ints, and jointName as a
     * string. No range check happens here, so a negative count passes through unchanged.
     */
    private int jointId;
    private String jointName;
    private int doneCountOfToday;
    private int restCountOfToday;

    /**
     * Reads 10 ints, 6 strings and 2 bytes in write order. The Parcel does not check types or
     * names, so a missing or extra read makes every later field come from the wrong position.
     */
    protected TrainingDetailsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        createDt = in.readString();
        period = in.readInt();
        doneCount = in.readInt();
        countOfDay = in.readInt();
        durationTimeOfBend = in.readInt();
        requirationOfBend = in.readString();
        durationTimeOfStretch = in.readInt();
        requirationOfStretch = in.readString();
        description = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true. A true written as 1
        // reads back as true, and 0 reads back as false.
        flagOfEvaluate = in.readByte() != 0;
        planIsCompleted = in.readInt();
        // Uses the same byte encoding as flagOfEvaluate. It is read after planIsCompleted because
        // that is where writeToParcel puts it.
        evaluateIsCompleted = in.readByte() != 0;
        jointId = in.readInt();
        jointName = in.readString();
        doneCountOfToday = in.readInt();
        restCountOfToday = in.readInt();
    }

    /**
     * Lets the platform rebuild the object from a Parcel by calling the protected constructor, and
     * create correctly typed arrays of it.
     */
    public static final Creator<TrainingDetailsBean> CREATOR = new Creator<TrainingDetailsBean>() {
        @Override
        public TrainingDetailsBean createFromParcel(Parcel in) {
            return new TrainingDetailsBean(in);
        }

        @Override
        public TrainingDetailsBean[] newArray(int size) {
            return new TrainingDetailsBean[size];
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

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getCountOfDay() {
        return countOfDay;
    }

    public void setCountOfDay(int countOfDay) {
        this.countOfDay = countOfDay;
    }

    public int getDurationTimeOfBend() {
        return durationTimeOfBend;
    }

    public void setDurationTimeOfBend(int durationTimeOfBend) {
        this.durationTimeOfBend = durationTimeOfBend;
    }

    public String getRequirationOfBend() {
        return requirationOfBend;
    }

    public void setRequirationOfBend(String requirationOfBend) {
        this.requirationOfBend = requirationOfBend;
    }

    public int getDurationTimeOfStretch() {
        return durationTimeOfStretch;
    }

    public void setDurationTimeOfStretch(int durationTimeOfStretch) {
        this.durationTimeOfStretch = durationTimeOfStretch;
    }

    public String getRequirationOfStretch() {
        return requirationOfStretch;
    }

    public void setRequirationOfStretch(String requirationOfStretch) {
        this.requirationOfStretch = requirationOfStretch;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFlagOfEvaluate() {
        return flagOfEvaluate;
    }

    public void setFlagOfEvaluate(boolean flagOfEvaluate) {
        this.flagOfEvaluate = flagOfEvaluate;
    }

    public int getPlanIsCompleted() {
        return planIsCompleted;
    }

    public void setPlanIsCompleted(int planIsCompleted) {
        this.planIsCompleted = planIsCompleted;
    }

    public boolean isEvaluateIsCompleted() {
        return evaluateIsCompleted;
    }

    public void setEvaluateIsCompleted(boolean evaluateIsCompleted) {
        this.evaluateIsCompleted = evaluateIsCompleted;
    }

    public int getJointId() {
        return jointId;
    }

    public void setJointId(int jointId) {
        this.jointId = jointId;
    }

    public String getJointName() {
        return jointName;
    }

    public void setJointName(String jointName) {
        this.jointName = jointName;
    }

    public int getDoneCountOfToday() {
        return doneCountOfToday;
    }

    public void setDoneCountOfToday(int doneCountOfToday) {
        this.doneCountOfToday = doneCountOfToday;
    }

    public int getRestCountOfToday() {
        return restCountOfToday;
    }

    public void setRestCountOfToday(int restCountOfToday) {
        this.restCountOfToday = restCountOfToday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, which is also the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(createDt);
        dest.writeInt(period);
        dest.writeInt(doneCount);
        dest.writeInt(countOfDay);
        dest.writeInt(durationTimeOfBend);
        dest.writeString(requirationOfBend);
        dest.writeInt(durationTimeOfStretch);
        dest.writeString(requirationOfStretch);
        dest.writeString(description);
        // Writes true as 1 and false as 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (flagOfEvaluate ? 1 : 0));
        dest.writeInt(planIsCompleted);
        dest.writeByte((byte) (evaluateIsCompleted ? 1 : 0));
        dest.writeInt(jointId);
        dest.writeString(jointName);
        dest.writeInt(doneCountOfToday);
        dest.writeInt(restCountOfToday);
    }
}
