/*
 * Separate Parcelable.Creator that rebuilds a UserInfoBean through its protected Parcel
 * constructor, just as UserInfoBean.CREATOR does.
 */
package com.dalralor.sdk.framework.user;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoBeanCreator implements Parcelable.Creator<UserInfoBean> {
    @Override
    public UserInfoBean createFromParcel(Parcel source) {
        return new UserInfoBean(source);
    }

    @Override
    public UserInfoBean[] newArray(int size) {
        return new UserInfoBean[size];
    }
}
