/*
 * Fixed strings and ids for the push code: the registration endpoint and sender id, an action
 * name, message extra keys, request parameter keys and a single notification id.
 */
package com.brivedex.fatedice.gcm;

public final class ConstantsPush {
    public static final String SERVER_URL_REGISTER = "http://www.push-server.example/gcm/fatedice/register.php";
    public static final String SENDER_PUSH_ID = "YOUR_GCM_SENDER_ID";

    public static final String DISPLAY_MESSAGE_ACTION = "com.brivedex.fatedice.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "eMessage";
    public static final String EXTRA_TITLE = "eTitle";
    public static final String EXTRA_SUB_TITLE = "eSubTitle";
    public static final String EXTRA_URL = "eUrl";

    /**
     * The parameter keys match the six fields of PushModel, one key per field.
     */
    public static final String PARAM_GCM_ID = "pGcmId";
    public static final String PARAM_LANGUAGE = "pLanguage";
    public static final String PARAM_VERSION_CODE = "pVersionCode";
    public static final String PARAM_SDK_VERSION = "pSdkVersion";
    public static final String PARAM_DEVICE_MODEL = "pDeviceModel";
    public static final String PARAM_EXTRA = "pExtra";
    public static final int NOTIFICATIONS_ID = 903490092;

}
