/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): the channel number. */
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();
    static final int CHANNEL_TYPE = 1;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
