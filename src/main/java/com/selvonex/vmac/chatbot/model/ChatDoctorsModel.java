package com.selvonex.vmac.chatbot.model;

/**
 * One chat message under "chats/<key>": who sent it and its text. Stored as a bean (user,
 * message), so it keeps a no-arg constructor and setters for reading it back.
 */
public class ChatDoctorsModel {

    private String user, message;

    public ChatDoctorsModel() {
    }

    public ChatDoctorsModel(String user, String message) {
        this.user = user;
        this.message = message;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
