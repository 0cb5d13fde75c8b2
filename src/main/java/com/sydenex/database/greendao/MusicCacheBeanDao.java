/*
 * Maps MusicCacheBean objects to the MUSIC_CACHE_BEAN SQLite table for greenDAO. Properties fixes
 * each field's ordinal and column name, createTable and dropTable manage the schema, bindValues
 * writes an entity into a statement, and readKey and readEntity rebuild entities from a cursor
 * row. The seven columns keep one order everywhere: ordinals and cursor offsets run 0 to 6, and
 * bind indexes run 1 to 7. After an insert, the new row id becomes the entity's musicId.
 */
package com.sydenex.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sydenex.greendaobeans.MusicCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_CACHE_BEAN".
*/
public class MusicCacheBeanDao extends AbstractDao<MusicCacheBean, Long> {

    public static final String TABLENAME = "MUSIC_CACHE_BEAN";

    /**
     * Properties of entity MusicCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is stored in column "_id". Its ordinal 0 matches cursor offset 0 and
         * bind index 1.
         */
        public final static Property MusicId = new Property(0, Long.class, "musicId", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Sigin = new Property(2, String.class, "sigin", false, "SIGIN");
        public final static Property Msg = new Property(3, String.class, "msg", false, "MSG");
        public final static Property AddTime = new Property(4, String.class, "addTime", false, "ADD_TIME");
        /**
         * Status is a primitive int, so it is never null. It is always bound and is read without a
         * null check.
         */
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Detail = new Property(6, String.class, "detail", false, "DETAIL");
    }


    public MusicCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MusicCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH is NOT NULL UNIQUE. A plain insert of a second row with the same path fails, while
        // insertOrReplace deletes the old row and writes the new one.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: musicId
                "\"PATH\" TEXT NOT NULL UNIQUE ," + // 1: path
                "\"SIGIN\" TEXT," + // 2: sigin
                "\"MSG\" TEXT," + // 3: msg
                "\"ADD_TIME\" TEXT," + // 4: addTime
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"DETAIL\" TEXT);"); // 6: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicCacheBean entity) {
        // Statements are reused. Clearing first makes every field skipped below bind as NULL,
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        // When musicId is null, parameter 1 stays NULL, so AUTOINCREMENT assigns a fresh id.
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        // The path is bound without a null check, so the entity must supply a non-null path,
        // matching the NOT NULL column.
        stmt.bindString(2, entity.getPath());
 
        String sigin = entity.getSigin();
        if (sigin != null) {
            stmt.bindString(3, sigin);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(4, msg);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(5, addTime);
        }
        // The int status is widened to long for bindLong.
        stmt.bindLong(6, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicCacheBean entity) {
        // This does the same binding as the DatabaseStatement overload, but for a raw
        // SQLiteStatement. Both must change together when columns change.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        stmt.bindString(2, entity.getPath());
 
        String sigin = entity.getSigin();
        if (sigin != null) {
            stmt.bindString(3, sigin);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(4, msg);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(5, addTime);
        }
        stmt.bindLong(6, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, with offset 3
        // the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicCacheBean readEntity(Cursor cursor, int offset) {
        // The argument order must match MusicCacheBean's constructor. Path and status are read
        // without null checks because their columns are NOT NULL.
        MusicCacheBean entity = new MusicCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sigin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // addTime
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicCacheBean entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new one.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.getString(offset + 1));
        entity.setSigin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicCacheBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id value, so the entity gets
        // its database id here.
        entity.setMusicId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicCacheBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicCacheBean entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getMusicId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
