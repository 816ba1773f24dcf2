/*
 * Holds one account's identifiers, credentials and flags. The account managers save only part of
 * it as JSON, and it is passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order.
 */
package com.dalralor.sdk.framework.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

	String uname;
	String uid;
	String muname;
	String muid; //子账号登录时，用
	String pwd;
	String phone;
	String access_token;
	String maccess_token;
	boolean isAuth;//本地认证状态
	boolean isAdult;//是否成年
	boolean isMainAccount;//是否是大号  默认false，
	/**
	 * ltype is not written to the Parcel, so a copy rebuilt from a Parcel always has "1".
	 */
	String ltype = "1"; // 登录类型，默认"1"
	
	public UserInfoBean(){}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte
	 * each, and any nonzero byte means true. A new field must go in the same position in both
	 * methods.
	 */
	protected UserInfoBean(Parcel in) {
		uid = in.readString();
		uname = in.readString();
		muid = in.readString();
		muname = in.readString();
		pwd = in.readString();
		phone = in.readString();
		access_token = in.readString();
		maccess_token = in.readString();
		isAuth = in.readByte() != 0;
		isAdult = in.readByte() != 0;
		isMainAccount = in.readByte() != 0;
	}


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLtype() {
		return ltype;
	}

	public void setLtype(String ltype) {
		this.ltype = ltype;
	}

	public boolean isMainAccount() {
		return isMainAccount;
	}

	public void setMainAccount(boolean mainAccount) {
		isMainAccount = mainAccount;
	}

	public String getUname() {
		return uname;
	}
	
	public void setUname(String uname) {
		this.uname = uname;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getAccess_token() {
		return access_token;
	}
	
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	
	public boolean isAuth() {
		return isAuth;
	}
	
	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}

	public boolean isAdult() {
		return isAdult;
	}

	public void setAdult(boolean adult) {
		isAdult = adult;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public String getMuname() {
		return muname;
	}
	
	public void setMuname(String muname) {
		this.muname = muname;
	}
	
	public String getMaccess_token() {
		return maccess_token;
	}
	
	public void setMaccess_token(String maccess_token) {
		this.maccess_token = maccess_token;
	}
	
	@Override
	public String toString() {
		// phone, the tokens, ltype and isMainAccount are left out. The first four fields are
		// joined without comma separators.
		return "UserInfoBean [uid=" + uid+
				"uname=" + uname+
				"muid=" + muid+
				"muname=" + muname+
				", pwd=" + pwd +", isAuth=" + isAuth +", isAdult=" + isAdult  +"]";
	}

	/**
	 * Android requires this static CREATOR to rebuild the object from a Parcel; it goes through
	 * the protected constructor.
	 */
	public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
		@Override
		public UserInfoBean createFromParcel(Parcel in) {
			return new UserInfoBean(in);
		}

		@Override
		public UserInfoBean[] newArray(int size) {
			return new UserInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(uname);
		dest.writeString(muid);
		dest.writeString(muname);
		dest.writeString(pwd);
		dest.writeString(phone);
		dest.writeString(access_token);
		dest.writeString(maccess_token);
		dest.writeByte((byte) (isAuth ? 1 : 0));
		dest.writeByte((byte) (isAdult ? 1 : 0));
		dest.writeByte((byte) (isMainAccount ? 1 : 0));
	}

}
