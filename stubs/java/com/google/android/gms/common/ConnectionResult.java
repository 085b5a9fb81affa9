// Stand-in for Play services base (ConnectionResult): the outcome of a failed GoogleApiClient connection (this client never fails, so it carries nothing).
package com.google.android.gms.common;

public final class ConnectionResult {
}
