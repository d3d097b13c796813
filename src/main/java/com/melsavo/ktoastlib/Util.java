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
        // Messages of up to 10 characters get a flat 2000 ms.
        if(message.length() <= 10){
            return 2000;
        }

        // The length is rounded to the nearest multiple of 10, halves rounding up, then multiplied
        // by 65 ms: 15 chars gives 20*65=1300, 14 gives 10*65=650.
        int mod = (message.length()) % 10;

        if(mod >= 5){
            return  65 * (message.length() + (10 - mod));
        }
        return 65 * (message.length() - mod);

    }
}
