package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task (Play services are not rebuilt here). The stand-in services
 * hand out tasks that are already complete; as with the real ones, listeners run later on the main
 * thread.
 */
public class Task<TResult>
{
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result)
    {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception)
    {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    public TResult getResult()
    {
        if (exception != null)
        {
            // Throws IllegalStateException for a failed task, where Play services' Task throws
            // RuntimeExecutionException.
            throw new IllegalStateException("Task has no result", exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
    {
        if (exception == null)
        {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }
}
