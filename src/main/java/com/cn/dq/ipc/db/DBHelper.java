/*
 * Wraps one greenDAO session with per-table save, query, update and delete calls for the
 * RemoteDetail, AirConditionIRData, AddedIRData, SmartLock, PtzPosition and FcmTopic tables. Every
 * method reads the static daoSession, which is filled only when getInstance runs for the first
 * time, so getInstance must come before any other call. Saves go through insertOrReplace, so a row
 * whose key already exists is overwritten rather than duplicated. Single-row getters return the
 * first match or null, and list getters return whatever the query yields. PtzPosition rows are
 * keyed by saveTime, which is why changing that time deletes the row and inserts it again.
 */
package com.cn.dq.ipc.db;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.ListUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Single entry point to the greenDAO tables. getInstance is synchronized on the class. Only the
 * delete methods are synchronized on the singleton, so they are not serialized against saves,
 * reads or updates.
 */
public class DBHelper {
    /**
     * Created once by getInstance and returned unchanged to every later caller.
     */
    private static DBHelper instance;
    /**
     * Static and set only inside getInstance, so every instance method depends on getInstance
     * having run at least once.
     */
    private static DaoSession daoSession;

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
            // The session is fetched from the application only on this first call; later calls
            // reuse the same session.
            daoSession = BaseApplicationLike.getInstance().getDaoSession();
        }
        return instance;
    }

    /**
     * 保存红外转发器数据
     */
    public long saveRemoteDetail(RemoteDetail remoteDetail) {
        // Null input is answered with -1 instead of a row id; every save method in this class
        // follows the same pattern.
        if (remoteDetail == null) {
            return -1;
        } else {
            // insertOrReplace overwrites any row with the same primary key and returns the SQLite
            // row id of the written row.
            return daoSession.getRemoteDetailDao().insertOrReplace(remoteDetail);
        }
    }

    /**
     * 根据红外转发器irid删除数据
     */
    public synchronized void deleteRemoteDetailById(String irId) {
        // Deleting a key that has no row changes nothing and raises no error.
        daoSession.getRemoteDetailDao().deleteByKey(irId);
    }

    /**
     * 根据irid获取红外转发器数据
     */
    public RemoteDetail getRemoteDetail(String irId) {
        QueryBuilder<RemoteDetail> queryBuilder = daoSession.getRemoteDetailDao().queryBuilder();
        queryBuilder.where(RemoteDetailDao.Properties.Irid.eq(irId));
        // Returns the first row whose irid matches, or null when there is none.
        return queryBuilder.list().size() > 0 ? queryBuilder.list().get(0) : null;
    }

    /**
     * 保存家电控制器数据
     */
    public long saveAirConditionIR(AirConditionIRData airConditionIRData) {
        if (airConditionIRData == null) {
            return -1;
        } else {
            return daoSession.getAirConditionIRDataDao().insertOrReplace(airConditionIRData);
        }
    }

    /**
     * 根据irid获取家电遥控器数据
     *
     * @param irId_Uid 唯一主键irid_uid
     */
    public AirConditionIRData getAirConditionIRById(String irId_Uid) {
        QueryBuilder<AirConditionIRData> queryBuilder = daoSession.getAirConditionIRDataDao().queryBuilder();
        queryBuilder.where(AirConditionIRDataDao.Properties.IrId_Uid.eq(irId_Uid));
        // Returns the first row with this irId_Uid, or null when none is stored.
        return queryBuilder.list().size() > 0 ? queryBuilder.list().get(0) : null;
    }

    /**
     * 获取全部空调遥控器
     */
    public List<AirConditionIRData> getAirConditionAllIR() {
        QueryBuilder<AirConditionIRData> queryBuilder = daoSession.getAirConditionIRDataDao().queryBuilder();
        return queryBuilder.list();
    }

    /**
     * 更新空调遥控器某个ir数据
     */
    public void updateAirConditionIR(AirConditionIRData airConditionIRData) {
        // update matches by primary key, so the entity must carry the key of a row that already
        // exists; it never inserts a new row.
        daoSession.getAirConditionIRDataDao().update(airConditionIRData);
    }

    /**
     * 根据irId_Uid删除家电遥控器数据
     */
    public synchronized void deleteAirConditionIRById(String irId_Uid) {
        daoSession.getAirConditionIRDataDao().deleteByKey(irId_Uid);
    }

    /**
     * 根据uid删除已经添加的红外转发器删除数据
     */
    public synchronized void deleteIrByUid(String uid) {
        // Removes both the AddedIRData rows and the AirConditionIRData rows owned by uid,
        // AddedIRData first; each table is cleared in its own transaction.
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.Uid.eq(uid));
        // An empty result list makes deleteInTx delete nothing.
        daoSession.getAddedIRDataDao().deleteInTx(queryBuilder.list());
        QueryBuilder<AirConditionIRData> queryBuilder1 = daoSession.getAirConditionIRDataDao().queryBuilder();
        queryBuilder1.where(AirConditionIRDataDao.Properties.Uid.eq(uid));
        daoSession.getAirConditionIRDataDao().deleteInTx(queryBuilder1.list());
    }

    /**
     * 保存智能锁信息
     */
    public long saveSmartLock(SmartLock smartLock) {
        if (smartLock == null) {
            return -1;
        } else {
            return daoSession.getSmartLockDao().insertOrReplace(smartLock);
        }
    }

    /**
     * 通过uid查询智能锁数据
     */
    public SmartLock getSmartLockByUid(String uid) {
        QueryBuilder<SmartLock> queryBuilder = daoSession.getSmartLockDao().queryBuilder();
        queryBuilder.where(SmartLockDao.Properties.Uid.eq(uid));
        return queryBuilder.list().size() > 0 ? queryBuilder.list().get(0) : null;
    }

    /**
     * 根据智能锁uid删除数据
     */
    public synchronized void deleteSmartLockById(String uid) {
        daoSession.getSmartLockDao().deleteByKey(uid);
    }


    /**
     * 删除指定的FcmTopic
     */
    public synchronized void deleteFcmTopic(String  topic) {
        // Topic is the primary key of FCM_TOPIC, so at most one row can match and deleting the
        // first match is enough.
        QueryBuilder<FcmTopic> queryBuilder = daoSession.getFcmTopicDao().queryBuilder();
        queryBuilder.where(FcmTopicDao.Properties.Topic.eq(topic));
        List<FcmTopic> fcmTopics = queryBuilder.list();
        if (!fcmTopics.isEmpty()) {
            daoSession.getFcmTopicDao().delete(fcmTopics.get(0));
        }
    }


    /**
     * 清除锁临时密码
     */
    public void clearSmartLockTempPwd() {
        QueryBuilder<SmartLock> queryBuilder = daoSession.getSmartLockDao().queryBuilder();
        List<SmartLock> smartLockList = queryBuilder.list();
        // With no stored locks the write below is skipped entirely.
        if (!ListUtil.isEmpty(smartLockList)) {
            int size =smartLockList.size();
            for (int i 	= 0; i <size;  i ++) {
                // Each lock gets an empty temp password in memory first, so that all of them can
                // be written together.
                smartLockList.get(i).setTempPwd("");
            }
            // All locks are written back in a single transaction.
            daoSession.getSmartLockDao().updateInTx(smartLockList);
        }
    }

    /**
     * 保存设备地址
     */
    public long savePtzPoint(PtzPosition ptzPosition) {
        if (ptzPosition == null) {
            return -1;
        } else {
            return daoSession.getPtzPositionDao().insertOrReplace(ptzPosition);
        }
    }

    /**
     * 保存FcmTopic
     */
    public long saveFcmTopic(FcmTopic topic) {
        if (topic == null) {
            return -1;
        } else {
            return daoSession.getFcmTopicDao().insertOrReplace(topic);
        }
    }

    /**
     * 获取FcmTopic数据
     */
    public List<FcmTopic> getFcmTopics() {
            QueryBuilder<FcmTopic> queryBuilder = daoSession.getFcmTopicDao().queryBuilder();
            return queryBuilder.list();
    }

    public void deleteFcmTopics() {
        // Removes every topic row regardless of its value, unlike deleteFcmTopic, which removes
        // one.
        daoSession.getFcmTopicDao().deleteAll();
    }

    /**
     * 保存已经添加红外数据转发器
     */
    public long saveIRData(AddedIRData addedIRData) {
        if (addedIRData == null) {
            return -1;
        } else {
            return daoSession.getAddedIRDataDao().insertOrReplace(addedIRData);
        }
    }

    /**
     * 获取所有已经添加红外转发器列表
     */
    public List<AddedIRData> getAllAddedIrData() {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        return queryBuilder.list();
    }

    /**
     * 根据uid获取已经添加红外转发器列表
     */
    public List<AddedIRData> getAddedIrDataByUid(String uid) {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.Uid.eq(uid));
        return queryBuilder.list();
    }

    /**
     * 根据irId_Uid获取已经添加的红外转发器
     */
    public AddedIRData getAddedIrDataByKey(String irId_Uid) {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.IrId_Uid.eq(irId_Uid));
        return queryBuilder.list().size() > 0 ? queryBuilder.list().get(0) : null;
    }

    public synchronized void deleteAddedIrDataByIrid(String irId_Uid) {
        // Deletes only from the AddedIRData table; AirConditionIRData rows with the same uid stay,
        // unlike deleteIrByUid.
        daoSession.getAddedIRDataDao().deleteByKey(irId_Uid);
    }

    /**
     * 获取设备地址列表
     */
    public List<PtzPosition> getPtzPositionList() {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        return qb.list();
    }

    /**
     * 获取uuid对应的设备地址数量
     */
    public int getPtzPositionCount(String uuid) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        // Returns how many positions are stored for uuid, or 0 when there are none.
        return !ListUtil.isEmpty(qb.list()) ? qb.list().size() : 0;
    }

    /**
     * 获取设备地址
     */
    public PtzPosition getPtzPosition(long saveTime) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.SaveTime.eq(saveTime));
        // saveTime identifies a single position, so this returns that row or null when none
        // matches.
        return qb.list().size() > 0 ? qb.list().get(0) : null;
    }

    /**
     * 通过uuid 获取地址列表
     *
     * @param uuid uuid
     */
    public List<PtzPosition> getPtzPositionByUUID(String uuid) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        return qb.list();
    }

    /**
     * 删除uuid对应地址列表中指定位置的地址
     *
     * @param uuid uuid
     */
    public synchronized void deletePtzPositionByUUID(String uuid, int index) {
        QueryBuilder<PtzPosition> qb = daoSession.getPtzPositionDao().queryBuilder();
        qb.where(PtzPositionDao.Properties.Uuid.eq(uuid));
        // index counts into the same unordered query result that getPtzPositionByUUID returns; it
        // must lie within 0 to size minus 1, or get throws IndexOutOfBoundsException.
        daoSession.getPtzPositionDao().delete(qb.list().get(index));
    }

    public synchronized void deletePtzPositionBySaveTime(long saveTime) {
        // saveTime is passed as the row key, matching how getPtzPosition looks positions up.
        daoSession.getPtzPositionDao().deleteByKey(saveTime);
    }

    public void updatePtzPoint(PtzPosition ptzPosition) {
        // Writes the entity over the row with the same saveTime key; use the two-argument overload
        // when saveTime itself has to change.
        daoSession.getPtzPositionDao().update(ptzPosition);
    }

    public void updatePtzPointInTx(List<PtzPosition> ptzPositions) {
        // Updates every position in the list inside one transaction.
        daoSession.getPtzPositionDao().updateInTx(ptzPositions);
    }

    /**
     * Copies the name and the four speed and step values from ptzPosition onto the stored row
     * found by its current saveTime, then moves that row to newSaveTime. The stored uuid, index
     * and both selection flags are kept. Example: a position saved at 1000 and passed with
     * newSaveTime 2000 ends as a single row keyed 2000. A null argument, or no stored row for its
     * saveTime, does nothing.
     */
    public void updatePtzPoint(PtzPosition ptzPosition, long newSaveTime) {
        if (ptzPosition != null) {
            PtzPosition ptz = getPtzPosition(ptzPosition.getSaveTime());
            if (ptz != null) {
                long oldSaveTime = ptz.getSaveTime();
                ptz.setPositionName(ptzPosition.getPositionName());
                ptz.setSaveTime(newSaveTime);
                ptz.setSdHorizontal(ptzPosition.getSdHorizontal());
                ptz.setSdStepH(ptzPosition.getSdStepH());
                ptz.setSdVertical(ptzPosition.getSdVertical());
                ptz.setSdStepV(ptzPosition.getSdStepV());
                // The key itself changes here, so update cannot be used: the old row is deleted
                // first, and then the edited entity is inserted under the new key.
                daoSession.getPtzPositionDao().deleteByKey(oldSaveTime);
                daoSession.getPtzPositionDao().insertOrReplace(ptz);
            }
        }


    }
}
