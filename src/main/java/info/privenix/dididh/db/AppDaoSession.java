/*
 * Builds one greenDAO session over a database. The constructor copies the shared per-DAO configs
 * from the map, gives each copy an identity scope of the requested type, then creates the
 * play-history and ad-history DAOs on those copies and registers them by entity class. The two
 * getters return those same instances for the session's lifetime.
 */
package info.privenix.dididh.db;

import info.privenix.dididh.mvp.model.entity.AdStatus;
import info.privenix.dididh.mvp.model.entity.PlayHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    private final DaoConfig playHistoryDaoConfig;
    private final DaoConfig adHistoryDaoConfig;

    private final PlayHistoryDao playHistoryDao;
    private final AdHistoryDao adHistoryDao;

    public AppDaoSession(Database db,
                         IdentityScopeType type,
                         Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here in this session's own config. The map must
        // hold entries for both DAO classes; otherwise get returns null and the clone call throws.
        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);
        adHistoryDaoConfig = daoConfigMap.get(AdHistoryDao.class).clone();
        adHistoryDaoConfig.initIdentityScope(type);

        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);
        adHistoryDao = new AdHistoryDao(adHistoryDaoConfig, this);

        registerDao(PlayHistory.class, playHistoryDao);
        // AdHistoryDao is registered under AdStatus, so lookups by the AdStatus entity class reach
        // this DAO.
        registerDao(AdStatus.class, adHistoryDao);
    }

    public PlayHistoryDao playHistoryDao() {
        return playHistoryDao;
    }

    public AdHistoryDao getAdHistoryDao() {
        return adHistoryDao;
    }

}
