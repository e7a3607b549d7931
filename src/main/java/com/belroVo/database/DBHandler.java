/*
 * Keeps a local SQLite database through SQLiteOpenHelper, creating the company, inbox and media
 * tables the first time it is opened and offering insertion and lookup of company rows. addCompany
 * and isCompanyExists each open the writable database themselves and close it before returning, so
 * a caller only has to construct the helper with a Context.
 */
package com.belroVo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belroVo.entity.Company;

/**
 * SQLite helper for the "belroVo" database at schema version 1, holding the company, inbox and
 * media tables.
 */
public class DBHandler extends SQLiteOpenHelper {

    public DBHandler(Context context) {
        // Database name "belroVo", default cursor factory, version 1; SQLiteOpenHelper calls
        // onUpgrade only when this number is raised above the stored one.
        super(context, "belroVo", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // company_id is the caller's own identifier, kept apart from the autoincrement _id that
        // SQLite assigns.
        db.execSQL("CREATE TABLE" + " " + "company" + "(" + "_id" + " "
                + "integer primary key autoincrement, "
                + "company_id integer not null," + "company_name varchar not null" +
                ");");
        // The date columns are declared long, which gives them numeric affinity in SQLite; all
        // nine columns besides _id are not null, so an insert must supply every one.
        db.execSQL("CREATE TABLE" + " " + "inbox" + "(" + "_id" + " "
                + "integer primary key autoincrement, "
                + "idea_id integer not null," + "user_id varchar not null," + "company_id integer not null,"
                + "title varchar not null," + "description varchar not null,"
                + "date_created long not null," + "date_edited long not null,"
                + "status varchar not null" + ","
                + "username varchar not null" +
                ");");
        // Each media row ties a file path to an idea_id and user_id, with the same not-null rule
        // on all five columns.
        db.execSQL("CREATE TABLE" + " " + "media" + "(" + "_id" + " "
                + "integer primary key autoincrement, "
                + "idea_id integer not null," + "user_id varchar not null," + "filepath varchar not null"
                + "," + "date_created long not null,"
                + "date_edited long not null" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String oldVersionText = "oldversion: " + oldVersion;
        String newVersionText = " newversion: " + newVersion;
    }

    public void addCompany(Company company) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("company_id", company.getcompanyId());
        contentValues.put("company_name", company.getcompanyName());
        db.insert("company", null, contentValues);
        db.close();
    }

    public boolean isCompanyExists(Company company) {
        // The id is joined into the selection text, while the name goes through the ? placeholder
        // and is bound from the selection arguments.
        String query = "company_id=" + company.getcompanyId() + " AND company_name=?";
        System.out.println(query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(true, "company", null, query,
                new String[]{String.valueOf(company.getcompanyName())}, null, null, null, null);
        // moveToNext is true when at least one row matches both id and name; an empty result gives
        // false.
        boolean exists = cursor.moveToNext();
        if (!cursor.isClosed()) {
            cursor.close();
            db.close();
        }
        return exists;
    }
}
