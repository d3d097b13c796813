package com.melsavo.ktoastlib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The reading time KToast gives a message: never under 2000 ms, else its length rounded to tens. */
public class UtilTest {

    @Test
    public void toastTimeRoundsLengthToNearestTen() {
        assertEquals(2000, Util.toastTime("Login ok"));
        assertEquals(2000, Util.toastTime("Reminder saved"));
        assertEquals(2000, Util.toastTime("Please verify with your account"));
        assertEquals(2600, Util.toastTime("Please verify with your account now"));
    }
}
