package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network settings (the ad service is not rebuilt here); the
 * data-processing options it was given stay readable.
 */
public class AdSettings
{
    public static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options)
    {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state)
    {
        // Country and state are dropped here, while the Audience Network SDK keeps them with the
        // options.
        dataProcessingOptions = options;
    }
}
