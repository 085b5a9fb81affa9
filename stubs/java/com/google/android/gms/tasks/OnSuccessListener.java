// Stand-in for Play services Tasks (OnSuccessListener): told the result of a successful Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
