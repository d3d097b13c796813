package com.selvonex.vmac.chatbot.model;

/**
 * One local reminder (a row of the alarm table): its id, time and description, all as strings.
 */
public class MyRemindersModel {

    private String alarmId, alarmTime, alarmDescription;

    public MyRemindersModel(String alarmId, String alarmTime, String alarmDescription) {
        this.alarmId = alarmId;
        this.alarmTime = alarmTime;
        this.alarmDescription = alarmDescription;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }
}
