/*
 * Maps LabelInfoDB objects to rows of a thirty-column SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id. Properties fixes each field's ordinal and column name. createTable,
 * bindValues and both readEntity methods all follow that same ordinal order, with bind indexes one
 * above the ordinals, so adding or moving a column means changing all of them together. Writes
 * leave null fields as SQL NULL, and reads turn NULL columns back into null fields. Loaded
 * entities receive the DAO session, and _queryFeedInfoDB_Labels returns the labels whose FEED_ID
 * equals a given feed id through one lazily built query.
 */
package com.bellatia.wish.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LABEL_INFO_DB": the labels stored with a cached feed (FEED_ID).
 */
public class LabelInfoDBDao extends AbstractDao<LabelInfoDB, Long> {

    /**
     * createTable and dropTable spell the table name out in their own SQL strings rather than
     * using this constant, so changing it here alone would not rename the table.
     */
    public static final String TABLENAME = "LABEL_INFO_DB";

    /**
     * Properties of entity LabelInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag and maps to "_id". readKey reads this column, and
         * getKey and updateKeyAfterInsert read and set the matching id field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the position shared with createTable, bindValues and readEntity.
         * The string after the type is the Java field name, and the last string is the column name
         * that QueryBuilder conditions use.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property LogoImageUrl = new Property(4, String.class, "logoImageUrl", false, "LOGO_IMAGE_URL");
        public final static Property FeedsNumberStr = new Property(5, String.class, "feedsNumberStr", false, "FEEDS_NUMBER_STR");
        public final static Property CategoryString = new Property(6, String.class, "categoryString", false, "CATEGORY_STRING");
        public final static Property CountryId = new Property(7, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
        public final static Property ShareUrl = new Property(9, String.class, "shareUrl", false, "SHARE_URL");
        /**
         * FROM is an SQL keyword, which is one reason every column name in createTable is wrapped
         * in double quotes; without the quotes the CREATE statement would not parse.
         */
        public final static Property From = new Property(10, Integer.class, "from", false, "FROM");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property HotOrder = new Property(12, Integer.class, "hotOrder", false, "HOT_ORDER");
        public final static Property LatestOrder = new Property(13, Integer.class, "latestOrder", false, "LATEST_ORDER");
        public final static Property RecommendOrder = new Property(14, Integer.class, "recommendOrder", false, "RECOMMEND_ORDER");
        public final static Property FeedsNumber = new Property(15, Integer.class, "feedsNumber", false, "FEEDS_NUMBER");
        public final static Property Style = new Property(16, Integer.class, "style", false, "STYLE");
        /**
         * Float values go into REAL columns. bindValues widens them with bindDouble and readEntity
         * narrows them back with getFloat, so a stored 0.25f comes back as 0.25f.
         */
        public final static Property XPercent = new Property(17, Float.class, "xPercent", false, "X_PERCENT");
        public final static Property YPercent = new Property(18, Float.class, "yPercent", false, "Y_PERCENT");
        /**
         * Boolean fields are written as 1 or 0 into INTEGER columns and read back as true for any
         * nonzero value, so true becomes 1 and reads as true again.
         */
        public final static Property IsNew = new Property(19, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsFollowing = new Property(20, Boolean.class, "isFollowing", false, "IS_FOLLOWING");
        public final static Property Uid = new Property(21, Long.class, "uid", false, "UID");
        public final static Property LogoImageId = new Property(22, Long.class, "logoImageId", false, "LOGO_IMAGE_ID");
        public final static Property CreatedUserId = new Property(23, Long.class, "createdUserId", false, "CREATED_USER_ID");
        public final static Property CreatedInFeedId = new Property(24, Long.class, "createdInFeedId", false, "CREATED_IN_FEED_ID");
        public final static Property CreatedAdminId = new Property(25, Long.class, "createdAdminId", false, "CREATED_ADMIN_ID");
        public final static Property UpdatedAdminId = new Property(26, Long.class, "updatedAdminId", false, "UPDATED_ADMIN_ID");
        public final static Property ParentId = new Property(27, Long.class, "parentId", false, "PARENT_ID");
        public final static Property CategoryId = new Property(28, Long.class, "categoryId", false, "CATEGORY_ID");
        /**
         * This is the column _queryFeedInfoDB_Labels filters on. createTable gives it no
         * foreign-key constraint, so deleting a feed row leaves its label rows in place unless
         * they are deleted too.
         */
        public final static Property FeedId = new Property(29, Long.class, "feedId", false, "FEED_ID");
    }

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * This field is null until the first _queryFeedInfoDB_Labels call builds the query, and it is
     * built under the lock on this DAO.
     */
    private Query<LabelInfoDB> feedInfoDB_LabelsQuery;

