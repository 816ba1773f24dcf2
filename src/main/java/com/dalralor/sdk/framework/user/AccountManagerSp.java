/*
 * SharedPreferences backend for AccountManager. Each list is one plain JSON string stored under
 * the key account_key in its own preferences file: sub accounts under a name that includes the
 * game pid, main accounts under a fixed name. Neither the string nor the passwords go through
 * CodeManager, and uname is neither written nor read. Every change reads the list, modifies it in
 * memory and overwrites the whole string.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号SP保存
 */
public class AccountManagerSp {
    private Context mContext;



    /**
     * Base name; getSubAccountSpName appends "_" and the game pid to it.
     */
    private final String AccountSPname4SubAccount = "dalralor_account_sub"; // 小号缓存文件名
    private final String AccountSPname4MainAccount = "dalralor_account_main"; // 大号缓存文件名
    /**
     * Each preferences file here holds its whole list under this one key.
     */
    private final String AccountKey = "account_key";//账号数据键



    public AccountManagerSp(Context context) {
        mContext = context;
    }



    // 清空账号配置文件
    public void cleanAccountNormal(Context context) {

        // Stores an empty string instead of removing the key; getAccountsFromSpBase turns "" into
        // an empty list. Only the sub-account list is cleared.
        setAccountSp(context, getSubAccountSpName(context), "");

    }
    ////////////////////////////////////// 小号模式 ///////////////////////////////
    // 获取小号文件名
    private String getSubAccountSpName(Context context) {
        String name = "";
        // Example: pid "123" gives "dalralor_account_sub_123"; with no pid the base name is used.
        // The file backend joins with "." instead of "_".
        if (!TextUtils.isEmpty(ConfigManager.getGamePid(context))) {
            name = AccountSPname4SubAccount + "_" + ConfigManager.getGamePid(context);
            LogUtil.i("获取到的文件名:" + name);
        } else {
            name = AccountSPname4SubAccount;
        }
        return name ;
    }


    // 取出小号缓存
    public List<UserInfoBean> getSubAccountsFromSp(Context context) {
        String fileName = getSubAccountSpName(context);
        return getAccountsFromSpBase(fileName, context);

    }

    // 保存数据到小号缓存中
    public void addSubAccountToSp(Context context, UserInfoBean uinfo) {
        String fileName = getSubAccountSpName(context);
        addAccountToSpBase(context, fileName, uinfo);

    }

    ////////////////////////////////////// 大号模式 ///////////////////////////////

    // 取出大号缓存
    public List<UserInfoBean> getMainAccountsFromSp(Context context) {
        String fileName = AccountSPname4MainAccount;
        return getAccountsFromSpBase(fileName, context);

    }

    // 保存数据到大号缓存
    public void addMainAccountToSp(Context context, UserInfoBean uinfo) {
        String fileName = AccountSPname4MainAccount;
        addAccountToSpBase(context, fileName, uinfo);

    }


    ////////////////////////////////////// 基础 ///////////////////////////////
    public List<UserInfoBean> getAccountsFromSpBase(String fileName, Context context) {

        // getAccountSp defaults to "", so nothing stored gives an empty list, while a stored
        // string that cannot be parsed gives null from stringToUserList.
        String json = getAccountSp(context, fileName);
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();
        if(json.isEmpty()){
            return accounts;
        }
        return stringToUserList(json);


    }

    /**
     * Upsert like the file backend, matching by muname. When the incoming muname is empty, no
     * match is tried and the entry is always appended.
     */
    public void addAccountToSpBase(Context context, String fileName, UserInfoBean uinfo) {

        List<UserInfoBean> accounts = getAccountsFromSpBase(fileName, context);
        // This is reached only when the stored string could not be parsed; that data is then
        // replaced by a one-entry list.
        if (accounts == null) {
            accounts = new ArrayList<UserInfoBean>();
            accounts.add(uinfo);
        } else {
            boolean isExist = false;
            for (int i = 0; i < accounts.size(); i++) {
                if (!uinfo.getMuname().isEmpty()) {
                    if (accounts.get(i).getMuname().equals(uinfo.getMuname())) {
                        if (!TextUtils.isEmpty(uinfo.getPwd())) {
                            accounts.get(i).setPwd(uinfo.getPwd());
                        }
                        accounts.get(i).setAdult(uinfo.isAdult());
                        accounts.get(i).setAuth(uinfo.isAuth());
                        isExist = true;
                    }
                }

            }

            if (!isExist) { //不存在才添加到列表
                accounts.add(uinfo);
            }

        }

        // The list holds at least one entry here, so userListToString returns JSON rather than
        // null.
        String content = userListToString(accounts);

        setAccountSp(context, fileName, content);
    }


