/*
 * SQLite helper for the file BRE.db at schema version 35, holding four tables: notifications,
 * per-user field/value pairs, survey question answers, and saved surveys stored as JSON text.
 * Screens write user fields and answers row by row, and whole surveys go into tbl_json_question,
 * where getAllJsonData reads them back as SurveyJsonData objects. Any version change drops every
 * table and recreates it empty. The insert, query and delete methods close the database before
 * returning; the update and recreate methods leave it open.
 */
package app.survey.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;
import com.miriria.rudras.Model.Survey.SurveyUserInformation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.survey.data.SurveyJsonData;

public class SurveyDatabase extends SQLiteOpenHelper
{
    private Context context;
    private Calendar calendar;

    /**
     * notification_id is an INTEGER PRIMARY KEY, so SQLite assigns it when left out, and the date
     * column fills with local time at insert.
     */
    String notificationTableSql = "CREATE TABLE IF NOT EXISTS tbl_notification"
            + "(notification_id INTEGER PRIMARY KEY,"
            + "notification_title TEXT,"
            + "notification_msg TEXT,"
            + "notification_image TEXT,"
            + "notification_date_time TIMESTAMP DEFAULT (datetime('now','localtime')) NOT NULL,"
            + "notification_read INTEGER)";

    /**
     * Each row is one field of a user: user_name holds the field name, such as Phone, and
     * user_name_value its value. Rows written by insertUserInfoList leave id unset, which SQLite
     * accepts for a non-integer primary key.
     */
    String userInfoTableSql = "CREATE TABLE IF NOT EXISTS tbl_user_info"
            + "(id TEXT PRIMARY KEY,"
            + "user_id TEXT,"
            + "user_name TEXT,"
            + "user_name_value TEXT)";

    /**
     * No key or unique constraint, so one question_id can appear in several rows; update and
     * delete act on all of them and getQuestionById returns the first.
     */
    String questionTableSql = "CREATE TABLE IF NOT EXISTS tbl_question"
            + "(survey_id TEXT,"
            + "question_id TEXT,"
            + "question_type_id TEXT,"
            + "value TEXT,"
            + "type TEXT)";

    /**
     * Each row is one saved survey, its three parts stored as JSON strings; insertJsonQuestion
     * leaves json_id unset.
     */
    String jsonQuestionTableSql = "CREATE TABLE IF NOT EXISTS tbl_json_question"
            + "(json_id TEXT PRIMARY KEY,"
            + "json_user_id TEXT,"
            + "json_survey_id TEXT,"
            + "user_info_json_data JSON,"
            + "question_json_data JSON,"
            + "section_data_json JSON)";
    public SurveyDatabase(Context context)
    {
        // Raising the version number makes SQLite call onUpgrade on existing installs.
        super(context, "BRE.db", null, 35);
        this.context = context;
        calendar = Calendar.getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(notificationTableSql);
        sqLiteDatabase.execSQL(userInfoTableSql);
        sqLiteDatabase.execSQL(questionTableSql);
        sqLiteDatabase.execSQL(jsonQuestionTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)

    {
        // Every table is dropped, notifications included, so an upgrade discards all stored
        // surveys, answers and user data before onCreate rebuilds the empty schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_notification");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_user_info");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_question");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_json_question");


        onCreate(sqLiteDatabase);
    }


    /**
     * Wraps the single insert in a transaction that is committed only when insert succeeds;
     * otherwise endTransaction rolls it back. Returns whether the row was stored.
     */
    public boolean insertJsonQuestion(String surveyid, String userid, String user_info_json, String question_json, String section_json){
        boolean isRecordInserted = false;
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("json_user_id", userid);
            values.put("json_survey_id", surveyid);
            values.put("user_info_json_data", user_info_json);
            values.put("question_json_data", question_json);
            values.put("section_data_json", section_json);
            // insert returns -1 on failure, such as a constraint violation, instead of throwing.
            long result = db.insert("tbl_json_question", null, values);
            if(result == -1){isRecordInserted =  false;}
            else{isRecordInserted = true;}

            if(isRecordInserted) db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return isRecordInserted;
    }

    /**
     * Drops and rebuilds tbl_json_question with the same schema as onCreate, discarding all saved
     * surveys; getReadableDatabase normally yields a writable handle, so the DROP works.
     */
    public void recreateJsonQuestionTable()
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_json_question");
        sqLiteDatabase.execSQL(jsonQuestionTableSql);
    }

