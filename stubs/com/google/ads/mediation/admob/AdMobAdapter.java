package com.google.ads.mediation.admob;

/**
 * Stand-in for AdMob's own adapter class (the AdMob ad service is not rebuilt here); it keys the
 * network extras of a request.
 */
public class AdMobAdapter
{
}
