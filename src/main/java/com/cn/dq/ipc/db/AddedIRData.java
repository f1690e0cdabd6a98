package com.cn.dq.ipc.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * 已经被添加的空调的数据
 */
@Entity(
        indexes = {
                @Index(value = "irId, uid", unique = true)
        }
)
public class AddedIRData {
    @Id
    private String irId_Uid;// 人为加上的, 用于防止 irId 重复的唯一 id
    private String uid;
    private String irId;

    private String brandName; // 品牌名称

    private String irModel; // 汉字型号
    private int deviceType;

    public AddedIRData(String irId_Uid, String uid, String irId, String brandName, String irModel, int deviceType) {
        this.irId_Uid = irId_Uid;
        this.uid = uid;
        this.irId = irId;
        this.brandName = brandName;
        this.irModel = irModel;
        this.deviceType = deviceType;
    }

    @Generated(hash = 2018202861)
    public AddedIRData() {
    }



    public String getIrId_Uid() {
        return irId_Uid;
    }

    public void setIrId_Uid(String irId_Uid) {
        this.irId_Uid = irId_Uid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getIrModel() {
        return irModel;
    }

    public void setIrModel(String irModel) {
        this.irModel = irModel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AddedIRData{" +
                "irId_Uid='" + irId_Uid + '\'' +
                ", uid='" + uid + '\'' +
                ", irId='" + irId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", irModel='" + irModel + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}