    /**
     * A DAO built without a session gives the entities it loads no session for resolving
     * relations.
     */
    public LabelInfoDBDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the superclass and also kept here, because attachEntity hands it to
     * each entity.
     */
    public LabelInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // rows are not reused. All other columns allow NULL and have no defaults, matching the
        // nullable wrapper types of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"LOGO_IMAGE_URL\" TEXT," + // 4: logoImageUrl
                "\"FEEDS_NUMBER_STR\" TEXT," + // 5: feedsNumberStr
                "\"CATEGORY_STRING\" TEXT," + // 6: categoryString
                "\"COUNTRY_ID\" TEXT," + // 7: countryId
                "\"UUID\" TEXT," + // 8: uuid
                "\"SHARE_URL\" TEXT," + // 9: shareUrl
                "\"FROM\" INTEGER," + // 10: from
                "\"TYPE\" INTEGER," + // 11: type
                "\"HOT_ORDER\" INTEGER," + // 12: hotOrder
                "\"LATEST_ORDER\" INTEGER," + // 13: latestOrder
                "\"RECOMMEND_ORDER\" INTEGER," + // 14: recommendOrder
                "\"FEEDS_NUMBER\" INTEGER," + // 15: feedsNumber
                "\"STYLE\" INTEGER," + // 16: style
                "\"X_PERCENT\" REAL," + // 17: xPercent
                "\"Y_PERCENT\" REAL," + // 18: yPercent
                "\"IS_NEW\" INTEGER," + // 19: isNew
                "\"IS_FOLLOWING\" INTEGER," + // 20: isFollowing
                "\"UID\" INTEGER," + // 21: uid
                "\"LOGO_IMAGE_ID\" INTEGER," + // 22: logoImageId
                "\"CREATED_USER_ID\" INTEGER," + // 23: createdUserId
                "\"CREATED_IN_FEED_ID\" INTEGER," + // 24: createdInFeedId
                "\"CREATED_ADMIN_ID\" INTEGER," + // 25: createdAdminId
                "\"UPDATED_ADMIN_ID\" INTEGER," + // 26: updatedAdminId
                "\"PARENT_ID\" INTEGER," + // 27: parentId
                "\"CATEGORY_ID\" INTEGER," + // 28: categoryId
                "\"FEED_ID\" INTEGER);"); // 29: feedId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; with false, SQLite raises an
        // error. Either way, all rows in the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LabelInfoDB entity) {
        // greenDAO reuses compiled statements between entities, and a skipped null field leaves
        // its parameter untouched. Clearing first therefore makes every field that is null in this
        // entity bind as NULL, rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1 while ordinals start at 0, so each field binds at its
            // ordinal plus one. A null id leaves _id NULL, so SQLite assigns a new id on insert.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String logoImageUrl = entity.getLogoImageUrl();
        if (logoImageUrl != null) {
            stmt.bindString(5, logoImageUrl);
        }

        String feedsNumberStr = entity.getFeedsNumberStr();
        if (feedsNumberStr != null) {
            stmt.bindString(6, feedsNumberStr);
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

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(10, shareUrl);
        }

        Integer from = entity.getFrom();
        if (from != null) {
            // Integer values are widened to long for bindLong, and readEntity reads them back with
            // getInt.
            stmt.bindLong(11, from);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }

        Integer hotOrder = entity.getHotOrder();
        if (hotOrder != null) {
            stmt.bindLong(13, hotOrder);
        }

        Integer latestOrder = entity.getLatestOrder();
        if (latestOrder != null) {
            stmt.bindLong(14, latestOrder);
        }

        Integer recommendOrder = entity.getRecommendOrder();
        if (recommendOrder != null) {
            stmt.bindLong(15, recommendOrder);
        }

        Integer feedsNumber = entity.getFeedsNumber();
        if (feedsNumber != null) {
            stmt.bindLong(16, feedsNumber);
        }

        Integer style = entity.getStyle();
        if (style != null) {
            stmt.bindLong(17, style);
        }

        Float xPercent = entity.getXPercent();
        if (xPercent != null) {
            stmt.bindDouble(18, xPercent);
        }

        Float yPercent = entity.getYPercent();
        if (yPercent != null) {
            stmt.bindDouble(19, yPercent);
        }

        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // true binds 1L and false binds 0L, while null binds nothing and stays NULL. All three
            // states of the Boolean therefore survive a round trip.
            stmt.bindLong(20, isNew ? 1L: 0L);
        }

        Boolean isFollowing = entity.getIsFollowing();
        if (isFollowing != null) {
            stmt.bindLong(21, isFollowing ? 1L: 0L);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(22, uid);
        }

        Long logoImageId = entity.getLogoImageId();
        if (logoImageId != null) {
            stmt.bindLong(23, logoImageId);
        }

        Long createdUserId = entity.getCreatedUserId();
        if (createdUserId != null) {
            stmt.bindLong(24, createdUserId);
        }

        Long createdInFeedId = entity.getCreatedInFeedId();
        if (createdInFeedId != null) {
            stmt.bindLong(25, createdInFeedId);
        }

        Long createdAdminId = entity.getCreatedAdminId();
        if (createdAdminId != null) {
            stmt.bindLong(26, createdAdminId);
        }

        Long updatedAdminId = entity.getUpdatedAdminId();
        if (updatedAdminId != null) {
            stmt.bindLong(27, updatedAdminId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(28, parentId);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(29, categoryId);
        }

        Long feedId = entity.getFeedId();
        if (feedId != null) {
            // Ordinal 29 binds at index 30, the last of the thirty parameters.
            stmt.bindLong(30, feedId);
        }
    }

    @Override
    protected void attachEntity(LabelInfoDB entity) {
        super.attachEntity(entity);
        // Loaded entities keep the session so that their relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code can read
        // a row that carries other columns first. The key is the first of these columns, and a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelInfoDB readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing every column to the constructor in ordinal order. Each
        // column is checked with isNull first, so a NULL becomes a null field rather than 0 or
        // false; for example, a row with FROM NULL and TYPE 2 yields from null and type 2.
        LabelInfoDB entity = new LabelInfoDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // feedsNumberStr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // categoryString
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uuid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shareUrl
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // from
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // hotOrder
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // latestOrder
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // recommendOrder
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // feedsNumber
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // style
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // xPercent
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // yPercent
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isNew
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isFollowing
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // uid
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // logoImageId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // createdUserId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // createdInFeedId
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // createdAdminId
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // updatedAdminId
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // parentId
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // categoryId
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // feedId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelInfoDB entity, int offset) {
        // Overwrites every field of an existing instance from the row, nulls included, so a field
        // set in memory but NULL in the row becomes null again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogoImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeedsNumberStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFrom(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHotOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLatestOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRecommendOrder(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFeedsNumber(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStyle(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setXPercent(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setYPercent(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // getShort reads the stored 1 or 0 and the nonzero test turns it into the Boolean, while a
        // NULL column stays null.
        entity.setIsNew(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIsFollowing(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setUid(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setLogoImageId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCreatedUserId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setCreatedInFeedId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setCreatedAdminId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setUpdatedAdminId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setParentId(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setCategoryId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setFeedId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }

    @Override
    protected Long updateKeyAfterInsert(LabelInfoDB entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the
        // rowid returned by the insert is the new _id. Storing it in the entity lets later updates
        // and deletes address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelInfoDB entity) {
        // A null entity gives a null key instead of an exception. An entity not yet inserted also
        // gives null, because its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO write changes to an existing entity back with update.
        return true;
    }

    /** Internal query to resolve the to-many relationship of FeedInfoDB. */
    public List<LabelInfoDB> _queryFeedInfoDB_Labels(Long feedId) {
        // The lock makes the null check and the build one step, so two threads arriving together
        // build the query once and both see the same instance.
        synchronized (this) {
            // Built once with a placeholder; each call binds the owner key on its own thread copy.
            if (feedInfoDB_LabelsQuery == null) {
                QueryBuilder<LabelInfoDB> queryBuilder = queryBuilder();
                // eq(null) only creates the single placeholder parameter at index 0, and
                // setParameter fills in the feed id on each call.
                queryBuilder.where(Properties.FeedId.eq(null));
                feedInfoDB_LabelsQuery = queryBuilder.build();
            }
        }
        Query<LabelInfoDB> query = feedInfoDB_LabelsQuery.forCurrentThread();
        // For feedId 7, this runs the query with FEED_ID equal to 7 and returns the matching
        // labels; the list is empty when none match.
        query.setParameter(0, feedId);
        return query.list();
    }

}
