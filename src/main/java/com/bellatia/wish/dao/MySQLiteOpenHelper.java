package com.bellatia.wish.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

/**
 * The app's open helper. Unlike DevOpenHelper it does not wipe everything on a schema upgrade:
 * the cache tables, which the server can fill again, are dropped and recreated, while the login
 * record and the chat groups, members and messages are kept (their tables are only created if
 * missing).
 */
public class MySQLiteOpenHelper extends DaoMaster.DevOpenHelper {

    public MySQLiteOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + ", dropping cache tables");
        FeedInfoDBDao.dropTable(db, true);
        LabelInfoDBDao.dropTable(db, true);
        HotLabelInfoDBDao.dropTable(db, true);
        GroupInfoDBDao.dropTable(db, true);
        CategoryInfoDBDao.dropTable(db, true);
        BannerInfoDBDao.dropTable(db, true);
        ButtonDBDao.dropTable(db, true);
        // IF NOT EXISTS: recreates the dropped tables and leaves the kept ones as they are.
        DaoMaster.createAllTables(db, true);
    }
}
