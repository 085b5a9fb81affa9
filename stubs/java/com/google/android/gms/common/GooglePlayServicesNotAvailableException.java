// Stand-in for Play services base (GooglePlayServicesNotAvailableException): declared by the place picker's intent builder.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
