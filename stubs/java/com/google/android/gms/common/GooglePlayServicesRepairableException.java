// Stand-in for Play services base (GooglePlayServicesRepairableException): declared by the place picker's intent builder.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
