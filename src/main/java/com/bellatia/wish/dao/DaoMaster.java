/*
 * Sets up the SQLite schema, at version 8, for eleven DAO classes and hands out sessions over one
 * open database. createAllTables, dropAllTables and the constructor each name the same DAOs in the
 * same order, so a new entity must be added to all three. OpenHelper passes SCHEMA_VERSION to
 * SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade when the stored version is
 * lower. Build a DaoMaster from an open database first, then call newSession, which reads the
 * configs the constructor registered.
 */
package com.bellatia.wish.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases; with
     * DevOpenHelper that drops every table and loses all rows.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is passed unchanged to each DAO's createTable.
        PersistentDao.createTable(db, ifNotExists);
        ChatGroupDao.createTable(db, ifNotExists);
        ChatGroupUserDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        FeedInfoDBDao.createTable(db, ifNotExists);
        LabelInfoDBDao.createTable(db, ifNotExists);
        HotLabelInfoDBDao.createTable(db, ifNotExists);
        GroupInfoDBDao.createTable(db, ifNotExists);
        CategoryInfoDBDao.createTable(db, ifNotExists);
        BannerInfoDBDao.createTable(db, ifNotExists);
        ButtonDBDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PersistentDao.dropTable(db, ifExists);
        ChatGroupDao.dropTable(db, ifExists);
        ChatGroupUserDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        FeedInfoDBDao.dropTable(db, ifExists);
        LabelInfoDBDao.dropTable(db, ifExists);
        HotLabelInfoDBDao.dropTable(db, ifExists);
        GroupInfoDBDao.dropTable(db, ifExists);
        CategoryInfoDBDao.dropTable(db, ifExists);
        BannerInfoDBDao.dropTable(db, ifExists);
        ButtonDBDao.dropTable(db, ifExists);
    }
    
    /**
     * Kept abstract because onUpgrade, which SQLiteOpenHelper requires, is left to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that has no version yet, so
            // none of these tables can exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists set to true tolerates a table that is absent, and onCreate
            // then rebuilds every table at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that class to daoConfigMap, which both
     * newSession overloads pass on.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PersistentDao.class);
        registerDaoClass(ChatGroupDao.class);
        registerDaoClass(ChatGroupUserDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(FeedInfoDBDao.class);
        registerDaoClass(LabelInfoDBDao.class);
        registerDaoClass(HotLabelInfoDBDao.class);
        registerDaoClass(GroupInfoDBDao.class);
        registerDaoClass(CategoryInfoDBDao.class);
        registerDaoClass(BannerInfoDBDao.class);
        registerDaoClass(ButtonDBDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope caches loaded entities per session, so loading the same key twice in
        // one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick a different caching mode from IdentityScopeType than the Session
     * default.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
