/*
 * Declares user name, e-mail, gender, age and person type, each stored as a String with a getter
 * and setter, so age has no numeric range. The class is abstract, so only subclasses can be
 * created, and each must call this five-argument constructor.
 */
package com.selvonex.vmac.chatbot.model;

public abstract class  SignUpAccountsModel {
    private String UserName;
    private String E_Mail , Gender;
    private String Age , PersonType;

    public SignUpAccountsModel(String age, String e_Mail, String gender, String userName , String personType) {

    }
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getE_Mail() {
        return E_Mail;
    }

    public void setE_Mail(String e_Mail) {
        E_Mail = e_Mail;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getPersonType() {
        return PersonType;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }


}
