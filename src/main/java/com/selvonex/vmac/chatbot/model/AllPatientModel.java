/*
 * Holds one patient's name, e-mail, illness text and photo URL as strings. AllPatientAdapter shows
 * the first three in a row, loads the photo with Glide and passes the name on when the row is
 * tapped.
 */
package com.selvonex.vmac.chatbot.model;

public class AllPatientModel {

    /**
     * The adapter compares allPatientPhoto with equals, so it must be non-null. The exact text not
     * available now makes the adapter show a placeholder image instead of loading a URL.
     */
    private String allPatientName, allPatientE_Mail, allPatientIllness, allPatientPhoto;

    public AllPatientModel(String allPatientName, String allPatientE_Mail, String allPatientIllness, String allPatientPhoto) {
        this.allPatientName = allPatientName;
        this.allPatientE_Mail = allPatientE_Mail;
        this.allPatientIllness = allPatientIllness;
        this.allPatientPhoto = allPatientPhoto;
    }

    public String getAllPatientPhoto() {
        return allPatientPhoto;
    }

    public void setAllPatientPhoto(String allPatientPhoto) {
        this.allPatientPhoto = allPatientPhoto;
    }

    public String getAllPatientName() {
        return allPatientName;
    }

    public void setAllPatientName(String allPatientName) {
        this.allPatientName = allPatientName;
    }

    public String getAllPatientE_Mail() {
        return allPatientE_Mail;
    }

    public void setAllPatientE_Mail(String allPatientE_Mail) {
        this.allPatientE_Mail = allPatientE_Mail;
    }

    public String getAllPatientIllness() {
        return allPatientIllness;
    }

    public void setAllPatientIllness(String allPatientIllness) {
        this.allPatientIllness = allPatientIllness;
    }
}
