/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that is not rebuilt here. It carries
 * nothing: no ad is ever served for it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code that a load for which no ad came reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
