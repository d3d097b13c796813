package com.selvonex.vmac.chatbot.model;

/**
 * One prescription under "Description Record With Alarm/<currentUser>", read back as a bean from
 * the map addMedicalRecordWithAlarm stores (description, hour "Hour : h", minute "Minute : m",
 * doctorName, currentUser).
 */
public class MyMedicalDescriptionModel {

    private String description, hour, minute, doctorName, currentUser;

    /**
     * Needed by the database to read the bean back.
     */
    public MyMedicalDescriptionModel() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }
}
