// Stand-in for the Google Mobile Ads SDK (not served here): no ad network can be reached, so every load fails.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
