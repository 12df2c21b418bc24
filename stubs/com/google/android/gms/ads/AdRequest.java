/*
 * Stand-in for Google Mobile Ads' AdRequest (Google Play services is not served here).
 * A request carries nothing: the stand-in ads need no targeting.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
