package com.cn.dq.ipc.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 空调采用红外对码的数据
 */
@Entity
public class AirConditionIRData {
    @Id
    private String irId_Uid; // 人为加上的, 用于防止 irId 重复的唯一 id
    private String uid;
    private String irId;
    private int version; // 中控版本号
    private String rcCommand; // 遥控每个按钮的按键码

    private boolean powerOn; // true=开
    private int mode;

    private int airQuantity; // 风量
    private boolean windUpDown; // 风向上下
    private boolean windLeftRight; // 风向左右
    private int temperature; // 温度

    public AirConditionIRData(String irId_Uid, String uid, String irId, int version, String rcCommand, boolean powerOn, int mode, int airQuantity, boolean windUpDown, boolean windLeftRight, int temperature) {
        this.irId_Uid = irId_Uid;
        this.uid = uid;
        this.irId = irId;
        this.version = version;
        this.rcCommand = rcCommand;
        this.powerOn = powerOn;
        this.mode = mode;
        this.airQuantity = airQuantity;
        this.windUpDown = windUpDown;
        this.windLeftRight = windLeftRight;
        this.temperature = temperature;
    }

    @Generated(hash = 223249612)
    public AirConditionIRData() {
    }



    public String getIrId_Uid() {
        return irId_Uid;
    }

    public void setIrId_Uid(String irId_Uid) {
        this.irId_Uid = irId_Uid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(String rcCommand) {
        this.rcCommand = rcCommand;
    }

    public boolean getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAirQuantity() {
        return airQuantity;
    }

    public void setAirQuantity(int airQuantity) {
        this.airQuantity = airQuantity;
    }

    public boolean getWindUpDown() {
        return windUpDown;
    }

    public void setWindUpDown(boolean windUpDown) {
        this.windUpDown = windUpDown;
    }

    public boolean getWindLeftRight() {
        return windLeftRight;
    }

    public void setWindLeftRight(boolean windLeftRight) {
        this.windLeftRight = windLeftRight;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    @Override
    public String toString() {
        return "irId_Uid=" + irId_Uid +
                ", rcCommand=" + rcCommand ;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
