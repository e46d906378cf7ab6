/* Stand-in for the Google Mobile Ads SDK, which the registry does not serve: no network, only the members this app calls. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
