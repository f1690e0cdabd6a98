/*
 * Result holder: resultType starts at -1, outside the four declared outcome codes 0 to 3, until a
 * caller sets it.
 */
package com.cn.dq.ipc.base;

/**
 * 阿里云上传工具类辅助类
 */

public class OSSOpResult {
    public static final int RESPONSE_OK = 0;
    public static final int CLIENTEXCEPTION = 1;
    public static final int SERVICEEXCEPTION = 2;
    public static final int IOException = 3;


    public String serviceExceptionCode;
    public String successContent;
    public int resultType = -1;
}
