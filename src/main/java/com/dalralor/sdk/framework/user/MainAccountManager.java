/*
 * Keeps a phone-login account list in ConfigBase string storage under my_login_phones. It reuses
 * AccountManager's JSON conversion, with the tag as the per-password encoding argument, and skips
 * the outer whole-string encoding. Entries are matched by uname here, not by muname.
 */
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
        List<UserInfoBean>  accounts =  getMainAccounts(context);
        if(accounts == null){
            accounts = new ArrayList<UserInfoBean>();
            accounts.add(uinfo);
        }else{
            boolean isExist = false;
            for (int i = 0;i<accounts.size();i++){
                // Same upsert as the other managers but keyed on uname. A new empty pwd keeps the
                // stored one, while isAdult and isAuth are always overwritten.
                if( accounts.get(i).getUname().equals(uinfo.getUname())){
                    if(!TextUtils.isEmpty(uinfo.getPwd())){
                        accounts.get(i).setPwd(uinfo.getPwd());
                    }
                    accounts.get(i).setAdult(uinfo.isAdult());
                    accounts.get(i).setAuth(uinfo.isAuth());
                    isExist = true;
                }
            }
            if (!isExist){ //不存在才添加到列表
                accounts.add(uinfo);
            }

        }
        ConfigBase.setStringData(context, MainAccountTag, new AccountManager(context).userListToString(accounts, MainAccountTag));
    }

    public static List<UserInfoBean> getMainAccounts(Context context){
        String accountsStr = ConfigBase.getStringData(context, MainAccountTag, null);
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();
        // A missing or empty string gives an empty list. An unparsable one gives null, and
        // addMainAccount answers that by starting a new list.
        if(accountsStr != null && !accountsStr.isEmpty()){
            accounts = new AccountManager(context).stringToUserList(accountsStr, MainAccountTag);
        }


        return accounts;
    }

}
