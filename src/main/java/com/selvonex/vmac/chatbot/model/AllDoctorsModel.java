/*
 * Holds one doctor's name, e-mail and specification as plain strings. AllDoctorsAdapter reads all
 * three to fill a row and passes the name on when the row is tapped. Every field can be read and
 * replaced through its getter and setter.
 */
package com.selvonex.vmac.chatbot.model;

public class AllDoctorsModel {

    private String allDoctorName, allDoctorE_Mail, allDoctorSpecification;

    public AllDoctorsModel(String allDoctorName, String allDoctorE_Mail, String allDoctorSpecification) {
        this.allDoctorName = allDoctorName;
        this.allDoctorE_Mail = allDoctorE_Mail;
        this.allDoctorSpecification = allDoctorSpecification;
    }

    public String getAllDoctorName() {
        return allDoctorName;
    }

    public void setAllDoctorName(String allDoctorName) {
        this.allDoctorName = allDoctorName;
    }

    public String getAllDoctorSpecification() {
        return allDoctorSpecification;
    }

    public void setAllDoctorSpecification(String allDoctorSpecification) {
        this.allDoctorSpecification = allDoctorSpecification;
    }

    public String getAllDoctorE_Mail() {
        return allDoctorE_Mail;
    }

    public void setAllDoctorE_Mail(String allDoctorE_Mail) {
        this.allDoctorE_Mail = allDoctorE_Mail;
    }
}
