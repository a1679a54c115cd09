/*
 * Ties the two DAOs to one database at schema version 2. The constructors register PlayHistoryDao
 * and AdHistoryDao so their configuration goes into daoConfigMap, and newSession hands that map to
 * an AppDaoSession. OpenHelper creates both tables when the database file is new. DevOpenHelper
 * handles any version change by dropping both tables and creating them again, so all stored rows
 * are lost.
 */
package info.privenix.dididh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to the open helper; changing it starts onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Both tables are created without IF NOT EXISTS from onCreate, which runs only for a new
        // database file.
        PlayHistoryDao.createTable(db, ifNotExists);
        AdHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        PlayHistoryDao.dropTable(db, ifExists);
        AdHistoryDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses; DevOpenHelper is the subclass shown here.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // For example, going from version 1 to 2 empties both history tables before they are
            // created again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps the Android database so the constructor below can take it.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO must be registered here to get a configuration in daoConfigMap and so be reachable
        // from a session.
        registerDaoClass(PlayHistoryDao.class);
        registerDaoClass(AdHistoryDao.class);
    }
    
    public AppDaoSession newSession() {
        // The default Session scope lets loads of the same key within one session return the same
        // cached object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
    
}
