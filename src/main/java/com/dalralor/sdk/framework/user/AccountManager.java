/*
 * Keeps the SDK's remembered login accounts on the device, either as an encoded JSON file in a
 * hidden folder at the external storage root or, through AccountManagerSp, in SharedPreferences.
 * Each public entry point picks the backend anew on every call: SharedPreferences when
 * CommonUtil.isOSUperAndroid10() is true or the SD card is not available, otherwise the file. Two
 * separate lists are kept: a sub-account list whose file name carries the game pid, and a
 * main-account list in a fixed file. Every change reads the whole list, updates it in memory,
 * serializes it, encodes the whole string and then overwrites the file.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号本地保存（文件或SP）
 */
public class AccountManager {
    private Context mContext;

    /**
     * SharedPreferences backend, built once from the constructor's context and used by every
     * public method whenever the file backend is not chosen.
     */
    private AccountManagerSp accountManagerSp;

    public AccountManager(Context mContext) {
        this.mContext = mContext;
        accountManagerSp = new AccountManagerSp(mContext);
    }

    /**
     * The backend is decided per call and never cached. Nothing shown copies data between the two
     * stores, so data written while the SD card was available is not seen once reads fall back to
     * SharedPreferences.
     */
    public List<UserInfoBean> getSubAccounts(Context context) {

        if (CommonUtil.isOSUperAndroid10()) {
            return accountManagerSp.getSubAccountsFromSp(context);
        } else if (CommonUtil.isSDCardEnable()) {
            return getSubAccountsFromFile(context);
        } else {
            return accountManagerSp.getSubAccountsFromSp(context);
        }
    }

    /**
     * Uses the same three-way choice as getSubAccounts, so a write and a later read reach the same
     * store as long as the OS check and the SD card state give the same result.
     */
    public void addSubAccounts(Context context, UserInfoBean uinfo) {
        if (CommonUtil.isOSUperAndroid10()) {
            accountManagerSp.addSubAccountToSp(context, uinfo);
        } else if (CommonUtil.isSDCardEnable()) {
            addSubAccountToFile(context, uinfo);
        } else {
            accountManagerSp.addSubAccountToSp(context, uinfo);
        }
    }


    /**
     * Main accounts live apart from sub accounts (system.info in the file backend, a fixed
     * preferences name in the other), so the two lists are never merged.
     */
    public List<UserInfoBean> getMainAccounts(Context context) {
        if (CommonUtil.isOSUperAndroid10()) {
            return accountManagerSp.getMainAccountsFromSp(context);
        } else if (CommonUtil.isSDCardEnable()) {
            return getMainAccountsFromFile(context);
        } else {
            return accountManagerSp.getMainAccountsFromSp(context);
        }
    }

    public void addMainAccounts(Context context, UserInfoBean uinfo) {
        if (CommonUtil.isOSUperAndroid10()) {
            accountManagerSp.addMainAccountToSp(context, uinfo);
        } else if (CommonUtil.isSDCardEnable()) {
            addMainAccountToFile(context, uinfo);
        } else {
            accountManagerSp.addMainAccountToSp(context, uinfo);
        }
    }


    /**
     * Removes every entry whose muname equals accountName from both the sub and the main list of
     * the chosen backend.
     */
    public void delAccount(Context context, String accountName) {
        if (CommonUtil.isOSUperAndroid10()) {
            accountManagerSp.delAccountFromSp(context, accountName);
        } else if (CommonUtil.isSDCardEnable()) {
            delAccountFromFile(context, accountName);
        } else {
            accountManagerSp.delAccountFromSp(context, accountName);
        }
    }


    // 清除账号缓存
    public void cleanAccountInfoCache(Context context) {

        // Only the sub-account store is cleared here; the main-account list is kept in both
        // backends.
        if (CommonUtil.isOSUperAndroid10()) {
            accountManagerSp.cleanAccountNormal(context);
        } else if (CommonUtil.isSDCardEnable()) {
            cleanAccountNormal(context);
        } else {
            accountManagerSp.cleanAccountNormal(context);
        }
    }
    /**
     * Deletes the sub-account file for the current game pid instead of writing an empty list. The
     * next getAccountFile call recreates it empty, and getAccountsFromFileBase returns null for
     * empty content.
     */
    public void cleanAccountNormal (Context context) {
        File file = getAccountFile(context, getSubAccountFileName(context));
        if (file.exists()) {
            file.delete();
        }
    }

