package com.chartboost.sdk.b.a_2;

/**
 * Stand-in for Chartboost's load error kinds (the Chartboost ad service is not rebuilt here).
 */
public enum b_2
{
    INTERNAL,
    NO_AD_FOUND,
    NETWORK_FAILURE
}
