/*
 * Holds one voice record as four strings: the user it belongs to, a description, the URL of the
 * recording and a doctor value. Anything set in the constructor can later be replaced through the
 * setters, and no value is checked or converted.
 */
package com.selvonex.vmac.chatbot.model;

public class VoiceRecordModel {
    private String currentUser, voiceDescription, voiceUrl, voiceDoctor;

    /**
     * Arguments map one-to-one onto the fields in the order shown.
     */
    public VoiceRecordModel(String currentUser, String voiceDescription, String voiceUrl , String voiceDoctor) {
        this.currentUser = currentUser;
        this.voiceDescription = voiceDescription;
        this.voiceUrl = voiceUrl;
        this.voiceDoctor = voiceDoctor;
    }

    public String getVoiceDoctor() {
        return voiceDoctor;
    }

    public void setVoiceDoctor(String voiceDoctor) {
        this.voiceDoctor = voiceDoctor;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getVoiceDescription() {
        return voiceDescription;
    }

    public void setVoiceDescription(String voiceDescription) {
        this.voiceDescription = voiceDescription;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
