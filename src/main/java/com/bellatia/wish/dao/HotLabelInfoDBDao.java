/*
 * Maps HotLabelInfoDB entities to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. createTable and dropTable manage the schema. The base
 * class then calls bindValues to write an entity into a prepared statement, readEntity to build or
 * refill an entity from a cursor row, and readKey, getKey and updateKeyAfterInsert to handle the
 * primary key. All of these share one column order: property ordinal i is column i in the CREATE
 * statement, cursor column offset+i, and statement parameter i+1. Every column may hold NULL, and
 * a null Java field round-trips as SQL NULL.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOT_LABEL_INFO_DB".
*/
public class HotLabelInfoDBDao extends AbstractDao<HotLabelInfoDB, Long> {

    /**
     * Table name used as the DAO's table; createTable and dropTable repeat it as a literal, so
     * renaming it means editing all three places.
     */
    public static final String TABLENAME = "HOT_LABEL_INFO_DB";

    /**
     * Properties of entity HotLabelInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which must match the column position in
         * createTable, the cursor offset in readEntity and (plus one) the bind index in
         * bindValues. Only Id is flagged as primary key (true), and it maps to the column _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property LogoImageUrl = new Property(3, String.class, "logoImageUrl", false, "LOGO_IMAGE_URL");
        public final static Property FeedsNumberStr = new Property(4, String.class, "feedsNumberStr", false, "FEEDS_NUMBER_STR");
        public final static Property ShareUrl = new Property(5, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property CategoryString = new Property(6, String.class, "categoryString", false, "CATEGORY_STRING");
        public final static Property CountryId = new Property(7, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
        public final static Property From = new Property(9, Integer.class, "from", false, "FROM");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property HotOrder = new Property(11, Integer.class, "hotOrder", false, "HOT_ORDER");
        public final static Property LatestOrder = new Property(12, Integer.class, "latestOrder", false, "LATEST_ORDER");
        public final static Property RecommendOrder = new Property(13, Integer.class, "recommendOrder", false, "RECOMMEND_ORDER");
        public final static Property FeedsNumber = new Property(14, Integer.class, "feedsNumber", false, "FEEDS_NUMBER");
        public final static Property Style = new Property(15, Integer.class, "style", false, "STYLE");
        /**
         * Float properties use REAL columns. Values are bound as double and read back with
         * getFloat, so they return at float precision.
         */
        public final static Property XPercent = new Property(16, Float.class, "xPercent", false, "X_PERCENT");
        public final static Property YPercent = new Property(17, Float.class, "yPercent", false, "Y_PERCENT");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 by bindValues and read back as true for
         * any nonzero value.
         */
        public final static Property IsNew = new Property(18, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsFollowing = new Property(19, Boolean.class, "isFollowing", false, "IS_FOLLOWING");
        public final static Property Uid = new Property(20, Long.class, "uid", false, "UID");
        public final static Property LogoImageId = new Property(21, Long.class, "logoImageId", false, "LOGO_IMAGE_ID");
        public final static Property CreatedUserId = new Property(22, Long.class, "createdUserId", false, "CREATED_USER_ID");
        public final static Property CreatedInFeedId = new Property(23, Long.class, "createdInFeedId", false, "CREATED_IN_FEED_ID");
        public final static Property CreatedAdminId = new Property(24, Long.class, "createdAdminId", false, "CREATED_ADMIN_ID");
        public final static Property UpdatedAdminId = new Property(25, Long.class, "updatedAdminId", false, "UPDATED_ADMIN_ID");
        public final static Property ParentId = new Property(26, Long.class, "parentId", false, "PARENT_ID");
    }


    /**
     * Builds the DAO without a session. The second constructor also passes a DaoSession to the
     * base class.
     */
    public HotLabelInfoDBDao(DaoConfig config) {
        super(config);
    }
    
