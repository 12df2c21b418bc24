/*
 * Sends the device's push registration to the server as one form-encoded POST built from a
 * PushModel, and treats any status other than 200 as failure.
 */
package com.brivedex.fatedice.gcm;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Talks to the push server.
 */
public final class ServerUtilities {

    /**
     * Holds only static methods and is never instantiated.
     */
    private ServerUtilities() {
    }

    /**
     * Registers the device on the push server, posting the model's fields as a form.
     *
     * @throws IOException when the server cannot be reached or answers an error.
     */
    public static void register(Context context, PushModel model) throws IOException {
        // Insertion order fixes the field order of the body, so the GCM id is the first field.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(ConstantsPush.PARAM_GCM_ID, model.getGcmId());
        params.put(ConstantsPush.PARAM_LANGUAGE, model.getLanguage());
        params.put(ConstantsPush.PARAM_VERSION_CODE, model.getVersionCode());
        params.put(ConstantsPush.PARAM_SDK_VERSION, model.getSdkVersion());
        params.put(ConstantsPush.PARAM_DEVICE_MODEL, model.getDeviceModel());
        params.put(ConstantsPush.PARAM_EXTRA, model.getExtra());

        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            // A null field is sent as an empty value; only values are URL-encoded, while keys are
            // used as they are.
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // Encoded once as UTF-8, so the fixed streaming length below counts bytes, not characters.
        byte[] bytes = body.toString().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(ConstantsPush.SERVER_URL_REGISTER).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            // Only 200 succeeds; any other status, 201 included, becomes an IOException.
            if (status != HttpURLConnection.HTTP_OK)
                throw new IOException("Post failed with error code " + status);
        } finally {
            // Runs on success and after any thrown IOException, so the connection is always
            // released.
            conn.disconnect();
        }
    }
}
