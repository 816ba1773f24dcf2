/*
 * Computes a device identifier and persists it on external storage, together with optional IMEI
 * and MAC strings, one value per file under a dot-prefixed folder. getKeyId returns an MD5 of
 * IMEI, MAC and a fixed string, computed fresh on API 29 and later, or read back from the
 * manufacturer-named file on older levels, where it is written the first time. On 23 to 28 the
 * file is used only when CommonUtil.CanReadWriteSDcard is set. All file access passes through
 * getFile, which makes the folder and an empty file before any read or write.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 获取设备标识
 */
public class DeviceIdTool {
    private Context mContext;

    public DeviceIdTool(Context context) {
        this.mContext = context;

    }

    /**
     * Folder name under the storage root; the leading dot keeps it out of most listings.
     */
    private final String keyDir = ".system_security_ifg";

    private String getDeviceImeiFileName() {
        // Suffixing the device file name keeps IMEI, MAC and key in separate files, e.g.
        // Device_Imei beside Device.
        return getDeviceFileName() + "_Imei";
    }

    public String getLocalImei() {
        return getLocalData(getDeviceImeiFileName());
    }

    public void setLocalImei(String imei) {
        setLocalData(getDeviceImeiFileName(), imei);
    }

    private String getDeviceMacFileName() {
        return getDeviceFileName() + "_Mac";
    }

    public String getLocalMac() {
        return getLocalData(getDeviceMacFileName());
    }

    public void setLocalMac(String mac) {
        setLocalData(getDeviceMacFileName(), mac);
    }

    private final String devMd5Key = "pUeTY0NoOrPJzX6I";

    public String getKeyId() {
        // The later branches therefore only cover 23 to 28 and below 23; since SDK_INT is below 29
        // here, one of them always matches and keyId is always reassigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getDeviceID();
        }

        String keyId = "";
        if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 29) {
            if (CommonUtil.CanReadWriteSDcard) {
                keyId = this.getLocalDevice();
                if (TextUtils.isEmpty(keyId)) {
                    keyId = this.getDeviceID();
                    setLocalDevice(keyId);
                }
            } else {

                // No storage access: the hash is returned on each call and not saved.
                keyId = this.getDeviceID();
            }

        } else if (android.os.Build.VERSION.SDK_INT < 23) {
            keyId = this.getLocalDevice();
            if (TextUtils.isEmpty(keyId)) {
                keyId = this.getDeviceID();
                setLocalDevice(keyId);
            }

        }
        return keyId;
    }


    private static int checkSelfPermission(String readPhoneState) {
        return 1;
    }

    public String getDeviceID() {
        String imei = CommonUtil.getPhoneIMEI(mContext);
        String mac = CommonUtil.getMacAddress(mContext);
        // The fixed string is appended last; identical IMEI and MAC input always yields the same
        // hash.
        return CommonUtil.Md5(imei + mac + devMd5Key);
    }

    public String getLocalDevice() {

        return getLocalData(getDeviceFileName());
    }

    private String getDeviceFileName() {
        String manufacturer = CommonUtil.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            // An empty manufacturer falls back to Device so the files still have a name.
            manufacturer = "Device";
        }
        return manufacturer;
    }

    /**
     * 将设备信息存入本地sd卡
     *
     * @param keyId
     */
    public void setLocalDevice(String keyId) {
        setLocalData(getDeviceFileName(), keyId);
    }

    private String getSDPath() {

        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            // Errors while making the storage root are printed and ignored; the absolute path is
            // returned either way.
            if (!sdDir.exists() || sdDir.isDirectory()) {
                sdDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdDir.getAbsolutePath();
    }

    private String getDeviceDir() {

        File devFile = new File(this.getSDPath() + File.separator + keyDir);
        if (!devFile.exists()) {
            devFile.mkdir();
        }
        return this.getSDPath() + File.separator + keyDir + File.separator;
    }

    /**
     * 获取本地数据
     *
     * @return data
     */
    public String getLocalData(String key) {

        String value = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file = getFile(key);
            BufferedReader reader = null;
            String read;
            String data = "";
            try {
                reader = new BufferedReader(new FileReader(file));
                // readLine drops line breaks, so two lines abc and def come back as abcdef.
                while ((read = reader.readLine()) != null) {
                    data = data + read;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            // A never-written key finds the empty file getFile just created and yields null; so do
            // an unmounted card and any read failure.
            if (!data.equals("")) {
                value = data;
            } else {
                value = null;
            }
        }
        return value;
    }

    /**
     * 写入本地数据
     */
    public void setLocalData(String key, String data) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file = this.getFile(key);
            // false selects overwrite, so the file holds only the latest value; data must not be
            // null, since write then throws NullPointerException and only IOException is caught.
            try (FileWriter fileWriter = new FileWriter(file.getAbsolutePath(), false)) {
                fileWriter.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File getFile(String key) {
        if (TextUtils.isEmpty(key)) {
            // Null or empty keys get no file. For others the folder and an empty file are made on
            // first access, and any exception is printed; the method never returns null.
            return new File("");
        }
        try {
            String devPath = this.getDeviceDir() + key;
            File file = new File(devPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("");
    }
}
