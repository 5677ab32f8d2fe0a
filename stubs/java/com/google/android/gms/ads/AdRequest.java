/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not available here): an empty request
 * made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code the stand-ins report: there is never an ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
