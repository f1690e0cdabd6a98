/*
 * Wraps one shared DaoSession behind a lazily built singleton and offers save, query, update and
 * delete calls for the app's local tables: infrared remotes, FCM topics, remote-control details,
 * PTZ preset points, offline locks and their unlock records, cached BLE unlock records and smart
 * locks. Each method gets the DAO for its table from the session, adds where conditions on one or
 * two properties where needed, and either returns the result or passes rows to greenDAO insert,
 * update or delete calls. daoSession is only assigned inside getInstance. An instance made any
 * other way sees it as null until getInstance has run. Some deletes are synchronized on the
 * instance, while saves and most reads are not. Several readers call daoSession.clear() before
 * they query.
 */
package com.callatro.lib.common.db;

import app.camera.wakeup.m;
import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBHelper {

    /**
     * Built once on the first getInstance call and reused after that.
     */
    private static DBHelper instance;
    /**
     * Static and assigned together with instance on the first getInstance call. Nothing else in
     * this class reassigns it.
     */
    private static DaoSession daoSession;

    /**
     * Because the method is static synchronized, it locks on the class. Two threads racing on the
     * first call still create only one DBHelper and read the session once.
     */
    public static synchronized DBHelper getInstance() {

        if (instance == null) {
            instance = new DBHelper();
            // The session is taken from BaseApplication at this moment, so the application must
            // already have built it.
            daoSession = BaseApplication.getInstance().getDaoSession();
        }
        return instance;
    }

    //*************************************FCM Topic*********************************
    /**
     * 添加FCM Topic
     *
     * @param topic
     * @return
     */
    public long saveFcmTopic(final FcmTopic topic) {
        // -1 signals a null topic. Otherwise the row id from insertOrReplace is returned, and a
        // topic whose key matches an existing row overwrites that row.
        if (topic == null) return -1;

        return daoSession.getFcmTopicDao().insertOrReplace(topic);
    }

    /**
     * 查询 TOPIC表
     *
     * @return
     */
    public List<FcmTopic> getFcmTopics() {
        // No where condition is added, so every stored topic row is returned.
        return daoSession.getFcmTopicDao().queryBuilder().i();
    }

    /**
     * 删除fcm topic
     *
     * @param topic
     */
    public synchronized void deleteFcmTopic(String topic) {
        QueryBuilder<FcmTopic> queryBuilder = daoSession.getFcmTopicDao().queryBuilder();
        queryBuilder.where(FcmTopicDao.Properties.Topic.a(topic));
        // With no match, nothing is deleted. With several matches, only the first is deleted.
        List<FcmTopic> fcmTopics = queryBuilder.i();
        if (fcmTopics.isEmpty()) return;
        FcmTopic fcmTopic = fcmTopics.get(0);
        daoSession.getFcmTopicDao().delete(fcmTopic);
    }

    /**
     * 删除所有topic
     */
    public void deleteFcmTopics() {
        daoSession.getFcmTopicDao().deleteAll();
    }


    /**
     * 添加空调遥控器
     */
    public long saveAirConditionIR(final AirConditionIRData data) {
        // Same contract as saveFcmTopic: -1 for null, otherwise the insertOrReplace row id.
        if (data == null) return -1;

        return daoSession.getAirConditionIRDataDao().insertOrReplace(data);
    }

    /**
     * 添加自定义按键的遥控器
     *
     * @param data
     * @return
     */
    public long saveIRData(final AddedIRData data) {
        if (data == null) return -1;

        return daoSession.getAddedIRDataDao().insertOrReplace(data);
    }

    /**
     * 查询空调遥控器数据通过Irid
     *
     * @param IrId_Uid
     * @return
     */
    public AirConditionIRData getAirConditionIRById(String IrId_Uid) {
        QueryBuilder<AirConditionIRData> queryBuilder = daoSession.getAirConditionIRDataDao().queryBuilder();
        queryBuilder.where(AirConditionIRDataDao.Properties.IrId_Uid.a(IrId_Uid));
        // The i() result is fetched twice, once for the size check and once for get(0). null comes
        // back when it is empty, and only the first element is used when there are several. The
        // same pattern appears in getAddedIrDataByKey, getRemoteDetail, getPtzPosition and
        // getSmartLockByUid.
        if (queryBuilder.i().size() > 0) {
            return queryBuilder.i().get(0);
        }
        return null;
    }

    /**
     * 查询自定义遥控器通过Irid_UId
     *
     * @param IrId_Uid
     * @return
     */
    public AddedIRData getAddedIrDataByKey(String IrId_Uid) {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.IrId_Uid.a(IrId_Uid));
        if (queryBuilder.i().size() > 0) {
            return queryBuilder.i().get(0);
        }
        return null;
    }

    /**
     * 查询设备下的自定义遥控器通过Uid
     *
     * @return
     */
    public List<AddedIRData> getAddedIrDataByUid(String deviceId) {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.Uid.a(deviceId));
        // Filters on the Uid property, so every custom remote stored for that device is returned,
        // not just one.
        return queryBuilder.i();
    }

    /**
     * 获取记录所有红外遥控器
     *
     * @return
     */
    public List<AirConditionIRData> getAirConditionAllIR() {
        QueryBuilder<AirConditionIRData> queryBuilder = daoSession.getAirConditionIRDataDao().queryBuilder();
        return queryBuilder.i();
    }

    /**
     * 获取所有设备下的自定义红外遥控器
     *
     * @return
     */
    public List<AddedIRData> getAllAddedIrData() {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        return queryBuilder.i();
    }

    /**
     * 删除一条空调遥控器数据
     *
     * @param IrId_Uid
     */
    public synchronized void deleteAirConditionIRById(String IrId_Uid) {
        // IrId_Uid is passed as the primary key here, while getAirConditionIRById filters on the
        // IrId_Uid property instead.
        daoSession.getAirConditionIRDataDao().deleteByKey(IrId_Uid);
    }

    /**
     * 删除一条自定义遥控器数据
     *
     * @param IrId_Uid
     */
    public synchronized void deleteAddedIrDataByIrid(String IrId_Uid) {
        daoSession.getAddedIRDataDao().deleteByKey(IrId_Uid);

    }

    /**
     * 更新空调遥控器
     *
     * @param data
     */
    public void updateAirConditionIR(AirConditionIRData data) {
        // There is no null check, unlike the save methods. greenDAO update rewrites the row whose
        // key matches data.
        daoSession.getAirConditionIRDataDao().update(data);
    }

    /**
     * 通过Uid 删除添加的红外遥控器
     *
     * @param Uid
     */
    public synchronized void deleteIrByUid(String Uid) {
        QueryBuilder<AddedIRData> queryBuilder = daoSession.getAddedIRDataDao().queryBuilder();
        queryBuilder.where(AddedIRDataDao.Properties.Uid.a(Uid));
        // Custom remotes for the Uid are removed in one deleteInTx call and air-conditioner
        // remotes in a second one. The two calls are separate transactions, so a failure in the
        // second leaves the first deletion in place.
        daoSession.getAddedIRDataDao().deleteInTx(queryBuilder.i());

        QueryBuilder<AirConditionIRData> queryBuilder2 = daoSession.getAirConditionIRDataDao().queryBuilder();
        queryBuilder2.where(AirConditionIRDataDao.Properties.Uid.a(Uid));
        daoSession.getAirConditionIRDataDao().deleteInTx(queryBuilder2.i());
    }


    //*************************************远程控制*********************************

    /**
     * 添加数据
     *
     * @param remoteDetail
     * @return
     */
    public long saveRemoteDetail(final RemoteDetail remoteDetail) {
        if (remoteDetail == null) return -1;

        // -1 for null, otherwise the insertOrReplace row id.
        return daoSession.getRemoteDetailDao().insertOrReplace(remoteDetail);
    }

    /**
     * 获取数据
     *
     * @param irId
     * @return
     */
    public RemoteDetail getRemoteDetail(String irId) {
        QueryBuilder<RemoteDetail> queryBuilder = daoSession.getRemoteDetailDao().queryBuilder();
        queryBuilder.where(RemoteDetailDao.Properties.Irid.a(irId));
        if (queryBuilder.i().size() > 0) {
            return queryBuilder.i().get(0);
        }
        return null;
    }

    /**
     * 删除数据
     *
     * @param irId
     */
    public synchronized void deleteRemoteDetailById(String irId) {
        // irId is used as the RemoteDetail primary key.
        daoSession.getRemoteDetailDao().deleteByKey(irId);
    }
    //*************************************远程控制*********************************


    //*************************************球机预置点*********************************
    /**
     * 添加数据
     */
    public long savePtzPoint(final PtzPosition ptzPosition) {
        if (ptzPosition == null) return -1;

        return daoSession.getPtzPositionDao().insertOrReplace(ptzPosition);
    }

    /**
     * 修改
     *
     * @param ptzPosition
     */
    public void updatePtzPoint(PtzPosition ptzPosition) {
        // Unlike the two-argument overload, this one has no null guard.
        daoSession.getPtzPositionDao().update(ptzPosition);


    }

    public void updatePtzPointInTx(List<PtzPosition> ptzPositionList) {
        // The whole list is written through one updateInTx call.
        daoSession.getPtzPositionDao().updateInTx(ptzPositionList);
    }


    /**
     * 修改预置点的位置id相同的预置点数据为最新的
     *
     * @param ptzPosition
     * @param newId
     */
    public void updatePtzPoint(PtzPosition ptzPosition, long newId) {
        // A null position returns without touching the database.
        if (ptzPosition == null) return;

        // The stored row is found by the incoming position's saveTime. saveTime is also the row
        // key, as deletePtzPositionBySaveTime shows. If no row matches, nothing is changed.
        PtzPosition position = getPtzPosition(ptzPosition.getSaveTime());
        if (position != null) {
            // The old key must be read before setSaveTime replaces it, because the delete below
            // needs it.
            long oldSaveTime = position.getSaveTime();
            position.setPositionName(ptzPosition.getPositionName());
            position.setSaveTime(newId);
            position.setSdHorizontal(ptzPosition.getSdHorizontal());
            position.setSdStepH(ptzPosition.getSdStepH());
            position.setSdVertical(ptzPosition.getSdVertical());
            position.setSdStepV(ptzPosition.getSdStepV());
            // The old row is deleted first because the key changes. Example: a stored row with
            // saveTime 1000 and newId 2000 is removed under key 1000 and written back under key
            // 2000. Without the delete, both rows would remain. Properties not set above,
            // including Uuid, keep the stored row's values.
            daoSession.getPtzPositionDao().deleteByKey(oldSaveTime);
            daoSession.getPtzPositionDao().insertOrReplace(position);
        }
    }

    /**
     * 获取数据
     *
     * @param saveTime
     * @return
     */
    public PtzPosition getPtzPosition(long saveTime) {
        QueryBuilder<PtzPosition> queryBuilder = daoSession.getPtzPositionDao().queryBuilder();
        queryBuilder.where(PtzPositionDao.Properties.SaveTime.a(saveTime));
        if (queryBuilder.i().size() > 0) {
            return queryBuilder.i().get(0);
        }
        return null;
    }

    /**
     * 根据设备uuid获取球机预置点
     *
     * @param deviceId
     * @return
     */
    public List<PtzPosition> getPtzPositionByUUID(String deviceId) {
        QueryBuilder<PtzPosition> queryBuilder = daoSession.getPtzPositionDao().queryBuilder();
        queryBuilder.where(PtzPositionDao.Properties.Uuid.a(deviceId));
        return queryBuilder.i();
    }

    public int getPtzPositionCount(String deviceId) {
        QueryBuilder<PtzPosition> queryBuilder = daoSession.getPtzPositionDao().queryBuilder();
        queryBuilder.where(PtzPositionDao.Properties.Uuid.a(deviceId));
        // Returns 0 when m.a reports true for the result. Otherwise it returns the size, fetching
        // i() a second time to get it.
        return !m.a(queryBuilder.i()) ? queryBuilder.i().size() : 0;
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<PtzPosition> getPtzPositionList() {
        return daoSession.getPtzPositionDao().queryBuilder().i();
    }


    /**
     * 删除数据
     *
     * @param saveTime
     */
    public synchronized void deletePtzPositionBySaveTime(long saveTime) {
        // saveTime is the PtzPosition key, so at most one row is removed.
        daoSession.getPtzPositionDao().deleteByKey(saveTime);
    }

    /**
     * 删除球机指定预置点
     *
     * @param index 按照索引进行删除
     */
    public synchronized void deletePtzPositionByUUID(String UUid, int index) {
        QueryBuilder<PtzPosition> queryBuilder = daoSession.getPtzPositionDao().queryBuilder();
        queryBuilder.where(PtzPositionDao.Properties.Uuid.a(UUid));
        // index points into the i() list for that Uuid, in the order i() returns it. An index
        // outside that list makes get throw IndexOutOfBoundsException, and nothing is deleted.
        PtzPosition position = queryBuilder.i().get(index);
        daoSession.getPtzPositionDao().delete(position);
    }


    //*************************************球机预置点*********************************

    //*************************************离线开锁*********************************

    /**
     * 保存离线蓝牙锁
     *
     * @param lock
     * @return
     */
    public long saveOfflineSmartLock(OfflineSmartLockInfo lock) {
        if (lock == null) {
            return -1;
        }

        // -1 for a null lock, otherwise the insertOrReplace row id.
        return daoSession.getOfflineSmartLockInfoDao().insertOrReplace(lock);

    }

    /**
     * 获取所有蓝牙
     *
     * @return
     */
    public List<OfflineSmartLockInfo> getAllOfflineLockList() {
        // daoSession.clear() runs before the read. getAllOfflineUnlockRecordList and both
        // getAllCacheBleUnlockRecords overloads do the same.
        daoSession.clear();
        return daoSession.getOfflineSmartLockInfoDao().queryBuilder().i();
    }

    /**
     * 删除
     *
     * @param mac
     */
    public void delOfflineSmartLockByMac(String mac) {
        QueryBuilder<OfflineSmartLockInfo> queryBuilder = daoSession.getOfflineSmartLockInfoDao().queryBuilder();
        queryBuilder.where(OfflineSmartLockInfoDao.Properties.LockMac.a(mac));
        // No entity is loaded first, unlike deleteFcmTopic. The query filtered on LockMac goes
        // straight to c().d().
        queryBuilder.c().d();
    }

    /**
     * 清除离线蓝牙表里的数据
     */
    public void removeAllOfflineSmartLock() {
        // Going through getAllOfflineLockList means daoSession.clear() runs first. The loop then
        // repeats the delOfflineSmartLockByMac steps once per stored lock, so two locks sharing a
        // MAC give the same query twice.
        List<OfflineSmartLockInfo> smartLockList = getAllOfflineLockList();

        if (smartLockList != null) {
            for (OfflineSmartLockInfo offlineSmartLockInfo : smartLockList) {
                QueryBuilder<OfflineSmartLockInfo> queryBuilder = daoSession.getOfflineSmartLockInfoDao().queryBuilder();
                queryBuilder.where(OfflineSmartLockInfoDao.Properties.LockMac.a(offlineSmartLockInfo.getLockMac()));
                queryBuilder.c().d();
            }
        }
    }


    /**
     * 蓝牙解锁记录保存离线
     *
     * @param recordList
     */
    public void insertOfflineLockUnlockRecord(List<OfflineLockUnlockRecord> recordList) {
        // A null or empty list returns early. Otherwise all records go through one
        // insertOrReplaceInTx call, and rows with matching keys are overwritten.
        if (recordList == null || recordList.isEmpty()) return;

        daoSession.getOfflineLockUnlockRecordDao().insertOrReplaceInTx(recordList);
    }

    /**
     * 获取所有离线解锁记录
     *
     * @return
     */
    public List<OfflineLockUnlockRecord> getAllOfflineUnlockRecordList() {
        daoSession.clear();
        return daoSession.getOfflineLockUnlockRecordDao().queryBuilder().i();
    }

    /**
     * 删除离线解锁记录
     */
    public void deleteLockUnlockRecord() {
        daoSession.getOfflineLockUnlockRecordDao().deleteAll();
    }

    /**
     * 保存离线蓝牙锁集合
     *
     * @param lockList
     */
    public void insertOfflineLockList(List<OfflineSmartLockInfo> lockList) {
        if (lockList == null || lockList.isEmpty()) {
            return;
        }
        // Same shape as insertOfflineLockUnlockRecord: null or empty is a no-op, and otherwise
        // there is one insertOrReplaceInTx call.
        daoSession.getOfflineSmartLockInfoDao().insertOrReplaceInTx(lockList);
    }


    //*************************************离线开锁 end*********************************


    //*************************************蓝牙数据缓存表*********************************

    /**
     * 查询所有的缓存数据
     *
     * @return
     */
    public List<BLEUnlockRecordData> getAllCacheBleUnlockRecords() {
        daoSession.clear();
        return daoSession.getBLEUnlockRecordDataDao().queryBuilder().i();
    }

    /**
     * 插入记录
     */
    public void addBleUnlockRecord(List<BLEUnlockRecordData> recordData) {
        // The list is passed through as is, with no null or empty check in this method.
        daoSession.getBLEUnlockRecordDataDao().insertOrReplaceInTx(recordData);
    }

    /**
     * 查询 通过开锁类型和mac 地址
     *
     * @param mac
     * @return
     */
    public List<BLEUnlockRecordData> getAllCacheBleUnlockRecords(String mac, String type) {
        // The mac and type are joined into one string and passed to f_2.b before the session is
        // cleared.
        f_2.b("DBHelper--getAllCacheBleUnlockRecords-mac->" + mac + ",type---" + type);
        daoSession.clear();
        QueryBuilder<BLEUnlockRecordData> queryBuilder = daoSession.getBLEUnlockRecordDataDao().queryBuilder();
        // greenDAO joins the two conditions given to where with AND, so a row must match both mac
        // and type.
        queryBuilder.where(BLEUnlockRecordDataDao.Properties.Mac.a(mac), BLEUnlockRecordDataDao.Properties.UserSelType.a(type));
        return queryBuilder.i();
    }

    /**
     * 根据门锁的mac地址与开锁类型 删除表数据
     *
     * @param mac
     * @param type
     */
    public void removeAllUserSelType(String mac, String type) {
        QueryBuilder<BLEUnlockRecordData> queryBuilder = daoSession.getBLEUnlockRecordDataDao().queryBuilder();
        queryBuilder.where(BLEUnlockRecordDataDao.Properties.Mac.a(mac), BLEUnlockRecordDataDao.Properties.UserSelType.a(type));
        // Uses the same two-condition query as the reader above, then hands it to c().d().
        queryBuilder.c().d();

    }

    /**
     * 根据门锁的mac 地址 删除所有记录
     *
     * @param mac
     */
    public void removeAllBleUnlockRecord(String mac) {
        QueryBuilder<BLEUnlockRecordData> queryBuilder = daoSession.getBLEUnlockRecordDataDao().queryBuilder();
        queryBuilder.where(BLEUnlockRecordDataDao.Properties.Mac.a(mac));
        // Only mac is filtered here, so records of every UserSelType for that lock are covered.
        queryBuilder.c().d();
    }


    //*************************************蓝牙数据缓存表 end************************************

    //*************************************智能锁*********************************

    /**
     * 保存智能锁
     *
     * @param smartLock
     * @return
     */
    public long saveSmartLock(IpcLock smartLock) {
        if (smartLock == null) {
            return -1;
        }

        // -1 for null, otherwise the insertOrReplace row id.
        return daoSession.getIpcLockDao().insertOrReplace(smartLock);
    }


    /**
     * 通过Uid获取智能锁
     *
     * @param IrId_Uid
     * @return
     */
    public IpcLock getSmartLockByUid(String IrId_Uid) {
        QueryBuilder<IpcLock> queryBuilder = daoSession.getIpcLockDao().queryBuilder();
        // Despite the parameter name, the filter is on the Uid property.
        queryBuilder.where(IpcLockDao.Properties.Uid.a(IrId_Uid));
        if (queryBuilder.i().size() > 0) {
            return queryBuilder.i().get(0);
        }
        return null;
    }

    /**
     * 删除一条智能锁数据
     *
     * @param irId
     */
    public synchronized void deleteSmartLockById(String irId) {
        // irId is passed as the IpcLock primary key.
        daoSession.getIpcLockDao().deleteByKey(irId);
    }

    /**
     * 清除所有智能锁的临时密码
     */
    public void clearSmartLockTempPwd() {
        List<IpcLock> ipcLockList = daoSession.getIpcLockDao().queryBuilder().i();
        // The loop and the write are skipped when m.a reports true for the list.
        if (!m.a(ipcLockList)) {
            int len = ipcLockList.size();
            for (int i = 0; i < len; i++) {
                ipcLockList.get(i).setTempPwd("");
            }
            // Every tempPwd is blanked in memory first, then all locks are written back in a
            // single updateInTx call.
            daoSession.getIpcLockDao().updateInTx(ipcLockList);
        }

    }
    //*************************************智能锁 end*********************************

}
