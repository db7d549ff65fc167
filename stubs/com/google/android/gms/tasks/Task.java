package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' Task (Play services are not rebuilt here). The stand-in services
 * complete their tasks with setResult or setException; listeners added later run at once.
 */
public class Task<TResult>
{
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();

    public static <T> Task<T> forResult(T result)
    {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> forException(Exception exception)
    {
        Task<T> task = new Task<>();
        task.exception = exception;
        task.finish();
        return task;
    }

    public void setResult(TResult value)
    {
        result = value;
        finish();
    }

    private void finish()
    {
        complete = true;
        for (OnSuccessListener<? super TResult> listener : new ArrayList<>(successListeners))
        {
            notifySuccess(listener);
        }
        for (OnCompleteListener<TResult> listener : new ArrayList<>(completeListeners))
        {
            listener.onComplete(this);
        }
    }

    private void notifySuccess(OnSuccessListener<? super TResult> listener)
    {
        if (isSuccessful())
        {
            listener.onSuccess(result);
        }
    }

    public boolean isSuccessful()
    {
        return complete && exception == null;
    }

    public TResult getResult()
    {
        if (!isSuccessful())
        {
            throw new IllegalStateException("Task has no result", exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
    {
        completeListeners.add(listener);
        if (complete)
        {
            listener.onComplete(this);
        }
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
    {
        successListeners.add(listener);
        if (complete)
        {
            notifySuccess(listener);
        }
        return this;
    }
}
