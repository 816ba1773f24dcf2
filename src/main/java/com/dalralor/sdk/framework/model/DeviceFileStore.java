/*
 * Produces a device key and keeps it, along with optional IMEI and MAC strings, in small files
 * inside a dot-prefixed folder at the root of external storage. getKeyId picks by API level: from
 * 29 it always returns a fresh MD5 of IMEI, MAC and a fixed string; from 23 to 28 it reuses the
 * stored key when CommonUtil.CanReadWriteSDcard is set and otherwise hashes; below 23 it always
 * reuses or stores. File names come from the manufacturer name, and every read or write first goes
 * through getFile, which creates the folder and file.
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
 * 将设备唯一标识存储到sd卡下的文件夹
 */
public class DeviceFileStore {

    private Context context;

    public DeviceFileStore(Context context) {
        this.context = context;
    }

    /**
     * 设备型号
     *
     * @return
     */
    private String getDeviceFileName() {
        String manufacturer = CommonUtil.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            // Fallback so the files still get a name, e.g. Device, Device_Imei and Device_Mac.
            manufacturer = "Device";
        }
        return manufacturer;
    }

    /**
     * sd卡路径
     *
     * @return
     */
    private String getSDPath() {

        // Any exception from creating the directory is printed and ignored; the path is returned
        // regardless.
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!sdDir.exists() || sdDir.isDirectory()) {
                sdDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdDir.getAbsolutePath();
    }

    /**
     * 写入本地数据
     */
    public void setLocalData(String key, String data) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file = this.getFile(key);
            // Opens in overwrite mode, so each write replaces the whole file. data must be
            // non-null, since Writer.write throws NullPointerException on null and only
            // IOException is caught here.
            try (FileWriter fileWriter = new FileWriter(file.getAbsolutePath(), false)) {
                fileWriter.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private final String devMd5Key = "pUeTY0NoOrPJzX6I";

    public String getDeviceId() {
        String imei = CommonUtil.getPhoneIMEI(context);
        String mac = CommonUtil.getMacAddress(context);
        // Deterministic: the same IMEI and MAC strings always give the same hash.
        return CommonUtil.Md5(imei + mac + devMd5Key);
    }

    public void setLocalImei(String imei) {
        setLocalData(getDeviceImeiFileName(), imei);
    }

    public void setLocalMac(String mac) {
        setLocalData(getDeviceMacFileName(), mac);
    }

    public String getKeyId() {

        // Q is API 29, so the later branches only see 23 to 28 and below 23, which together cover
        // every remaining level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getDeviceId();
        }

        String keyId = "";
        if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 29) {
            // Without storage access the key is recomputed on each call and nothing is written.
            if (CommonUtil.CanReadWriteSDcard) {
                keyId = this.getLocalDevice();
                if (TextUtils.isEmpty(keyId)) {
                    keyId = this.getDeviceId();
                    setLocalDevice(keyId);
                }
            } else {

                keyId = this.getDeviceId();
            }

        } else if (android.os.Build.VERSION.SDK_INT < 23) {
            keyId = this.getLocalDevice();
            if (TextUtils.isEmpty(keyId)) {
                keyId = this.getDeviceId();
                setLocalDevice(keyId);
            }

        }
        return keyId;
    }

    public String getLocalDevice() {

        return getLocalData(getDeviceFileName());
    }

    public String getLocalImei() {
        return getLocalData(getDeviceImeiFileName());
    }

    public String getLocalMac() {
        return getLocalData(getDeviceMacFileName());
    }

    public void setLocalDevice(String keyId) {
        setLocalData(getDeviceFileName(), keyId);
    }


    private String getDeviceImeiFileName() {
        return getDeviceFileName() + "_Imei";
    }

    private String getDeviceMacFileName() {
        return getDeviceFileName() + "_Mac";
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
                // Lines are joined with no separator, so a file holding abc and def on two lines
                // reads as abcdef.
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
            // An empty file, which getFile creates for a never-written key, reads as null, as do
            // an unmounted card and a failed open.
            if (!data.equals("")) {
                value = data;
            } else {
                value = null;
            }
        }
        return value;
    }

    private String getDeviceDir() {

        File devFile = new File(this.getSDPath() + File.separator + keyDir);
        if (!devFile.exists()) {
            // mkdir creates one level only; the storage root above it is expected to exist.
            devFile.mkdir();
        }
        return this.getSDPath() + File.separator + keyDir + File.separator;
    }

    private File getFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return new File("");
        }
        try {
            // Reading a key creates its directory and an empty file as a side effect; a null or
            // empty key gets no file, and this method never returns null.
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

    /**
     * The leading dot hides the folder in most file listings.
     */
    private final String keyDir = ".system_security_ifg";

}
