// Stand-in for Google Play services' ConnectionResult: the SDK is not served by a public registry.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
