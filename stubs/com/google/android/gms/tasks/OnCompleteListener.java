package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' completion listener (Play services are not rebuilt here).
 */
public interface OnCompleteListener<TResult>
{
    void onComplete(Task<TResult> task);
}
