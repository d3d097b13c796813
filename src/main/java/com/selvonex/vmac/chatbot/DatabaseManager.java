package com.selvonex.vmac.chatbot;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's local SQLite store: reminders (alarm table) and the patient's last secret key
 * (secret_key table). A change to the alarms is announced in-process with ALARM_CHANGED, so an
 * open reminder list can reload.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public static final String ALARM_CHANGED = "com.selvonex.vmac.chatbot.ALARM_CHANGED";

    private static final String DATABASE_NAME = "IMCA.db";
    private static final String ALARM_TABLE = "alarm";
    private static final String SECRET_KEY_TABLE = "secret_key";

    private Context context;

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ALARM_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, description TEXT)");
        // Column 1 holds the key, which keyActivity reads with getString(1).
        db.execSQL("CREATE TABLE " + SECRET_KEY_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, secret_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SECRET_KEY_TABLE);
        onCreate(db);
    }

    /**
     * Saves one reminder and returns the text addAlarm shows in its toast.
     */
    public String insertToAlarm(String time, String description) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("description", description);
        long id = getWritableDatabase().insert(ALARM_TABLE, null, values);
        if (id == -1) {
            return "Reminder Not Saved";
        }
        alarmChanged();
        return "Reminder Saved Successfully";
    }

    /**
     * Columns: 0 id, 1 time, 2 description; oldest first.
     */
    public Cursor allDataAlarm() {
        return getReadableDatabase().query(ALARM_TABLE, new String[]{"id", "time", "description"}, null, null, null, null, "id");
    }

    public int deleteByIdAlarm(int id) {
        int count = getWritableDatabase().delete(ALARM_TABLE, "id = ?", new String[]{String.valueOf(id)});
        alarmChanged();
        return count;
    }

    public boolean insertToSecretKey(String key) {
        ContentValues values = new ContentValues();
        values.put("secret_key", key);
        return getWritableDatabase().insert(SECRET_KEY_TABLE, null, values) != -1;
    }

    public int deleteAllSecretKey() {
        return getWritableDatabase().delete(SECRET_KEY_TABLE, null, null);
    }

    /**
     * Columns: 0 id, 1 key.
     */
    public Cursor allDataSecretKey() {
        return getReadableDatabase().query(SECRET_KEY_TABLE, new String[]{"id", "secret_key"}, null, null, null, null, "id");
    }

    private void alarmChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ALARM_CHANGED));
    }
}
