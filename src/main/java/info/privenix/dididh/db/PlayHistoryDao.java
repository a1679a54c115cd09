/*
 * Maps PlayHistory objects to rows of the PLAY_HISTORY table, keyed by the link string, through
 * greenDAO. createTable and dropTable are called by DaoMaster. The bind methods write link,
 * duration and total into statement slots 1 to 3, and the readEntity methods read them back from a
 * cursor starting at a given offset. queryByLink looks up one row by its primary key.
 */
package info.privenix.dididh.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import info.privenix.dididh.mvp.model.entity.PlayHistory;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "PLAY_HISTORY".
*/
public class PlayHistoryDao extends org.greenrobot.greendao.AbstractDao<PlayHistory, String> {

    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Properties of entity PlayHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity. The true flag marks link as the primary key.
         */
        public final static Property Link = new Property(0, String.class, "link", true, "LINK");
        public final static Property Duration = new Property(1, long.class, "duration", false, "DURATION");
        public final static Property Total = new Property(2, long.class, "total", false, "TOTAL");
    }


    public PlayHistoryDao(org.greenrobot.greendao.internal.DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both numbers are stored as INTEGER NOT NULL, so every row holds a value for each.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" + //
                "\"LINK\" TEXT PRIMARY KEY NOT NULL ," + // 0: link
                "\"DURATION\" INTEGER NOT NULL ," + // 1: duration
                "\"TOTAL\" INTEGER NOT NULL );"); // 2: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, PlayHistory entity) {
        // Bindings are cleared so a reused statement keeps no values from the last row. A null
        // link leaves slot 1 unbound, so SQLite sees NULL and the NOT NULL primary key rejects the
        // row.
        stmt.clearBindings();
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(1, link);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getTotal());
    }

    /**
     * The same binding as the overload above, for Android's own statement type. Both must stay in
     * step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistory entity) {
        stmt.clearBindings();
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(1, link);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getTotal());
    }

    @Override
    protected final String updateKeyAfterInsert(PlayHistory entity, long rowId) {
        // The key is the link text, not the SQLite row id, so the rowId argument is not needed.
        return entity.getLink();
    }
    
    @Override
    public String getKey(PlayHistory entity) {
        if(entity != null) {
            return entity.getLink();
        } else {
            return null;
        }
    }
    
    @Override
    public PlayHistory readEntity(Cursor cursor, int offset) {
        // offset lets the three columns start later in a wider cursor row. The two numbers are
        // read back as longs, as they were bound.
        PlayHistory entity = new PlayHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // link
            cursor.getLong(offset + 1), // duration
            cursor.getLong(offset + 2) // total
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, PlayHistory entity, int offset) {
        // Refreshes an existing object in place instead of creating a new one, using the same
        // column layout as the method above.
        entity.setLink(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDuration(cursor.getLong(offset + 1));
        entity.setTotal(cursor.getLong(offset + 2));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** Saved progress of one link, or null when it has none. */
    public PlayHistory queryByLink(String link) {
        // Looks up by the primary key through the inherited load method.
        return load(link);
    }

    @Override
    public boolean hasKey(PlayHistory entity) {
        // An entity with a null link counts as having no key.
        return entity.getLink() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place by their key, not only inserted or deleted.
        return true;
    }

}
