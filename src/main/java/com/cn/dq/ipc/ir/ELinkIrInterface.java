package com.cn.dq.ipc.ir;

import com.cn.dq.ipc.ir.sdk.ir.model.BrandResult;
import com.cn.dq.ipc.ir.sdk.ir.model.DeviceTypeResult;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;

/**
 * elink 红外相关的方法
 */
public interface ELinkIrInterface {


    /**
     * 注册红外设备, 包括信息包括设备唯一标识，accessKey 以及有效期
     */
    public String registerDevice();

    /**
     * @return 获取支持的设备类型列表，包括列表中的type数字以及设备type对应的名称
     */
    public DeviceTypeResult getDeviceType();

    /**
     * @param type 设备类型
     * @return 获取指定类型列表下品牌数量与品牌名称
     */
    public BrandResult getBrandsByType(int type);

    /**
     * @param screenWidth  摄像头预览的宽度
     * @param screenHeight 摄像头预览的高度
     * @param quality      扫描质量
     * @param timeout      超时时间
     * @param srcCode      摄像头扫描到的条形码
     * @return 通过摄像头扫描到的条形码信息去获取匹配的遥控器
     */
    public MatchRemoteControlResult getRemoteMatched(int screenWidth, int screenHeight, int quality, int timeout, String srcCode);

    /**
     * @param type         根据设备类型进行快速匹配
     * @param timeout      超时时间
     * @param irDevId      IR设备id
     * @param irId_rmodels 最不经常使用的遥控器
     * @return 快速匹配，同时返回最不经常使用的遥控器，超时返回默认的遥控器
     */
    public MatchRemoteControlResult getFastMatched(int type, int timeout, String irDevId, int irId_rmodels);

    /**
     * @param brandId 品牌id
     * @return 获取相应品牌下可使用的遥控器列表
     */
    public MatchRemoteControlResult getRemoteMatched(int brandId, int timeout, int irDevId, int excludeId);

    /**
     * @param irId    遥控器对应的ir_id
     * @param timeout 超时时间
     * @return 获取遥控器的index_map
     */
    public String getRemoteDetails(String irId, int timeout);
}
