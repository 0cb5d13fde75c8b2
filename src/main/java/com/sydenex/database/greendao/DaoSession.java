/*
 * Holds one greenDAO session over a database and gives out its single MusicCacheBeanDao. The
 * constructor takes that DAO's config from the shared map, gives the copy its own identity scope
 * of the requested type, builds the DAO on it and registers it for MusicCacheBean. clear() empties
 * that scope, so cached entities are dropped and later reads come from the database.
 */
package com.sydenex.database.greendao;

import com.sydenex.greendaobeans.MusicCacheBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session that knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig musicCacheBeanDaoConfig;

    private final MusicCacheBeanDao musicCacheBeanDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope acts on this session's copy and not on
        // the entry in the shared map; the map must hold an entry for MusicCacheBeanDao.
        musicCacheBeanDaoConfig = daoConfigMap.get(MusicCacheBeanDao.class).clone();
        musicCacheBeanDaoConfig.initIdentityScope(type);

        musicCacheBeanDao = new MusicCacheBeanDao(musicCacheBeanDaoConfig, this);

        registerDao(MusicCacheBean.class, musicCacheBeanDao);
    }

    public void clear() {
        musicCacheBeanDaoConfig.clearIdentityScope();
    }

    public MusicCacheBeanDao getMusicCacheBeanDao() {
        return musicCacheBeanDao;
    }

}
