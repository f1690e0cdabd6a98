/*
 * Builds one greenDAO session over a Database by giving each of ten entity tables its own DAO. The
 * constructor clones each table's DaoConfig from the map passed in and sets the clone's identity
 * scope to the given type. It then builds the DAO from that clone and this session and registers
 * the DAO under its entity class, so the base session can route entity-level calls to it. Scope
 * set here goes on the clones rather than on the map's entries. clear() reaches every config. The
 * getters hand out the same DAO objects for the whole life of the session.
 */
package com.callatro.lib.common.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields so clear() can reach all ten after construction.
     */
    private final DaoConfig addedIRDataDaoConfig;
    private final DaoConfig airConditionIRDataDaoConfig;
    private final DaoConfig bLEUnlockRecordDataDaoConfig;
    private final DaoConfig fcmTopicDaoConfig;
    private final DaoConfig ipcLockDaoConfig;
    private final DaoConfig offlineLockUnlockRecordDaoConfig;
    private final DaoConfig offlineSmartLockDaoConfig;
    private final DaoConfig offlineSmartLockInfoDaoConfig;
    private final DaoConfig ptzPositionDaoConfig;
    private final DaoConfig remoteDetailDaoConfig;

    /**
     * Final fields: each DAO is created once in the constructor and never replaced.
     */
    private final AddedIRDataDao addedIRDataDao;
    private final AirConditionIRDataDao airConditionIRDataDao;
    private final BLEUnlockRecordDataDao bLEUnlockRecordDataDao;
    private final FcmTopicDao fcmTopicDao;
    private final IpcLockDao ipcLockDao;
    private final OfflineLockUnlockRecordDao offlineLockUnlockRecordDao;
    private final OfflineSmartLockDao offlineSmartLockDao;
    private final OfflineSmartLockInfoDao offlineSmartLockInfoDao;
    private final PtzPositionDao ptzPositionDao;
    private final RemoteDetailDao remoteDetailDao;

    /**
     * daoConfigMap must hold an entry for all ten DAO classes. A missing one makes get return
     * null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone first, then set the identity scope. The DAO built below must receive a config that
        // is already scoped.
        addedIRDataDaoConfig = daoConfigMap.get(AddedIRDataDao.class).clone();
        addedIRDataDaoConfig.initIdentityScope(type);

        airConditionIRDataDaoConfig = daoConfigMap.get(AirConditionIRDataDao.class).clone();
        airConditionIRDataDaoConfig.initIdentityScope(type);

        bLEUnlockRecordDataDaoConfig = daoConfigMap.get(BLEUnlockRecordDataDao.class).clone();
        bLEUnlockRecordDataDaoConfig.initIdentityScope(type);

        fcmTopicDaoConfig = daoConfigMap.get(FcmTopicDao.class).clone();
        fcmTopicDaoConfig.initIdentityScope(type);

        ipcLockDaoConfig = daoConfigMap.get(IpcLockDao.class).clone();
        ipcLockDaoConfig.initIdentityScope(type);

        offlineLockUnlockRecordDaoConfig = daoConfigMap.get(OfflineLockUnlockRecordDao.class).clone();
        offlineLockUnlockRecordDaoConfig.initIdentityScope(type);

        offlineSmartLockDaoConfig = daoConfigMap.get(OfflineSmartLockDao.class).clone();
        offlineSmartLockDaoConfig.initIdentityScope(type);

        offlineSmartLockInfoDaoConfig = daoConfigMap.get(OfflineSmartLockInfoDao.class).clone();
        offlineSmartLockInfoDaoConfig.initIdentityScope(type);

        ptzPositionDaoConfig = daoConfigMap.get(PtzPositionDao.class).clone();
        ptzPositionDaoConfig.initIdentityScope(type);

        remoteDetailDaoConfig = daoConfigMap.get(RemoteDetailDao.class).clone();
        remoteDetailDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has been cloned and scoped, and each receives
        // its own clone plus this session.
        addedIRDataDao = new AddedIRDataDao(addedIRDataDaoConfig, this);
        airConditionIRDataDao = new AirConditionIRDataDao(airConditionIRDataDaoConfig, this);
        bLEUnlockRecordDataDao = new BLEUnlockRecordDataDao(bLEUnlockRecordDataDaoConfig, this);
        fcmTopicDao = new FcmTopicDao(fcmTopicDaoConfig, this);
        ipcLockDao = new IpcLockDao(ipcLockDaoConfig, this);
        offlineLockUnlockRecordDao = new OfflineLockUnlockRecordDao(offlineLockUnlockRecordDaoConfig, this);
        offlineSmartLockDao = new OfflineSmartLockDao(offlineSmartLockDaoConfig, this);
        offlineSmartLockInfoDao = new OfflineSmartLockInfoDao(offlineSmartLockInfoDaoConfig, this);
        ptzPositionDao = new PtzPositionDao(ptzPositionDaoConfig, this);
        remoteDetailDao = new RemoteDetailDao(remoteDetailDaoConfig, this);

        // registerDao links each entity class to its DAO, which AbstractDaoSession uses for calls
        // made with an entity rather than a DAO.
        registerDao(AddedIRData.class, addedIRDataDao);
        registerDao(AirConditionIRData.class, airConditionIRDataDao);
        registerDao(BLEUnlockRecordData.class, bLEUnlockRecordDataDao);
        registerDao(FcmTopic.class, fcmTopicDao);
        registerDao(IpcLock.class, ipcLockDao);
        registerDao(OfflineLockUnlockRecord.class, offlineLockUnlockRecordDao);
        registerDao(OfflineSmartLock.class, offlineSmartLockDao);
        registerDao(OfflineSmartLockInfo.class, offlineSmartLockInfoDao);
        registerDao(PtzPosition.class, ptzPositionDao);
        registerDao(RemoteDetail.class, remoteDetailDao);
    }
    
    /**
     * Calls a() on all ten configs, including offlineSmartLockDaoConfig, which DBHelper never
     * reads directly. DBHelper calls this before several of its reads.
     */
    public void clear() {
        addedIRDataDaoConfig.a();
        airConditionIRDataDaoConfig.a();
        bLEUnlockRecordDataDaoConfig.a();
        fcmTopicDaoConfig.a();
        ipcLockDaoConfig.a();
        offlineLockUnlockRecordDaoConfig.a();
        offlineSmartLockDaoConfig.a();
        offlineSmartLockInfoDaoConfig.a();
        ptzPositionDaoConfig.a();
        remoteDetailDaoConfig.a();
    }

    /**
     * Each getter returns the final field set in the constructor, so repeated calls give the same
     * DAO.
     */
    public AddedIRDataDao getAddedIRDataDao() {
        return addedIRDataDao;
    }

    public AirConditionIRDataDao getAirConditionIRDataDao() {
        return airConditionIRDataDao;
    }

    public BLEUnlockRecordDataDao getBLEUnlockRecordDataDao() {
        return bLEUnlockRecordDataDao;
    }

    public FcmTopicDao getFcmTopicDao() {
        return fcmTopicDao;
    }

    public IpcLockDao getIpcLockDao() {
        return ipcLockDao;
    }

    public OfflineLockUnlockRecordDao getOfflineLockUnlockRecordDao() {
        return offlineLockUnlockRecordDao;
    }

    public OfflineSmartLockDao getOfflineSmartLockDao() {
        return offlineSmartLockDao;
    }

    public OfflineSmartLockInfoDao getOfflineSmartLockInfoDao() {
        return offlineSmartLockInfoDao;
    }

    public PtzPositionDao getPtzPositionDao() {
        return ptzPositionDao;
    }

    public RemoteDetailDao getRemoteDetailDao() {
        return remoteDetailDao;
    }

}
