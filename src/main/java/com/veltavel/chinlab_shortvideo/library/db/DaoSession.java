/*
 * Builds one working session from the master's DAO configs. Each config is cloned so that the
 * identity scope chosen for this session leaves the shared template in daoConfigMap untouched. A
 * DAO is then made on that clone and registered under its entity class. Callers reach the DAOs
 * through the getters, and the base session's entity-only methods find the right DAO through the
 * registration. All six fields are set once here and live as long as the session.
 */
package com.veltavel.chinlab_shortvideo.library.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;

import com.veltavel.chinlab_shortvideo.library.db.AllAttentionDBDao;
import com.veltavel.chinlab_shortvideo.library.db.CommentResultBeanDao;
import com.veltavel.chinlab_shortvideo.library.db.UploadVideoDBDao;

// Written by hand in the form of greenDAO 3.2.2's generated code; the generator is not run.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig allAttentionDBDaoConfig;
    private final DaoConfig commentResultBeanDaoConfig;
    private final DaoConfig uploadVideoDBDaoConfig;

    private final AllAttentionDBDao allAttentionDBDao;
    private final CommentResultBeanDao commentResultBeanDao;
    private final UploadVideoDBDao uploadVideoDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the cache made by initIdentityScope private to this session; if
        // DaoMaster never registered this class, get returns null and the clone call throws
        // NullPointerException.
        allAttentionDBDaoConfig = daoConfigMap.get(AllAttentionDBDao.class).clone();
        allAttentionDBDaoConfig.initIdentityScope(type);

        commentResultBeanDaoConfig = daoConfigMap.get(CommentResultBeanDao.class).clone();
        commentResultBeanDaoConfig.initIdentityScope(type);

        uploadVideoDBDaoConfig = daoConfigMap.get(UploadVideoDBDao.class).clone();
        uploadVideoDBDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own session-scoped config and is given this session.
        allAttentionDBDao = new AllAttentionDBDao(allAttentionDBDaoConfig, this);
        commentResultBeanDao = new CommentResultBeanDao(commentResultBeanDaoConfig, this);
        uploadVideoDBDao = new UploadVideoDBDao(uploadVideoDBDaoConfig, this);

        // The registration maps the entity class to its DAO, which is how the base session's
        // methods that take only an entity object find the right table.
        registerDao(AllAttentionDB.class, allAttentionDBDao);
        registerDao(CommentResultBean.class, commentResultBeanDao);
        registerDao(UploadVideoDB.class, uploadVideoDBDao);
    }
    
    public AllAttentionDBDao getAllAttentionDBDao() {
        return allAttentionDBDao;
    }

    public CommentResultBeanDao getCommentResultBeanDao() {
        return commentResultBeanDao;
    }

    public UploadVideoDBDao getUploadVideoDBDao() {
        return uploadVideoDBDao;
    }

}
