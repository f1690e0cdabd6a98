package com.callatro.lib.common.base.t;

import com.cn.dq.ipc.base.BaseApplicationLike;

import com.cn.dq.ipc.util.io.FileUtils;

public class CacheChecker {

    /**
     * 校验家庭相关mesh数据缓存是否存在
     *
     * @return true存在，false不存在
     */
    public static boolean hasCachedMeshData() {
        // Returns true only when both the "meshDetail" and "meshHomes" files exist. If the first
        // is missing, && skips the second check. Only existence is checked, not the contents.
        return FileUtils.jsonFileExists("json_file",
                "meshDetail", BaseApplicationLike.context())
                && FileUtils.jsonFileExists("json_file",
                "meshHomes", BaseApplicationLike.context());
    }
}
