package com.melsavo.ktoastlib;

/**
 * Utility for KToast library
 */
public class Util {
    /**
     * Calculate toast's time
     *
     * @param message text message that wants to show
     * @return milliseconds
     */
    public static int toastTime(String message){
        // Messages of up to 34 characters get a flat 2000 ms; from 35 on, the rounded time is more.
        if(message.length() < 35){
            return 2000;
        }

        // The length is rounded to the nearest multiple of 10, halves rounding up, then multiplied
        // by 65 ms: 35 chars gives 40*65=2600, 44 gives 40*65=2600.
        int mod = (message.length()) % 10;

        if(mod >= 5){
            return  65 * (message.length() + (10 - mod));
        }
        return 65 * (message.length() - mod);

    }
}
