/*
 * Downloads an upgrade APK described by an AppUpgrade and installs it once its package name and
 * signing certificates match those of the running app. downloadAppUpgradeFile is the entry point.
 * It guards with the static appIsDownloadFile flag, removes any earlier copy, opens a progress
 * dialog with its buttons held back, fetches a download URL from OSSManager and passes that URL to
 * download. Progress then feeds the dialog, or a status-bar notification once the dialog is no
 * longer showing. Completion either enables the dialog's confirm button or installs directly, and
 * failures go through showDownFile. checkUpgrade works separately and defers to Bugly's Beta
 * upgrade check.
 */
package com.cn.dq.ipc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.util.io.FileUtils;
import com.zalrario.pugnotification.notification.PugNotification;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;

public class AppUpgradeUtil {

    /**
     * Time of the last notification update, used to throttle onNext to one notification per 500
     * ms.
     */
    private static long beforeTime;
    private static Subscription download_subscription;//进度订阅
    public static final String upgradeAppId = "upgradeAppId";

    /**
     * True from the start of a download until onCompleted or showDownFile clears it. A second
     * downloadAppUpgradeFile call while it is true returns at once.
     */
    public static boolean appIsDownloadFile = false;

    /**
     * 删除存在的文件
     * @param result
     */
    public static void deleteExistFile(AppUpgrade result) {

        // The target is Downloads/eSmartCam_upgrade/<name>.apk. The confirm handler, onCompleted
        // and download's target name and directory build the same path, and they must stay
        // identical or install would look at a different file.
        File file = new File(FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "eSmartCam_upgrade").getAbsolutePath()
                + File.separator + result.getName() + ".apk");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载升级文件，已处于下载状态时不做处理
     *  @param context
     * @param appUpgrade
     */
    public static void downloadAppUpgradeFile(final Context context, final AppUpgrade appUpgrade) {

        if (appIsDownloadFile){//正在下载中
            return;
        }
        // Set before any async work, so taps that arrive while the URL is still being fetched are
        // also ignored.
        appIsDownloadFile = true;
        //下载前先删除文件
        deleteExistFile(appUpgrade);
        final MaterialDialog download_dialog = new MaterialDialog.Builder(context)
                .content(R.string.running_download)
                .contentGravity(GravityEnum.CENTER)
                .progress(false, 0, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        File file = new File(FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "eSmartCam_upgrade").getAbsolutePath()
                                + File.separator + appUpgrade.getName() + ".apk");
                        installApkFile(BaseApplicationLike.context(), file.getAbsolutePath());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();


        download_dialog.show();
        // Cancel is hidden and confirm is disabled until the download ends. onCompleted then
        // enables confirm, and showDownFile swaps it for cancel.
        download_dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        download_dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        final RxDownload rxDownload = RxDownload.getInstance()
                .maxThread(5)
                .maxRetryCount(10);
        String path = appUpgrade.getPath();
        Observable<String> url = OSSManager.getOSSManager().getObjectRequestUrl(path, appUpgrade.getBucket_name(), appUpgrade.getEnd_point());
        url.subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        if (url!=null){
                            download(context,appUpgrade,download_dialog,rxDownload,url);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable,"AppUpgradeUtil--downloadAppUpgradeFile");
                        // A URL failure shows the same error state as a failed download, which
                        // also clears appIsDownloadFile.
                        showDownFile(download_dialog);
                        //获取url失败，清空token
                        OSSManager.getOSSManager().clearReadOssFederationTokenString(appUpgrade.getBucket_name());
                    }
                })
        ;
    }

    private static void download(final Context context, final AppUpgrade appUpgrade,
                                 final MaterialDialog download_dialog, RxDownload rxDownload, String url) {
        // Starts the throttle clock, so the first notification comes at least 500 ms after the
        // download begins.
        beforeTime = System.currentTimeMillis();

        download_subscription = rxDownload.download(
                url,
                appUpgrade.getName().concat(".apk"),
                FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "eSmartCam_upgrade").getAbsolutePath()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    @Override
                    public void onCompleted() {
                        Logger.i("AppUpgradeUtil onCompleted");
                        appIsDownloadFile = false;

                        // If the dialog is still showing, the user confirms installation there. If
                        // it was dismissed, a 100% notification is shown, removed after 300 ms,
                        // and the APK is installed straight away.
                        if (download_dialog.isShowing()){
                            download_dialog.setContent(R.string.download_over);
                            download_dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        }else{
                            if (!download_dialog.isShowing()) {
                                pugNotification(context, 100);//发送一条100%进度的通知
                                try {
                                    Thread.sleep(300);
                                    cancelNotification(context);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            File file = new File(FileUtils.getDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "eSmartCam_upgrade").getAbsolutePath()
                                    + File.separator + appUpgrade.getName() + ".apk");
                            installApkFile(BaseApplicationLike.context(), file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.e("AppUpgradeUtil onError" + e.toString());

                        showDownFile(download_dialog);
                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        // The dialog tracks raw byte counts on every status, while the
                        // notification below receives a percentage.
                        download_dialog.setMaxProgress((int) status.getTotalSize());
                        download_dialog.setProgress((int) status.getDownloadSize());

                        if (System.currentTimeMillis() - beforeTime > 500) {

                            // Multiplying as a long before dividing keeps precision: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                            int progress = (int) (status.getDownloadSize() * 100 / status.getTotalSize());

                            if (!download_dialog.isShowing()) {
                                pugNotification(context, progress);
                            }
                            beforeTime = System.currentTimeMillis();

                        }
                    }
                });

    }

    /**
     * Failure state: clears the in-progress flag so that a new attempt can start, and replaces the
     * confirm button with a visible, enabled cancel button.
     */
    private static void showDownFile(MaterialDialog download_dialog) {
        appIsDownloadFile = false;
        download_dialog.setContent(R.string.download_error);
        download_dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        download_dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        download_dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
    }


    //设置状态栏通知
    private static void pugNotification(Context context, int progress) {
        // The fixed identifier 9999 makes each call replace the same notification and lets
        // cancelNotification remove it. The title is the download text followed by, for example,
        // 25/100.
        PugNotification.with(context)
                .load()
                .identifier(9999)
                .autoCancel(true)
                .title(context.getString(R.string.running_download) + progress + "/100")
                .smallIcon(R.drawable.mipush_small_notification)
                .progress()
                .value(progress, 100, false)
                .build();
    }

    private static void cancelNotification(Context context) {
        PugNotification.with(context).cancel(9999);
    }

    /**
     * 安装Apk
     *
     * @param filePath apk文件路径
     */
    private static void installApkFile(Context context, String filePath) {

        // Refuses to launch the installer for an archive whose package name or signatures differ
        // from this app's.
        if (!isSignedLikeInstalledApp(context, filePath)) {
            Logger.e("AppUpgradeUtil--installApkFile: package or signature mismatch " + filePath);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//build之前不适用FileProvider
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = FileProvider.getUriForFile(context, AppConfig.PACK_NAME + ".fileprovider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            // Below N, the launch is skipped when no activity handles the APK type, which avoids
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) == null)
                return;
        }
        context.startActivity(intent);
    }

    private static boolean isSignedLikeInstalledApp(Context context, String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name and signatures from the downloaded file without installing
            // it. A null result means the archive could not be parsed, for example when it is
            // missing or only partly written.
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires at least one signature and an exact, order-sensitive element match with the
            // installed app's signature array.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the lookup of this app's own package can throw here, and that case counts as a
            // mismatch.
            return false;
        }
    }

    /***********
     * android 5.0以下不升级
     **********************************************************************************/
    public static void checkUpgrade() {
        // Without a network only a toast is shown. From Lollipop up, Beta's upgrade info decides:
        // if it is null, update_hasnew is shown; otherwise Beta.checkUpgrade runs. Below Lollipop
        // the same toast is shown and no check happens.
        if (!NetUtils.isNetworkConnected()){
            ToastUitl.show(R.string.camera_netwrok_disconnect);
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();

                if (upgradeInfo == null) {
                    ToastUitl.show(R.string.update_hasnew);
                } else {
                    Beta.checkUpgrade();
                }
            } else {
                ToastUitl.show(R.string.update_hasnew);
            }
        }

    }

}
