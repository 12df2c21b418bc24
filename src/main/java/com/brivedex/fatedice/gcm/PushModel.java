/*
 * Collects the device details sent with a push registration. The caller supplies the registration
 * key, and the constructor reads the SDK level, locale, device model and app version code. Every
 * field is a String that starts empty and has a plain getter and setter, so callers may overwrite
 * any detected value.
 */
package com.brivedex.fatedice.gcm;

import android.content.Context;
import android.os.Build;

import com.brivedex.fatedice.util.Utils;

import java.util.Locale;

public class PushModel {

    private String gcmId = "";
    private String language = "";
    private String versionCode = "";
    private String sdkVersion = "";
    private String deviceModel = "";
    private String extra = "";

    public PushModel(Context context, String gcmKey) {
        this.gcmId = gcmKey;
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Joins language and country, e.g. a Portuguese locale for Brazil gives "pt_BR"; with no
        // country set, the value ends in a bare underscore.
        language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        deviceModel = Build.MODEL;

        // If the version lookup throws, the error is printed and versionCode keeps its empty
        // default.
        try {
            this.versionCode = String.valueOf(Utils.getAppVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String version) {
        this.versionCode = version;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
