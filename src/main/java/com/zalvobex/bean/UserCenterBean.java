/*
 * Holds the account id, doctor token, mobile number and registration status as strings, and
 * parcels them as four strings in a fixed order.
 */
package com.zalvobex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户相关信息
 */
public class UserCenterBean implements Parcelable{
	private String id;
	private String tokenDoctor;
	private String mobile;// 电话
	private String regStatus;
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTokenDoctor() {
		return tokenDoctor;
	}
	public void setTokenDoctor(String tokenDoctor) {
		this.tokenDoctor = tokenDoctor;
	}
	
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
	public String getRegStatus() {
		return regStatus;
	}
	public void setRegStatus(String regStatus) {
		this.regStatus = regStatus;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// CREATOR below reads these back in this same order (id, tokenDoctor, mobile, regStatus),
		// so the two sequences must change together.
		parcel.writeString(id);
		parcel.writeString(tokenDoctor);
		parcel.writeString(mobile);
		parcel.writeString(regStatus);
	}
	public static final Parcelable.Creator<UserCenterBean> CREATOR = new Parcelable.Creator<UserCenterBean>() {
		public UserCenterBean createFromParcel(Parcel source) {
			// Uses the implicit public no-argument constructor and assigns the fields directly, so
			// setter code does not run when unparcelling.
			UserCenterBean dto = new UserCenterBean();
			dto.id = source.readString();
			dto.tokenDoctor = source.readString();
			dto.mobile = source.readString();
			dto.regStatus = source.readString();
			return dto;
			
		}
		public UserCenterBean[] newArray(int size) {
			return new UserCenterBean[size];
		}
	};
	
}
