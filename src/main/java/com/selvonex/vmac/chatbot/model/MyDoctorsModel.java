/*
 * Holds six strings for one saved doctor, each reached by a getter and setter of the same name.
 */
package com.selvonex.vmac.chatbot.model;

/**
 * One doctor saved by a user under "User Doctor's/<currentUser>". Stored as a bean, so the keys are
 * doctorName, doctorAddress, doctorPhone, doctorSpecification, currentUser and doctorId.
 */
public class MyDoctorsModel {

    /**
     * Every field starts as null until a constructor or setter fills it.
     */
    private String doctorName, doctorAddress, doctorPhone, doctorSpecification, currentUser, doctorId;

    /**
     * Needed by the database to read the bean back.
     */
    public MyDoctorsModel() {
    }

    /**
     * Fills five fields; doctorId stays null until setDoctorId is called.
     */
    public MyDoctorsModel(String doctorName, String doctorAddress, String doctorPhone, String doctorSpecification, String currentUser) {
        this.doctorName = doctorName;
        this.doctorAddress = doctorAddress;
        this.doctorPhone = doctorPhone;
        this.doctorSpecification = doctorSpecification;
        this.currentUser = currentUser;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAddress() {
        return doctorAddress;
    }

    public void setDoctorAddress(String doctorAddress) {
        this.doctorAddress = doctorAddress;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public String getDoctorSpecification() {
        return doctorSpecification;
    }

    public void setDoctorSpecification(String doctorSpecification) {
        this.doctorSpecification = doctorSpecification;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Null for an object built with the five-argument constructor until a setter or a database
     * read fills it.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
