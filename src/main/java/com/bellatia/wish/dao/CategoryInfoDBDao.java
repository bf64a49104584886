/*
 * Maps CategoryInfoDB objects to the nine-column CATEGORY_INFO_DB table for greenDAO's
 * AbstractDao, which runs the SQL and calls these methods to bind, read and key entities. One
 * column order is shared by the Properties ordinals, the CREATE TABLE statement, the 1-based bind
 * indexes (ordinal plus one) and the cursor offsets. Adding or moving a column means changing all
 * four together. Inserts leave the key to SQLite and write it back into the entity.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_INFO_DB".
 */
public class CategoryInfoDBDao extends AbstractDao<CategoryInfoDB, Long> {

    public static final String TABLENAME = "CATEGORY_INFO_DB";

    /**
     * Properties of entity CategoryInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key maps to the "_id" column, and queries by key go through this property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ShowOrder = new Property(5, Integer.class, "showOrder", false, "SHOW_ORDER");
        public final static Property ParentId = new Property(6, Long.class, "parentId", false, "PARENT_ID");
        public final static Property LabelsNumber = new Property(7, Integer.class, "labelsNumber", false, "LABELS_NUMBER");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
    }

    public CategoryInfoDBDao(DaoConfig config) {
        super(config);
    }

    public CategoryInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order because the binding and reading code
        // addresses them by position. AUTOINCREMENT keeps the _id of a deleted row from being
        // given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"UUID\" TEXT," + // 2: uuid
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"SHOW_ORDER\" INTEGER," + // 5: showOrder
                "\"PARENT_ID\" INTEGER," + // 6: parentId
                "\"LABELS_NUMBER\" INTEGER," + // 7: labelsNumber
                "\"TYPE\" INTEGER);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true, it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryInfoDB entity) {
        // The statement is reused between entities, so its bindings are cleared first. Otherwise a
        // null field, which is skipped below, would keep the previous entity's value instead of
        // being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; leaving it unbound for a null id lets SQLite choose the key on
            // insert.
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Integer showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindLong(6, showOrder);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }

        Integer labelsNumber = entity.getLabelsNumber();
        if (labelsNumber != null) {
            stmt.bindLong(8, labelsNumber);
        }

        Integer type = entity.getType();
        if (type != null) {
            // type is property 8 and therefore parameter 9, the last one; by the same rule, a
            // category with showOrder 2 binds 2 at index 6.
            stmt.bindLong(9, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column of this entity's block in the row; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryInfoDB readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property n, so with offset 0 the name is column 3, and with
        // offset 4 it is column 7. NULL columns become null fields.
        CategoryInfoDB entity = new CategoryInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // showOrder
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // parentId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // labelsNumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryInfoDB entity, int offset) {
        // Overwrites every field of an existing entity from the same positions, so a field whose
        // column is NULL becomes null again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLabelsNumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    @Override
    protected Long updateKeyAfterInsert(CategoryInfoDB entity, long rowId) {
        // Receives the row id SQLite gave the inserted row and stores it as the entity's id, so
        // later updates and deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryInfoDB entity) {
        if(entity != null) {
            // A null entity gives a null key instead of a NullPointerException.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }

}
