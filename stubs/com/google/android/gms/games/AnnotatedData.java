package com.google.android.gms.games;

/**
 * Stand-in for Play Games' annotated result (sign-in services are not rebuilt here).
 */
public class AnnotatedData<T>
{
    private final T data;

    AnnotatedData(T data)
    {
        this.data = data;
    }

    public T get()
    {
        return data;
    }
}
