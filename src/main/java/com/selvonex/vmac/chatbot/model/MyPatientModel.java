package com.selvonex.vmac.chatbot.model;

/**
 * One patient saved by a doctor under "Doctor Patient's/<currentUser>". addPatient stores a map
 * with spaced keys ("Patient Name", ...), so the list screen builds this model by hand.
 */
public class MyPatientModel {

    private String patientName, patientAddress, patientPhone, patientIllnessName, currentUser;

    public MyPatientModel(String patientName, String patientAddress, String patientPhone, String patientIllnessName, String currentUser) {
        this.patientName = patientName;
        this.patientAddress = patientAddress;
        this.patientPhone = patientPhone;
        this.patientIllnessName = patientIllnessName;
        this.currentUser = currentUser;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPatientIllnessName() {
        return patientIllnessName;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
