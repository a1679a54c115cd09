package info.privenix.dididh.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * This helper upgrade methods will delete all!!!
 */
public class DropOnUpgradeHelper extends DaoMaster.DevOpenHelper {

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public DropOnUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Runs instead of any migration, so each version bump drops every table with its rows and
     * creates them anew, empty.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //drop all tables
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
