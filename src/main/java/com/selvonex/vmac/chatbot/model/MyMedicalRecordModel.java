/*
 * Holds one medical record as four strings: the user it belongs to, a description, a photo URL and
 * OCR text. Values are set in the constructor and can be replaced through the setters, and none of
 * them is checked.
 */
package com.selvonex.vmac.chatbot.model;

public class MyMedicalRecordModel {

    private String currentUser, medicalRecordDescription, medicalRecordPhotoUrl, medicalRecordOCR;

    /**
     * Parameters come in user, description, photo URL, OCR order. The body assigns OCR before the
     * photo URL, which changes nothing because each assignment is independent.
     */
    public MyMedicalRecordModel(String currentUser, String medicalRecordDescription, String medicalRecordPhotoUrl, String medicalRecordOCR) {
        this.currentUser = currentUser;
        this.medicalRecordDescription = medicalRecordDescription;
        this.medicalRecordOCR = medicalRecordOCR;
        this.medicalRecordPhotoUrl = medicalRecordPhotoUrl;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getMedicalRecordDescription() {
        return medicalRecordDescription;
    }

    public void setMedicalRecordDescription(String medicalRecordDescription) {
        this.medicalRecordDescription = medicalRecordDescription;
    }

    public String getMedicalRecordPhotoUrl() {
        return medicalRecordPhotoUrl;
    }

    public void setMedicalRecordPhotoUrl(String medicalRecordPhotoUrl) {
        this.medicalRecordPhotoUrl = medicalRecordPhotoUrl;
    }

    public String getMedicalRecordOCR() {
        return medicalRecordOCR;
    }

    public void setMedicalRecordOCR(String medicalRecordOCR) {
        this.medicalRecordOCR = medicalRecordOCR;
    }
}
