/*
 * Reports whether the two cached files meshDetail and meshHomes both exist under the json_file
 * location that FileUtils.createFile resolves against the application context. If either file is
 * missing, it returns false.
 */
package com.callatro.lib.common.base.t;

import com.cn.dq.ipc.base.BaseApplicationLike;

import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;

public class CacheChecker {

    /**
     * 校验家庭相关mesh数据缓存是否存在
     *
     * @return true存在，false不存在
     */
    public static boolean hasCachedMeshData() {
        // The && short-circuits, so the meshHomes path is built and checked only after meshDetail
        // is found.
        return FileUtils.fileIsExist(FileUtils.createFile("json_file",
                BaseApplicationLike.context()) + File.separator + "meshDetail")
                && FileUtils.fileIsExist(FileUtils.createFile("json_file",
                BaseApplicationLike.context()) + File.separator + "meshHomes");
    }
}
