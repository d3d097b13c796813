package com.selvonex.vmac.chatbot;

/**
 * Doctor side: all patients; a tap opens the chat of the doctor ("displayName" extra) with that
 * patient.
 */
public class allPatientChat extends allPatient {

    @Override
    protected String source() {
        return "chat";
    }

    @Override
    protected String title() {
        return "Live Chat";
    }
}