    public HotLabelInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets keywords such as FROM serve as column
        // names. Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with
        // a NULL id gets a fresh key. AUTOINCREMENT keeps SQLite from reusing keys of deleted
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_LABEL_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"LOGO_IMAGE_URL\" TEXT," + // 3: logoImageUrl
                "\"FEEDS_NUMBER_STR\" TEXT," + // 4: feedsNumberStr
                "\"SHARE_URL\" TEXT," + // 5: shareUrl
                "\"CATEGORY_STRING\" TEXT," + // 6: categoryString
                "\"COUNTRY_ID\" TEXT," + // 7: countryId
                "\"UUID\" TEXT," + // 8: uuid
                "\"FROM\" INTEGER," + // 9: from
                "\"TYPE\" INTEGER," + // 10: type
                "\"HOT_ORDER\" INTEGER," + // 11: hotOrder
                "\"LATEST_ORDER\" INTEGER," + // 12: latestOrder
                "\"RECOMMEND_ORDER\" INTEGER," + // 13: recommendOrder
                "\"FEEDS_NUMBER\" INTEGER," + // 14: feedsNumber
                "\"STYLE\" INTEGER," + // 15: style
                "\"X_PERCENT\" REAL," + // 16: xPercent
                "\"Y_PERCENT\" REAL," + // 17: yPercent
                "\"IS_NEW\" INTEGER," + // 18: isNew
                "\"IS_FOLLOWING\" INTEGER," + // 19: isFollowing
                "\"UID\" INTEGER," + // 20: uid
                "\"LOGO_IMAGE_ID\" INTEGER," + // 21: logoImageId
                "\"CREATED_USER_ID\" INTEGER," + // 22: createdUserId
                "\"CREATED_IN_FEED_ID\" INTEGER," + // 23: createdInFeedId
                "\"CREATED_ADMIN_ID\" INTEGER," + // 24: createdAdminId
                "\"UPDATED_ADMIN_ID\" INTEGER," + // 25: updatedAdminId
                "\"PARENT_ID\" INTEGER);"); // 26: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_LABEL_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HotLabelInfoDB entity) {
        // The statement is reused across entities, so old bindings are cleared first. Any
        // parameter skipped below for a null field then stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based, so property ordinal i is bound at index i+1; for example, uuid
        // (ordinal 8) goes to index 9. A null id leaves parameter 1 NULL, which lets SQLite assign
        // the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String logoImageUrl = entity.getLogoImageUrl();
        if (logoImageUrl != null) {
            stmt.bindString(4, logoImageUrl);
        }
 
        String feedsNumberStr = entity.getFeedsNumberStr();
        if (feedsNumberStr != null) {
            stmt.bindString(5, feedsNumberStr);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(6, shareUrl);
        }
 
        String categoryString = entity.getCategoryString();
        if (categoryString != null) {
            stmt.bindString(7, categoryString);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(8, countryId);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
 
        // Integer fields go through bindLong, which widens the int without loss.
        Integer from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(10, from);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
 
        Integer hotOrder = entity.getHotOrder();
        if (hotOrder != null) {
            stmt.bindLong(12, hotOrder);
        }
 
        Integer latestOrder = entity.getLatestOrder();
        if (latestOrder != null) {
            stmt.bindLong(13, latestOrder);
        }
 
        Integer recommendOrder = entity.getRecommendOrder();
        if (recommendOrder != null) {
            stmt.bindLong(14, recommendOrder);
        }
 
        Integer feedsNumber = entity.getFeedsNumber();
        if (feedsNumber != null) {
            stmt.bindLong(15, feedsNumber);
        }
 
        Integer style = entity.getStyle();
        if (style != null) {
            stmt.bindLong(16, style);
        }
 
        // Floats are widened to double for bindDouble, and the REAL column stores the widened
        // value.
        Float xPercent = entity.getXPercent();
        if (xPercent != null) {
            stmt.bindDouble(17, xPercent);
        }
 
        Float yPercent = entity.getYPercent();
        if (yPercent != null) {
            stmt.bindDouble(18, yPercent);
        }
 
        // Booleans become 1 or 0. False is stored as 0, not NULL, so only a null Boolean produces
        // NULL.
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(19, isNew ? 1L: 0L);
        }
 
        Boolean isFollowing = entity.getIsFollowing();
        if (isFollowing != null) {
            stmt.bindLong(20, isFollowing ? 1L: 0L);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(21, uid);
        }
 
        Long logoImageId = entity.getLogoImageId();
        if (logoImageId != null) {
            stmt.bindLong(22, logoImageId);
        }
 
        Long createdUserId = entity.getCreatedUserId();
        if (createdUserId != null) {
            stmt.bindLong(23, createdUserId);
        }
 
        Long createdInFeedId = entity.getCreatedInFeedId();
        if (createdInFeedId != null) {
            stmt.bindLong(24, createdInFeedId);
        }
 
        Long createdAdminId = entity.getCreatedAdminId();
        if (createdAdminId != null) {
            stmt.bindLong(25, createdAdminId);
        }
 
        Long updatedAdminId = entity.getUpdatedAdminId();
        if (updatedAdminId != null) {
            stmt.bindLong(26, updatedAdminId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            // parentId at index 27 is the last of the 27 parameters, matching the 27 columns
            // declared in createTable.
            stmt.bindLong(27, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the id column at the given offset. A NULL _id yields null rather
        // than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(HotLabelInfoDB entity) {
        // A null entity yields a null key instead of a NullPointerException, and an entity whose
        // id is unset also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that existing entity instances may be changed in
        // place, as the three-argument readEntity does.
        return true;
    }
    
    @Override
    public HotLabelInfoDB readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, starting at offset so the same code works when these
        // columns do not begin at cursor column 0. Each column is checked with isNull first, so
        // NULL becomes a null wrapper instead of a default such as 0. The constructor arguments
        // must stay in ordinal order. For booleans, getShort(...) != 0 maps 1 to true and 0 to
        // false.
        HotLabelInfoDB entity = new HotLabelInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // feedsNumberStr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shareUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // categoryString
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uuid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // from
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // hotOrder
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // latestOrder
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // recommendOrder
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // feedsNumber
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // style
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // xPercent
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // yPercent
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isNew
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isFollowing
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // uid
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // logoImageId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // createdUserId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // createdInFeedId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // createdAdminId
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // updatedAdminId
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // parentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HotLabelInfoDB entity, int offset) {
        // Refills an existing entity from a row using the same offsets as the constructor form. It
        // overwrites every field including id, so NULL columns clear the matching fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeedsNumberStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFrom(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHotOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLatestOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRecommendOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFeedsNumber(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStyle(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setXPercent(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setYPercent(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setIsNew(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsFollowing(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUid(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setLogoImageId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setCreatedUserId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCreatedInFeedId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setCreatedAdminId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setUpdatedAdminId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setParentId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
     }
    
    @Override
    protected Long updateKeyAfterInsert(HotLabelInfoDB entity, long rowId) {
        // Receives the rowid SQLite assigned on insert. Because _id is INTEGER PRIMARY KEY, the
        // rowid is the key, and storing it keeps the object and row in step. For example, if the
        // largest key ever used is 41, an entity inserted with a null id gets rowId 42 and getId()
        // then returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
}
