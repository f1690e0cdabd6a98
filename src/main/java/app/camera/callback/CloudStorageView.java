/*
 * View callbacks for loading, showing cloud files with a record count, an empty state, or an
 * error.
 */
package app.camera.callback;

import com.callatro.module.ipc.bean.CloudStorageFileModel;

import java.util.List;

public interface CloudStorageView {
    void showLoading();

    void hideLoading();

    void showFiles(List<CloudStorageFileModel> files, int recordCount);

    void showEmpty();

    void showError();
}
