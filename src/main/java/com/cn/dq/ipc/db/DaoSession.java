/*
 * Builds the greenDAO session that owns one DAO for each of six entity tables: RemoteDetail,
 * AirConditionIRData, SmartLock, PtzPosition, AddedIRData and FcmTopic. For each table, the
 * constructor clones the shared DaoConfig from the map, gives the clone an identity scope of the
 * requested type, builds the DAO on it and registers the DAO under its entity class. DBHelper
 * reaches the tables only through the getters here. clear empties the cached entities in all six
 * scopes without touching the database.
 */
package com.cn.dq.ipc.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs; clear goes through them to reach each identity
     * scope.
     */
    private final DaoConfig remoteDetailDaoConfig;
    private final DaoConfig airConditionIRDataDaoConfig;
    private final DaoConfig smartLockDaoConfig;
    private final DaoConfig ptzPositionDaoConfig;
    private final DaoConfig addedIRDataDaoConfig;
    private final DaoConfig fcmTopicDaoConfig;

    private final RemoteDetailDao remoteDetailDao;
    private final AirConditionIRDataDao airConditionIRDataDao;
    private final SmartLockDao smartLockDao;
    private final PtzPositionDao ptzPositionDao;
    private final AddedIRDataDao addedIRDataDao;
    private final FcmTopicDao fcmTopicDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession, which the registered DAOs and session-level
        // calls then use.
        super(db);

        // Cloning keeps the identity scope private to this session instead of placing it on the
        // config shared through the map. If the map has no entry for the DAO class, get returns
        // null and this line throws NullPointerException.
        remoteDetailDaoConfig = daoConfigMap.get(RemoteDetailDao.class).clone();
        remoteDetailDaoConfig.initIdentityScope(type);

        airConditionIRDataDaoConfig = daoConfigMap.get(AirConditionIRDataDao.class).clone();
        airConditionIRDataDaoConfig.initIdentityScope(type);

        smartLockDaoConfig = daoConfigMap.get(SmartLockDao.class).clone();
        smartLockDaoConfig.initIdentityScope(type);

        ptzPositionDaoConfig = daoConfigMap.get(PtzPositionDao.class).clone();
        ptzPositionDaoConfig.initIdentityScope(type);

        addedIRDataDaoConfig = daoConfigMap.get(AddedIRDataDao.class).clone();
        addedIRDataDaoConfig.initIdentityScope(type);

        fcmTopicDaoConfig = daoConfigMap.get(FcmTopicDao.class).clone();
        fcmTopicDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config it receives.
        remoteDetailDao = new RemoteDetailDao(remoteDetailDaoConfig, this);
        airConditionIRDataDao = new AirConditionIRDataDao(airConditionIRDataDaoConfig, this);
        smartLockDao = new SmartLockDao(smartLockDaoConfig, this);
        ptzPositionDao = new PtzPositionDao(ptzPositionDaoConfig, this);
        addedIRDataDao = new AddedIRDataDao(addedIRDataDaoConfig, this);
        fcmTopicDao =  new FcmTopicDao(fcmTopicDaoConfig, this);

        // registerDao lets generic session calls, such as insert(entity), find the right DAO from
        // the entity's class.
        registerDao(RemoteDetail.class, remoteDetailDao);
        registerDao(AirConditionIRData.class, airConditionIRDataDao);
        registerDao(SmartLock.class, smartLockDao);
        registerDao(PtzPosition.class, ptzPositionDao);
        registerDao(AddedIRData.class, addedIRDataDao);
        registerDao(FcmTopic.class, fcmTopicDao);
    }
    
    /**
     * After this, loads build new objects from the database instead of returning cached instances;
     * objects handed out earlier are not changed.
     */
    public void clear() {
        remoteDetailDaoConfig.clearIdentityScope();
        airConditionIRDataDaoConfig.clearIdentityScope();
        smartLockDaoConfig.clearIdentityScope();
        ptzPositionDaoConfig.clearIdentityScope();
        addedIRDataDaoConfig.clearIdentityScope();
        fcmTopicDaoConfig.clearIdentityScope();
    }

    public RemoteDetailDao getRemoteDetailDao() {
        return remoteDetailDao;
    }

    public AirConditionIRDataDao getAirConditionIRDataDao() {
        return airConditionIRDataDao;
    }

    public SmartLockDao getSmartLockDao() {
        return smartLockDao;
    }

    public PtzPositionDao getPtzPositionDao() {
        return ptzPositionDao;
    }

    public AddedIRDataDao getAddedIRDataDao() {
        return addedIRDataDao;
    }

    public FcmTopicDao getFcmTopicDao() {
        return fcmTopicDao;
    }

}