    // 按照 muname 删除账号
    public void delAccountFromSp(Context context, String accountName) {
        // 旧模式删除
        List<UserInfoBean> subAccounts = getSubAccountsFromSp(context);
        // 新（大号模式）删除
        List<UserInfoBean> mainAccounts = getMainAccountsFromSp(context);

        // Scratch list reused for both passes; it is cleared before the main-account pass so the
        // two lists stay separate.
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();

        // A null or empty list is skipped, and its stored string stays as it was.
        if (subAccounts != null && subAccounts.size() > 0) {//删除小号处理
            for (UserInfoBean uinfo : subAccounts) {
                if (!uinfo.getMuname().equals(accountName)) { //筛选出不需要删掉的账号
                    accounts.add(uinfo);
                }
            }

            String content = userListToString(accounts);
            setAccountSp(context, getSubAccountSpName(context), content);

        }

        //大号缓存删除
        if (mainAccounts != null && mainAccounts.size() > 0) {
            accounts.clear();
            for (UserInfoBean uinfo : mainAccounts) {
                if (!uinfo.getMuname().equals(accountName)) { //筛选出不需要删掉的账号
                    accounts.add(uinfo);
                }
            }

            String content = userListToString(accounts);
            setAccountSp(context, AccountSPname4MainAccount, content);

        }

    }

    // 解析json
    public List<UserInfoBean> stringToUserList(String userStr) {

        LogUtil.i("---->UserInfo");

        // Any missing muname or malformed entry discards the whole list and returns null. pwd
        // defaults to null, and the booleans default to false.
        try {
            JSONObject userObj = new JSONObject(userStr);
            List<UserInfoBean> infos = new ArrayList<UserInfoBean>();
            JSONArray usersJson = userObj.getJSONArray("user");
            for (int i = 0; i < usersJson.length(); i++) {
                JSONObject user = usersJson.getJSONObject(i);
                UserInfoBean uinfo = new UserInfoBean();
                uinfo.setMuname(user.getString("muname")); //必有
                uinfo.setPwd(user.optString("pwd", null)); //不加解密
                uinfo.setAdult(user.optBoolean("isAdult"));
                uinfo.setAuth(user.optBoolean("isAuth"));
                infos.add(uinfo);
            }
            return infos;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // 封装json
    public String userListToString(List<UserInfoBean> userInfo) {

        try {
            // A null or empty list gives null rather than an empty "user" array.
            if (userInfo != null && userInfo.size() > 0) {
                JSONObject userJson = new JSONObject();
                JSONArray userDataJson = new JSONArray();
                for (int i = 0; i < userInfo.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("muname", userInfo.get(i).getMuname());
                    obj.put("pwd", userInfo.get(i).getPwd()); //不加解密
                    obj.put("isAdult", userInfo.get(i).isAdult());
                    obj.put("isAuth", userInfo.get(i).isAuth());
                    userDataJson.put(obj);
                }
                userJson.put("user", userDataJson);
                return userJson.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // 获取账号SP配置字符串
    public String getAccountSp(Context context, String fileName) {

        // The default of "" keeps the isEmpty check in getAccountsFromSpBase from seeing null for
        // a missing key.
        return SharedPreUtil.getStringData(context, fileName, AccountKey, "");

    }

    // 保存账号SP配置字符串
    public void setAccountSp(Context context, String fileName, String accInfo) {

        SharedPreUtil.setStringData(context, fileName, AccountKey, accInfo);

    }

}