    ////////////////////////////////////// 小号模式 ///////////////////////////////
    private String getSubAccountFileName (Context context) {
        String name = "";
        // Example: with game pid "123" the name is "system.config.123"; with no pid it is plain
        // "system.config". Each game therefore keeps its own sub-account list, while the
        // main-account file name has no pid in it.
        if (!TextUtils.isEmpty(ConfigManager.getGamePid(context))) {
            name = accountFile4Sub + "." + ConfigManager.getGamePid(context);
            LogUtil.i("获取到的文件名:" + name);
        } else {
            name = accountFile4Sub;
        }
        return name ;
    }

    /**
     * Hidden folder (leading dot) directly under the external storage root. The same string is
     * passed as the second argument to CodeManager.encodeCommon and decodeCommon for the whole
     * file content.
     */
    private final String accountDir = ".com.dalralor.system";//账号文件夹，写入配置文件到这个文件夹下
    private final String accountFile4Sub = "system.config";//小号配置文件名
    /**
     * This file holds the main-account list that getMainAccountsFromFile and addMainAccountToFile
     * use.
     */
    private final String accountFile4Phone = "system.info";//手机信息缓存文件名

    /**
     * Returns null, not an empty list, when the file is missing or empty.
     */
    public List<UserInfoBean> getSubAccountsFromFile(Context context) {
        String fileName = getSubAccountFileName(context);
        return getAccountsFromFileBase(fileName, context);

    }

    public void addSubAccountToFile(Context context, UserInfoBean uinfo) {
        String fileName = getSubAccountFileName(context);
        addAccountToFileBase(context, fileName, uinfo);

    }

    ////////////////////////////////////// 大号模式 ///////////////////////////////
    public List<UserInfoBean> getMainAccountsFromFile(Context context) {
        String fileName = accountFile4Phone;
        return getAccountsFromFileBase(fileName, context);

    }

    public void addMainAccountToFile(Context context, UserInfoBean uinfo) {
        String fileName = accountFile4Phone;
        addAccountToFileBase(context, fileName, uinfo);

    }

