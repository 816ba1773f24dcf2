package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存大号模式（手机号保存）
 */
public class MainAccountManager {
    public   static final String    MainAccountTag = "my_login_phones";

    public  static void addMainAccount(Context context, UserInfoBean uinfo) {
        List<UserInfoBean>  mAccounts =  getMainAccounts(context);
        if(mAccounts == null){
            mAccounts = new ArrayList<UserInfoBean>();
            mAccounts.add(uinfo);
        }else{
            boolean isExist = false;
            for (int i = 0;i<mAccounts.size();i++){
                if( mAccounts.get(i).getUname().equals(uinfo.getUname())){
                    if(!TextUtils.isEmpty(uinfo.getPwd())){
                        mAccounts.get(i).setPwd(uinfo.getPwd());
                    }
                    mAccounts.get(i).setAdult(uinfo.isAdult());
                    mAccounts.get(i).setAuth(uinfo.isAuth());
                    isExist = true;
                }
            }
            if (!isExist){ //不存在才添加到列表
                mAccounts.add(uinfo);
            }

        }
        ConfigBase.setStringData(context, MainAccountTag, new AccountManager(context).userListToString(mAccounts, MainAccountTag));
    }

    public static List<UserInfoBean> getMainAccounts(Context context){
        String accountsStr = ConfigBase.getStringData(context, MainAccountTag, null);
        List<UserInfoBean> mAccounts = new ArrayList<UserInfoBean>();
        if(accountsStr != null && !accountsStr.isEmpty()){
            mAccounts = new AccountManager(context).stringToUserList(accountsStr, MainAccountTag);
        }


        return mAccounts;
    }

}
