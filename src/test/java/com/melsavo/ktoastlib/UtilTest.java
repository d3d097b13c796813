package com.melsavo.ktoastlib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The reading time KToast gives a message: flat for short ones, else its length rounded to tens. */
public class UtilTest {

    @Test
    public void toastTimeRoundsLengthToNearestTen() {
        assertEquals(2000, Util.toastTime("Login ok"));
        assertEquals(650, Util.toastTime("Reminder saved"));
        assertEquals(1300, Util.toastTime("Reminder saved!"));
    }
}
