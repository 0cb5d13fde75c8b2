/*
 * Wraps MusicCacheBeanDao behind a process-wide singleton. getInstance creates one manager with
 * the first Context passed. init() opens "musicmsg.db", builds the master and session, and caches
 * the DAO. The remaining methods hand inserts, deletes, updates and queries to that DAO. init()
 * must run before any other method, because groupDao stays null until then.
 */
package com.sydenex.database.manager;

import android.content.Context;

import com.sydenex.database.greendao.DaoMaster;
import com.sydenex.database.greendao.DaoSession;
import com.sydenex.database.greendao.MusicCacheBeanDao;
import com.sydenex.greendaobeans.MusicCacheBean;

import java.util.List;

public class MusicCacheDBManager {
    /**
     * Null until init() runs.
     */
    private MusicCacheBeanDao groupDao;
    private Context mContext;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * 单例对象
     */
    private static volatile MusicCacheDBManager instance = null;


    private MusicCacheDBManager(Context context) {
        mContext = context;
    }

    /**
     * 得到一个DBManager实例
     */
    public static MusicCacheDBManager getInstance(Context context) {
        // The local copy reads the volatile field once on the fast path. The second check inside
        // the lock stops two racing threads from each creating a manager. Later calls ignore their
        // context.
        MusicCacheDBManager manager = instance;
        if (manager == null) {
            synchronized (MusicCacheDBManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new MusicCacheDBManager(context);
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * 初始化数据库
     */
    public void init() {
        // Each call builds a new helper, master and session and replaces the previous ones, so
        // calling init twice swaps in a fresh DAO.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "musicmsg.db");
        mDaoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
        groupDao = mDaoSession.getMusicCacheBeanDao();
    }


    /**
     * 添加或替换记录
     */
    public void insertTopicMo(MusicCacheBean group) {
        // A row with the same _id or the same PATH is replaced instead of causing a failure.
        groupDao.insertOrReplace(group);
    }

    public void insertTopicMo(List<MusicCacheBean> group) {
        // The whole list is written in one transaction.
        groupDao.insertOrReplaceInTx(group);
    }


    /**
     * 删除指定记录
     */
    public void deleteTopicMo(MusicCacheBean group) {
        // Deletes by key, so the entity must carry its musicId.
        groupDao.delete(group);
    }

    /**
     * 删除全部记录
     */
    public void deleteTopicMo() {
        groupDao.deleteAll();
    }


    /**
     * 更新记录
     */
    public void updateTopicMo(MusicCacheBean group) {
        // Matches the row by musicId and rewrites all other columns.
        groupDao.update(group);
    }


    /**
     * 查询全部记录
     */
    public List<MusicCacheBean> queryAllTopicMo() {
        return groupDao.queryBuilder().build().list();
    }


    /**
     * 按id查询记录
     */
    public List<MusicCacheBean> queryForId(long groupId) {
        // musicId is the primary key, so the list holds zero or one entry.
        return groupDao.queryBuilder().where(MusicCacheBeanDao.Properties.MusicId.eq(groupId)).list();
    }

    //查询状态为2的记录，按添加时间倒序
    public List<MusicCacheBean> queryGroups() {
        // The text "2" is compared against the INTEGER STATUS column, and SQLite's column affinity
        // makes it match status 2. ADD_TIME is TEXT, so the order is by string, and rows with a
        // null addTime come last.
        return groupDao.queryBuilder()
                .where(MusicCacheBeanDao.Properties.Status.eq("2"))
                .orderDesc(MusicCacheBeanDao.Properties.AddTime).list();

    }

    //查询状态不为0的记录，按添加时间倒序
    public List<MusicCacheBean> queryMusicCacheBeans() {

        // Keeps every row whose status is not 0, ordered by the addTime string, newest first.
        return groupDao.queryBuilder()
                .where(MusicCacheBeanDao.Properties.Status.notEq("0")).
                        orderDesc(MusicCacheBeanDao.Properties.AddTime).list();

    }


}
