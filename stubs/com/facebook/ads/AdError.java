// Stand-in for Facebook Audience Network's error (an ad service that is not rebuilt here). The
// stand-in ad never fails, so nothing creates one.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
