package com.chartboost.sdk.b.a_2;

/**
 * Stand-in for Chartboost's click error kinds (the Chartboost ad service is not rebuilt here).
 */
public enum a_3
{
    URI_INVALID,
    INTERNAL
}
