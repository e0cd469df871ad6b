/*
 * Creates the schema of a card database file: a datas table of card attribute columns and a texts
 * table with name, description and sixteen string columns. Every column is text, and both tables
 * are keyed by a text id. The helper opens the file found at the path joined with the name, at
 * schema version 1.
 */
package com.raltevan.CardGroupManagement.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CardCdbHelper extends SQLiteOpenHelper {
    public static final String CREATE_DATAS = "create table datas ("
            + "id text primary key, "
            + "ot text, "
            + "alias text, "
            + "setcode text, "
            + "type text, "
            + "atk text, "
            + "def text, "
            + "level text, "
            + "race text, "
            + "attribute text, "
            + "category text)";

    public static final String CREATE_TEXTS = "create table texts ("
            + "id text primary key, "
            + "name text, "
            + "desc text, "
            + "str1 text, "
            + "str2 text, "
            + "str3 text, "
            + "str4 text, "
            + "str5 text, "
            + "str6 text, "
            + "str7 text, "
            + "str8 text, "
            + "str9 text, "
            + "str10 text, "
            + "str11 text, "
            + "str12 text, "
            + "str13 text, "
            + "str14 text, "
            + "str15 text, "
            + "str16 text)";

    private Context mContext;

    public CardCdbHelper(Context context, String path, String name) {
        // The path and the name are joined with no separator, so the path must end with one, e.g.
        // "/data/" plus "cards.cdb".
        super(context, path + name, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created, so both tables are made together on an
        // empty file.
        db.execSQL(CREATE_DATAS);
        db.execSQL(CREATE_TEXTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