    /**
     * Returns every saved survey in the table's scan order, or an empty list when the table has no
     * rows.
     */
    public ArrayList<SurveyJsonData> getAllJsonData()
    {

        ArrayList<SurveyJsonData> allJsonData = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            // Columns are read by index 0 to 2, so this select list must keep the order user info,
            // questions, section.
            cursor = sqLiteDatabase.rawQuery("SELECT user_info_json_data, question_json_data, section_data_json FROM tbl_json_question", null);
            if (cursor.moveToFirst())
            {
                do {
                    String userInfoData = cursor.getString(0);
                    String questionData = cursor.getString(1);
                    String sectionData = cursor.getString(2);
                    SurveyJsonData surveyJsonData = new SurveyJsonData(userInfoData,questionData,sectionData);
                    allJsonData.add(surveyJsonData);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
            try{
                sqLiteDatabase.close();
            }
            catch (Exception e) { }
        }
        return allJsonData;
    }

    /**
     * True when at least one tbl_user_info row has this user_id, whatever field it holds.
     */
    public boolean isUserInfoExistsById(String UserId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("tbl_user_info", new String[] { "*" },
                "user_id = ?", new String[] { String.valueOf(UserId) }, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * True only when a row for this user has the field name exactly Phone and a value equal to
     * phoneNumber; all three conditions must match.
     */
    public boolean isPhoneUserExists(String userId, String phoneNumber) {

        boolean exists = false;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "tbl_user_info",
                null,
                "user_name = ?" + " AND user_name_value = ?" + " AND user_id = ?",
                new String[]{"Phone",phoneNumber, userId},
                null,
                null,
                null
        );

        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }

        db.close();
        return exists;
    }

    /**
     * True when at least one tbl_question row has this question_id.
     */
    public boolean isQuestionExists(String questionid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean exists = db.query("tbl_question", new String[] { "*" },
                "question_id = ?", new String[] { String.valueOf(questionid) }, null, null, null).moveToFirst();
        db.close();
        return exists;
    }

    /**
     * Returns every stored answer row, or an empty list when the table has none; errors while
     * closing the cursor or database are ignored.
     */
    public ArrayList<SurveyQuestionInformation> getAllQuestions()
    {
        ArrayList<SurveyQuestionInformation> surveyQuestionInfoArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try
        {
            // SELECT * returns columns in table order: survey_id, question_id, question_type_id,
            // value, type.
            String selectQuery = "SELECT  * FROM " + "tbl_question";
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            try
            {
                // looping through all rows and adding to list
                if (cursor.moveToFirst())
                {
                      Log.d("DBValue", "Surveyid: " + cursor.getString(0));
                      Log.d("DBValue", "questionid: " + cursor.getString(1));
                      Log.d("DBValue", "questiontypeID: " + cursor.getString(2));
                      Log.d("DBValue", "type: " + cursor.getString(3));
                      Log.d("DBValue", "value: " + cursor.getString(4));
                    do
                    {
                        Log.d("MyTag", "Inside DB Amit: " + cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3) + " " +cursor.getString(4));

                        // Indexes 0 to 4 are passed to the constructor in table column order, so a
                        // change to the column list in questionTableSql changes what each argument
                        // receives.
                        surveyQuestionInfoArray.add(new SurveyQuestionInformation(cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4)));

                    } while (cursor.moveToNext());
                }
            }
            finally
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e) { }
            }
        }
        finally
        {
            try
            {
                sqLiteDatabase.close();
            }
            catch (Exception e) { }
        }
        return surveyQuestionInfoArray;
    }

    /**
     * Returns the first row with this question_id in the same column order as getAllQuestions, or
     * null when no row matches.
     */
    public SurveyQuestionInformation getQuestionById(String questionID) {
        SurveyQuestionInformation surveyQuestionInfo = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM tbl_question WHERE question_id=?";
            String[] selectionArgs = {questionID};
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, selectionArgs);
            try {
                if (cursor.moveToFirst()) {
                    Log.d("DBValue", "Surveyid: " + cursor.getString(0));
                    Log.d("DBValue", "questionid: " + cursor.getString(1));
                    Log.d("DBValue", "questiontypeID: " + cursor.getString(2));
                    Log.d("DBValue", "type: " + cursor.getString(3));
                    Log.d("DBValue", "value: " + cursor.getString(4));
                    Log.d("MyTag", "Inside DB Amit: "
                            + cursor.getString(0)
                            + " " + cursor.getString(1)
                            + " " + cursor.getString(2)
                            + " " + cursor.getString(3)
                            + " " + cursor.getString(4));

                    surveyQuestionInfo = new SurveyQuestionInformation(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {}
            }
        } finally {
            try {
                sqLiteDatabase.close();
            } catch (Exception e) {}
        }
        return surveyQuestionInfo;
    }

    /**
     * Drops and rebuilds tbl_question, discarding every stored answer.
     */
    public void recreateQuestionTable()
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_question");
        sqLiteDatabase.execSQL(questionTableSql);
    }

    /**
     * Deletes every row with this question_id and returns true if at least one was removed.
     */
    public boolean deleteQuestion(String questionId)
    {
        boolean isQuestionDeleted;
        SQLiteDatabase sqLiteDatabase  = this.getWritableDatabase();
        isQuestionDeleted =  sqLiteDatabase.delete("tbl_question", "question_id = ?", new String[]{questionId}) > 0;
        sqLiteDatabase.close();

        return isQuestionDeleted;
    }
    public boolean updateUserInfoValue(String user_id, String user_name_value)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String colum_name = "user_id=?";

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name_value", user_name_value);

        // Every tbl_user_info row with this user_id gets the new value, whatever its field name;
        // true if any row changed.
        return  sqLiteDatabase.update("tbl_user_info", contentValues, colum_name, new String[]{String.valueOf(user_id)}) > 0;
    }

    public boolean updateQuestionValue(String question_id, String answer_value)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String colum_name = "question_id=?";

        ContentValues contentValues = new ContentValues();
        contentValues.put("value", answer_value);

        // Sets value on every row with this question_id; false when no row matched.
        return  sqLiteDatabase.update("tbl_question", contentValues, colum_name, new String[]{String.valueOf(question_id)}) > 0;
    }

    /**
     * Stores each SurveyUserInformation in the list as one field/value row for userId, all or
     * nothing: a failed insert stops the loop, the transaction is not marked successful and
     * endTransaction rolls back the rows already written in this call.
     */
    public boolean insertUserInfoList(String userId, ArrayList userInfoList) {
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.beginTransaction();
            Iterator iterator = userInfoList.iterator();
            while (iterator.hasNext()) {
                 // The list is untyped, so an element of another type throws ClassCastException
                 // here, and the finally block still rolls back and closes.
                 SurveyUserInformation userInfo = (SurveyUserInformation) iterator.next();
                 String field = userInfo.getUserfield_name();
                 String id = userInfo.getUserfield_value();
                 ContentValues values = new ContentValues();
                 values.put("user_id", userId);
                 values.put("user_name", field);
                 values.put("user_name_value", id);
                 long results = db.insert("tbl_user_info", null, values);
                 if (results == -1) {
                     result =  false;
                     break;
                 }

             }

            if(result) db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }
    /**
     * Stores one field/value row under the caller's id; a repeated generate_id violates the
     * primary key and returns false.
     */
    public boolean insertUserInfo(String generate_id, String userId, String userField, String userfieldvalue)
    {
        Log.d("Rohan", "onTextChanged: "+userfieldvalue);
        boolean isRecordInserted = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", generate_id);
        values.put("user_id", userId);
        values.put("user_name", userField);
        values.put("user_name_value", userfieldvalue);
        long result = db.insert("tbl_user_info", null, values);
        // insert returns -1 on failure and a rowid of 1 or more on success, so any result below 1
        // counts as failure.
        if(result < 1){isRecordInserted = false;}
        else{isRecordInserted = true;}
        Log.d("Values_check-->","record inserted");

        db.close();
        return isRecordInserted;
    }

    /**
     * Adds one answer row and returns whether it was stored; values are matched to columns by
     * name, so the parameter order differs from the table's column order without effect.
     */
    public boolean insertQuestion(String surveyid, String questionid, String questionTypeid, String type, String value){
        boolean isRecordInserted = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("survey_id", surveyid);
        values.put("question_id", questionid);
        values.put("question_type_id", questionTypeid);
        values.put("value", value);
        values.put("type", type);
        long result = db.insert("tbl_question", null, values);
        if(result <1){isRecordInserted = false;}
        else{isRecordInserted = true;}

        db.close();
        return isRecordInserted;
    }
    /**
     * Writes the same row as insertQuestion but returns nothing, so a caller cannot tell whether
     * it was stored.
     */
    public void insertSurveyQuestion(String surveyid, String questionid, String questionTypeid, String type, String value){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("survey_id", surveyid);
        values.put("question_id", questionid);
        values.put("question_type_id", questionTypeid);
        values.put("type", type);
        values.put("value", value);
        db.insert("tbl_question", null, values);
        Log.d("Values_check-->","record inserted");
        Log.d("q2", "insert_surveyQuestions: "+value);
        db.close();
    }

}
