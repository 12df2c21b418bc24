/*
 * Stand-in for Google Cloud Messaging's client (Google Play services is not served here):
 * register gives a new registration id for the sender, made on the device.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0)
            throw new IllegalArgumentException("No sender id");
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
