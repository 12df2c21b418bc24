/*
 * Contract for registering with a push service in the background, and for storing and reading the
 * registration id.
 */
package com.brivedex.fatedice.arquiteture;

import android.content.Context;

public interface PushService {

    public void registerInBackground();

    public void storeRegistrationId(Context context, String regId);

    public String getRegistrationId(Context context);

}
