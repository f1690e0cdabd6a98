/*
 * Lets ChildrenMusicAndStory report list loading, hints, song download progress or failure, and
 * view setup to its host.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * 儿歌处理回调
 *
 */
public interface IChildrenMusicHandle {

    void childrenMusicLoading();

    void childrenMusicHideLoading();

    void childrenMusicHint(String hint);

    void childrenMusicDownloading();

    void childrenDownloadFail(String name);

    /**
     * 列表视图初始化完成
     */
    void childrenMusicInitSuccess();
}