    ////////////////////////////////////// 基础 ///////////////////////////////
    public List<UserInfoBean> getAccountsFromFileBase(String fileName, Context context) {
        // getAccountFile creates a missing file, so a first read leaves an empty file behind and
        // ends at the empty-content check below.
        File file = getAccountFile(context, fileName);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;

        String json = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined without separators, so the content is decoded as one unbroken
                // string.
                json += tempString;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty file, whether new or cleared, gives null just like a missing one, so callers
        // test for null rather than for an empty list.
        if (json.equals("")) {
            return null;
        }
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();
        try {
            String str = CodeManager.decodeCommon(json, accountDir);
            SLogUtil.w("获取的信息");
            accounts = stringToUserList(str, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accounts;


    }

    /**
     * Upserts uinfo by muname. Example: stored [A with pwd "x"]; adding A with an empty pwd and
     * isAdult true keeps "x" but overwrites isAdult and isAuth, and the stored uname stays
     * unchanged. Adding B appends it. All stored entries that share the muname get updated.
     */
    public void addAccountToFileBase(Context context, String fileName, UserInfoBean uinfo) {


        List<UserInfoBean> accounts = getAccountsFromFileBase(fileName, context);
        if (accounts == null) {
            accounts = new ArrayList<UserInfoBean>();
            accounts.add(uinfo);
        } else {
            boolean isExist = false;
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getMuname().equals(uinfo.getMuname())) {
                    // An update without a password keeps the stored one instead of blanking it.
                    if (!TextUtils.isEmpty(uinfo.getPwd())) {
                        accounts.get(i).setPwd(uinfo.getPwd());
                    }
                    accounts.get(i).setAdult(uinfo.isAdult());
                    accounts.get(i).setAuth(uinfo.isAuth());
                    isExist = true;
                }
            }
            if (!isExist) { //不存在才添加到列表
                accounts.add(uinfo);
            }

        }

        try {
            File file = getAccountFile(context, fileName);
            // The file normally exists because getAccountFile just created it. The writer is
            // opened with append false, so the whole list replaces the old content.
            if (file.exists()) {
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);

                String content = userListToString(accounts, fileName);

                //写入文件解码部分编码，编码部分使用封装方法
                content = CodeManager.encodeCommon(content, accountDir);
                writer.write(content);
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // 删除账号
    public void delAccountFromFile(Context context, String accountName) {
        // 旧模式删除
        List<UserInfoBean> subAccounts = getSubAccountsFromFile(context);
        // 新（大号模式）删除
        List<UserInfoBean> mainAccounts = getMainAccountsFromFile(context);

        // One scratch list serves both passes. It is filled from the sub list and written, then
        // cleared and refilled from the main list.
        List<UserInfoBean> accounts = new ArrayList<UserInfoBean>();

        try {
            // A null or empty list is skipped, so its file is left untouched.
            if (subAccounts != null && subAccounts.size() > 0) {//删除小号处理
                for (UserInfoBean uinfo : subAccounts) {
                    if (!uinfo.getMuname().equals(accountName)) { //筛选出不需要删掉的账号
                        accounts.add(uinfo);
                    }
                }

                // The name is recomputed from the current game pid, matching the file
                // getSubAccountsFromFile read from.
                File file = getAccountFile(context, getSubAccountFileName(context));
                if (file.exists()) {
                    String content = userListToString(accounts, getSubAccountFileName(context));
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    //写入文件解码部分编码，编码部分使用封装方法
                    content = CodeManager.encodeCommon(content, accountDir);
                    writer.write(content);
                    writer.close();
                }
            }

            //大号缓存删除
            if (mainAccounts != null && mainAccounts.size() > 0) {
                // Without this clear, the surviving sub accounts would also be written into the
                // main-account file.
                accounts.clear();
                for (UserInfoBean uinfo : mainAccounts) {
                    if (!uinfo.getMuname().equals(accountName)) { //筛选出不需要删掉的账号
                        accounts.add(uinfo);
                    }
                }

                File file = getAccountFile(context, accountFile4Phone);
                if (file.exists()) {
                    String content = userListToString(accounts, accountFile4Phone);
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    //写入文件解码部分编码，编码部分使用封装方法
                    content = CodeManager.encodeCommon(content, accountDir);
                    writer.write(content);
                    writer.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 解析json，密码以文件名为键解码
    public List<UserInfoBean> stringToUserList(String userStr, String fileName) {

        LogUtil.i("---->UserInfo");

        // Expects {"user":[{...}]}. getString makes muname and pwd mandatory. uname defaults to
        // null, and isAdult and isAuth default to false. Any exception, including one from
        // decoding a password, discards the whole list and returns null rather than a partial
        // list.
        try {
            JSONObject userObj = new JSONObject(userStr);
            List<UserInfoBean> infos = new ArrayList<UserInfoBean>();
            JSONArray usersJson = userObj.getJSONArray("user");
            for (int i = 0; i < usersJson.length(); i++) {
                JSONObject user = usersJson.getJSONObject(i);
                UserInfoBean uinfo = new UserInfoBean();
                uinfo.setMuname(user.getString("muname")); //必有
                uinfo.setUname(user.optString("uname", null));
                // Each password is decoded with fileName, so a list must be read with the same
                // name it was written under. MainAccountManager passes its tag here for that
                // reason.
                uinfo.setPwd(CodeManager.decodeCommon(user.getString("pwd"), fileName));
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

    // 封装json，密码以文件名为键编码
    public String userListToString(List<UserInfoBean> userInfo, String fileName) {

        try {
            // A null or empty list gives null, not an empty "user" array. Only uname, muname, pwd,
            // isAdult and isAuth are written; uid, tokens, phone, ltype and isMainAccount are lost
            // in a save and reload.
            if (userInfo != null && userInfo.size() > 0) {
                JSONObject userJson = new JSONObject();
                JSONArray userDataJson = new JSONArray();
                for (int i = 0; i < userInfo.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("uname", userInfo.get(i).getUname());
                    obj.put("muname", userInfo.get(i).getMuname());
                    // Passwords are encoded per entry here, and the file writers then encode the
                    // whole string again with accountDir. MainAccountManager stores this output
                    // without that outer step.
                    obj.put("pwd", CodeManager.encodeCommon(userInfo.get(i).getPwd(), fileName));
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


    public File getAccountFile(Context context, String fileName) {
        // Creates the file if it is missing so that callers can test exists() right away. A failed
        // creation is only printed, leaving a File that may not exist.
        File file = new File(getAccountDir(context) + File.separator + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * Uses mkdir, which creates only the hidden folder itself; its parent is the storage root
     * returned by getSDPath.
     */
    private String getAccountDir(Context context) {
        //打开文件夹
        File file = new File(getSDPath() + File.separator + accountDir);
        //创建文件夹
        if (!file.exists()) {
            file.mkdir();
        }
        return getSDPath() + File.separator + accountDir + File.separator;
    }

    /**
     * Returns null when external storage is not mounted. The public methods reach the file backend
     * only after CommonUtil.isSDCardEnable() has been checked.
     */
    public String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (!sdCardExist) return null;
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        try {
            if (!dir.exists() || dir.isDirectory()) {
                dir.mkdirs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dir.getAbsolutePath();
    }
}
