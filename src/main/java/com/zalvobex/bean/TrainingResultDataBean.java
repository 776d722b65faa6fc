/*
 * Carries one training plan's summary counts and its list of TrainingResultBean records between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same eight values in the same order. That order is the format CREATOR relies on when rebuilding
 * an instance, whether it arrives alone or nested inside another parcel.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  训练计划
 */
public class TrainingResultDataBean implements Parcelable {
    /**
     * trainningPlanId : 1
     * trainningPlanName : 出院后康复训练计划（2个月）
     * levelOf5count : 21
     * totalCount : 24
     * doneCount : 10
     * countOfDay : 1
     * doneCountOfToday : 0
     * recordList : 训练记录列表
     */

    private int trainningPlanId;
    private String trainningPlanName;
    private int levelOf5count;
    private int totalCount;
    private int doneCount;
    private int countOfDay;
    private int doneCountOfToday;
    private List<TrainingResultBean> recordList;

    /**
     * This is the only constructor, so outside a subclass every instance comes through CREATOR. It
     * reads the fields in exactly the order writeToParcel writes them.
     */
    protected TrainingResultDataBean(Parcel in) {
        trainningPlanId = in.readInt();
        trainningPlanName = in.readString();
        levelOf5count = in.readInt();
        totalCount = in.readInt();
        doneCount = in.readInt();
        countOfDay = in.readInt();
        doneCountOfToday = in.readInt();
        // Each element is rebuilt with TrainingResultBean.CREATOR, matching writeTypedList on the
        // writing side. A list written as null comes back null, and an empty list comes back as a
        // new empty ArrayList.
        recordList = in.createTypedArrayList(TrainingResultBean.CREATOR);
    }

    public static final Creator<TrainingResultDataBean> CREATOR = new Creator<TrainingResultDataBean>() {
        @Override
        public TrainingResultDataBean createFromParcel(Parcel in) {
            return new TrainingResultDataBean(in);
        }

        @Override
        public TrainingResultDataBean[] newArray(int size) {
            return new TrainingResultDataBean[size];
        }
    };

    public int getTrainningPlanId() {
        return trainningPlanId;
    }

    public void setTrainningPlanId(int trainningPlanId) {
        this.trainningPlanId = trainningPlanId;
    }

    public String getTrainningPlanName() {
        return trainningPlanName;
    }

    public void setTrainningPlanName(String trainningPlanName) {
        this.trainningPlanName = trainningPlanName;
    }

    public int getLevelOf5count() {
        return levelOf5count;
    }

    public void setLevelOf5count(int levelOf5count) {
        this.levelOf5count = levelOf5count;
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

    public int getCountOfDay() {
        return countOfDay;
    }

    public void setCountOfDay(int countOfDay) {
        this.countOfDay = countOfDay;
    }

    public int getDoneCountOfToday() {
        return doneCountOfToday;
    }

    public void setDoneCountOfToday(int doneCountOfToday) {
        this.doneCountOfToday = doneCountOfToday;
    }

    public List<TrainingResultBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TrainingResultBean> recordList) {
        this.recordList = recordList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Adding or moving one without the same
        // change in the constructor shifts every later read onto the wrong field.
        dest.writeInt(trainningPlanId);
        dest.writeString(trainningPlanName);
        dest.writeInt(levelOf5count);
        dest.writeInt(totalCount);
        dest.writeInt(doneCount);
        dest.writeInt(countOfDay);
        dest.writeInt(doneCountOfToday);
        // The element type must be a Parcelable with its own CREATOR, here TrainingResultBean, for
        // the reading side to rebuild it.
        dest.writeTypedList(recordList);
    }

}
