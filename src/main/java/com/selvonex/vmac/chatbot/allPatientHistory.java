package com.selvonex.vmac.chatbot;

/**
 * Doctor side: all patients; a tap asks for that patient's key (keyAuth) before showing the
 * patient's medical records.
 */
public class allPatientHistory extends allPatient {

    @Override
    protected String source() {
        return "KeyAuth";
    }

    @Override
    protected String title() {
        return "Patient's History";
    }
}
