package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' success listener (Play services are not rebuilt here).
 */
public interface OnSuccessListener<TResult>
{
    void onSuccess(TResult result);
}
