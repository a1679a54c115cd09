/*
 * Maps AdStatus objects to rows of the AD_HISTORY table, keyed by the date string, through
 * greenDAO. createTable and dropTable are called by DaoMaster. The bind methods write an entity's
 * fields into statement slots 1 to 3, and the readEntity methods read the same three columns back
 * from a cursor starting at a given offset. The two booleans are stored as INTEGER 0 or 1 and read
 * back as any non-zero value being true.
 */
package info.privenix.dididh.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import info.privenix.dididh.mvp.model.entity.AdStatus;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "AD_HISTORY".
*/
public class AdHistoryDao extends org.greenrobot.greendao.AbstractDao<AdStatus, String> {

    public static final String TABLENAME = "AD_HISTORY";

    /**
     * Properties of entity AdStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity. The true flag marks date as the primary key.
         */
        public final static Property Date = new Property(0, String.class, "date", true, "DATE");
        public final static Property ClickBannerAd = new Property(1, boolean.class, "clickBannerAd", false, "CLICK_BANNER_AD");
        public final static Property ShowRewardedAd = new Property(2, boolean.class, "showRewardedAd", false, "SHOW_REWARDED_AD");
    }


    public AdHistoryDao(org.greenrobot.greendao.internal.DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER because SQLite has no boolean type. A row with both flags
        // set holds 1 and 1.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_HISTORY\" (" + //
                "\"DATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: date
                "\"CLICK_BANNER_AD\" INTEGER NOT NULL ," + // 1: clickBannerAd
                "\"SHOW_REWARDED_AD\" INTEGER NOT NULL );"); // 2: showRewardedAd
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AdStatus entity) {
        // Bindings are cleared so a reused statement keeps no values from the last row. A null
        // date leaves slot 1 unbound, which SQLite treats as NULL, and the NOT NULL primary key
        // then rejects the row.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
        stmt.bindLong(2, entity.getClickBannerAd() ? 1L: 0L);
        stmt.bindLong(3, entity.getShowRewardedAd() ? 1L: 0L);
    }

    /**
     * The same binding as the overload above, for Android's own statement type. Both must stay in
     * step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdStatus entity) {
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
        stmt.bindLong(2, entity.getClickBannerAd() ? 1L: 0L);
        stmt.bindLong(3, entity.getShowRewardedAd() ? 1L: 0L);
    }

    @Override
    protected final String updateKeyAfterInsert(AdStatus entity, long rowId) {
        // The key is the date text, not the SQLite row id, so the rowId argument is not needed.
        return entity.getDate();
    }
    
    @Override
    public String getKey(AdStatus entity) {
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }
    
    @Override
    public AdStatus readEntity(Cursor cursor, int offset) {
        // offset lets the three columns start later in a wider cursor row. Any non-zero short
        // reads as true, so a stored 1 gives true and 0 gives false.
        AdStatus entity = new AdStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.getShort(offset + 1) != 0, // clickBannerAd
            cursor.getShort(offset + 2) != 0 // showRewardedAd
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, AdStatus entity, int offset) {
        // Refreshes an existing object in place instead of creating a new one, using the same
        // column layout as the method above.
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClickBannerAd(cursor.getShort(offset + 1) != 0);
        entity.setShowRewardedAd(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public boolean hasKey(AdStatus entity) {
        // An entity with a null date counts as having no key.
        return entity.getDate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place by their key, not only inserted or deleted.
        return true;
    }

}
