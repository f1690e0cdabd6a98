/*
 * Shows a camera's cloud-stored video clips for a chosen time range as a paged, pull-to-refresh
 * list, and lets the user play, download or delete them. initView sets the range to today in a
 * locale-dependent format and calls onRefresh, which resets to page 1 and calls
 * getCameraCloudStorageFile; onLoadMoreRequested increments PAGE and calls the same method, whose
 * rows are appended and then deduplicated by handleFileList. Edit mode, select-all and photo mode
 * live in static Config flags shared with the hosting screen, which drives editing through the
 * public methods and gets play and toolbar events through fragmentCallback. Tapping a row in
 * normal mode plays a cached file or fetches a URL and downloads it first.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudStorageFileAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.interf.CloudStorageFragmentEventCallback;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudStorageDownLoadActivity;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.popupWindow.CloudStorageTimeFilterPopWindow;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * function: 云存储文件模块
 */
public class CloudStorageFileFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Page size sent with every request; PAGE counts from 1.
   */
  private static final int SIZE = 20;
  /**
   * Passed to CloudStorageTimeFilterPopWindow each time the date picker opens.
   */
  private static final int CLOUD_STORAGE_CYCLE_TIME = 6;
  @BindView(R.id.cloud_storage_file_recyclerView)
  RecyclerView cloudStorageFileRecyclerView;
  @BindView(R.id.cloud_storage_file_swipeLayout)
  SwipeRefreshLayout cloudStorageFileSwipeLayout;
  @BindView(R.id.cloud_storage_operation)
  LinearLayout cloudStorageOperation;
  @BindView(R.id.download_file_btn)
  ImageView downloadFileBtn;
  @BindView(R.id.delete_file_btn)
  ImageView deleteFileBtn;
  @BindView(R.id.date)
  TextView dateTv;
  @BindView(R.id.date_layout)
  RelativeLayout dateLayout;
  private CloudStorageFileAdapter cloudStorageFileAdapter;
  /**
   * Shared with the adapter by reference: it is changed in place and followed by notify calls, and
   * is never reassigned, so the adapter always sees the current rows.
   */
  private List<CloudStorageFileItem> cloudStorageFileList = new ArrayList<>();
  private View emptyView;
  private TextView emptyViewTv;
  /**
   * Page of the latest request. Reset to 1 by onRefresh and by a new time range, incremented on
   * load-more, and stepped back by one when a request above page 1 fails.
   */
  private int PAGE = 1;
  private Camera mCamera;
  /**
   * Each Subscription is kept so a repeated request can drop its predecessor and onDestroyView can
   * drop all four.
   */
  private Subscription getFileObservable = null;
  private Subscription deleteObservable = null;
  private Subscription downloadObservable = null;
  private Subscription fileDownloadObservable = null;
  private CloudStorageFragmentEventCallback fragmentCallback;
  /**
   * isFirstDownload and isFirstDelete make each statistics event fire at most once per fragment
   * instance.
   */
  private boolean isFirstDownload = true;
  private boolean isFirstDelete = true;
  /**
   * Range text in localDateFormat; getCameraCloudStorageFile parses both back with that pattern,
   * so whatever is assigned here must match it.
   */
  private String startTime;
  private String endTime;
  private String localDateFormat;

  /**
   * Returns the live list, not a copy, so callers see and can change the same items the adapter
   * shows.
   */
  public List<CloudStorageFileItem> getCloudStorageFileList() {
    return cloudStorageFileList;
  }

  public void setFragmentCallback(CloudStorageFragmentEventCallback fragmentCallback) {
    this.fragmentCallback = fragmentCallback;
  }

  @Override protected View getRootView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_cloud_storage_file, container, false);
  }

  /**
   * Wires the list, its empty view and listeners, then sets the range to the whole of today and
   * starts the first fetch.
   */
  @Override protected void initView() {
    cloudStorageFileRecyclerView.setHasFixedSize(true);
    WrapContentLinearLayoutManager mLayoutManager =
        new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    cloudStorageFileRecyclerView.setLayoutManager(mLayoutManager);
    cloudStorageFileRecyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    cloudStorageFileAdapter = new CloudStorageFileAdapter(this, cloudStorageFileList);
    cloudStorageFileRecyclerView.setAdapter(cloudStorageFileAdapter);
    emptyView = LayoutInflater.from(getActivity())
        .inflate(R.layout.empty_view, cloudStorageFileRecyclerView, false);
    emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
    emptyViewTv.setText(getString(R.string.hint_select_req_time));
    RxView.visibility(emptyViewTv).call(true);
    cloudStorageFileAdapter.setEmptyView(emptyView);
    cloudStorageFileAdapter.isUseEmpty(true);//false时不显示空白视图
    cloudStorageFileRecyclerView.addOnItemTouchListener(mRecyclerViewListener);
    cloudStorageFileAdapter.setOnLoadMoreListener(this,
        cloudStorageFileRecyclerView);//必须在recyclerView设置adapter方法后执行
    cloudStorageFileAdapter.openLoadAnimation(
        BaseQuickAdapter.SCALEIN);  //设置加载动画
    if (cloudStorageFileSwipeLayout != null) {
      cloudStorageFileSwipeLayout.setOnRefreshListener(this);
      if (getActivity() != null) {
        cloudStorageFileSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tool_bar));
      }
    }
    setRxClick();
    cloudStorageFileAdapter.setEnableLoadMore(true);
    // One Calendar is reused: getCurDate mutates it, so after both calls it holds today at
    // 23:59:59; only its date part is shown in dateTv.
    Calendar calendar = Calendar.getInstance();
    // Chinese locales get year-first patterns, others month-first; the same test picks the label
    // pattern below.
    if (DeviceUtil.isChinese(getActivity())) {
      localDateFormat = "yyyy/MM/dd HH:mm";
    } else {
      localDateFormat = "MM/dd/yyyy HH:mm";
    }
    // Gives today 00:00 to today 23:59 in localDateFormat; the pattern has no seconds, so the :59
    // seconds are dropped.
    startTime = DateUtil.formatDate(getCurDate(calendar, 0, 0, 0), localDateFormat);
    endTime = DateUtil.formatDate(getCurDate(calendar, 23, 59, 59), localDateFormat);
    String s;
    if (DeviceUtil.isChinese(getActivity())) {
      s = "yyyy/MM/dd";
    } else {
      s = "MM/dd/yyyy";
    }
    dateTv.setText(DateUtil.formatDate(calendar.getTime(),s));
    // First page load; onRefresh uses emptyViewTv and the adapter, so it has to stay after their
    // setup.
    onRefresh();
  }

  /**
   * Sets the time of day on the given calendar in place and returns that instant; milliseconds are
   * left unchanged.
   */
  private Date getCurDate(Calendar calendar, int hourOfDay, int min, int sec) {
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, min);
    calendar.set(Calendar.SECOND, sec);
    return calendar.getTime();
  }

  /**
   * Every request builder reads mCamera without a null check, so this must run before the first
   * fetch.
   */
  @Override protected void initData() {
    mCamera = BaseApplicationLike.getInstance().getCurCamera();
  }

  /**
   * Drops all four pending subscriptions so their callbacks stop, then empties the shared list.
   */
  @Override public void onDestroyView() {
    unSubscribeObservable();
    if (isVisible()) {
      cloudStorageFileRecyclerView.setAdapter(null);
      cloudStorageFileRecyclerView = null;
      cloudStorageFileAdapter = null;
    }
    cloudStorageFileList.clear();
    super.onDestroyView();
  }

  private void unSubscribeObservable() {
    unSubscribe(getFileObservable);
    unSubscribe(deleteObservable);
    unSubscribe(downloadObservable);
    unSubscribe(fileDownloadObservable);
  }

  /**
   * Click streams for the two edit-mode buttons, the empty view and the date bar; the date bar
   * takes one click per two seconds, so a quick double tap opens a single picker.
   */
  private void setRxClick() {
    RxView.clicks(downloadFileBtn).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        downLoadFile();
      }
    });
    RxView.clicks(deleteFileBtn).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        deleteFile();
      }
    });
    RxView.clicks(emptyView).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        // Tapping the empty view acts as a retry, but only while the swipe layout is bound.
        if (cloudStorageFileSwipeLayout != null) {
          cloudStorageFileSwipeLayout.setRefreshing(true);
          onRefresh();
        }
      }
    });
    RxView.clicks(dateLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        showTimePicker();
      }
    });
  }

  /**
   * The picker opens only outside edit mode, so the range cannot change while rows are selected.
   */
  private void showTimePicker() {
    if (!Config.isEditMsg()) {
      CloudStorageTimeFilterPopWindow dtimStrengthPopView = new CloudStorageTimeFilterPopWindow(getActivity(), CLOUD_STORAGE_CYCLE_TIME);
      dtimStrengthPopView.setOnConfirmListener(new CloudStorageTimeFilterPopWindow.OnConfirmListener() {
        @Override public void onClick(String sTime, String eTime) {
          // Logs the range being replaced, since the assignment comes after.
          Logger.d("CloudStorageFileFragment--startTime = " + startTime + " ; endTime = " + endTime);
          startTime = sTime;
          endTime = eTime;
          // The label now shows the chosen range instead of a single date.
          dateTv.setText(startTime + "--" + endTime);
          // A new range restarts at page 1 with an empty list; unlike onRefresh this skips the
          // network check and the swipe spinner.
          PAGE = 1;
          cloudStorageFileList.clear();
          cloudStorageFileAdapter.notifyDataSetChanged();
          getCameraCloudStorageFile();
        }
      });
      dtimStrengthPopView.showPop(dateTv);
    }
  }

  //下载
  private void downLoadFile() {
    // Gathers the rows flagged in edit mode: none gives a pick-one toast, more than three gives a
    // limit toast, and one to three are handed to the download screen.
    final ArrayList<CloudStorageFileItem> selectArray = new ArrayList<>();
    for (CloudStorageFileItem item : cloudStorageFileList) {
      if (item.isEditStatus()) {
        selectArray.add(item);
      }
    }
    if (!ListUtil.isEmpty(selectArray)) {
      if (selectArray.size() > 3) {
        showShortToast(R.string.cloud_storage_download_max);
      } else {
        // Leaves edit mode before launching: host toolbar, static Config flags, refresh and
        // load-more, then the selection UI.
        fragmentCallback.updateStatus(false);
        Config.setPhotoMode(Config.PHOTO_MODE_NORMAL);
        Config.setIsEditMsg(false);
        Config.setIsSelectAll(false);
        cloudStorageFileSwipeLayout.setEnabled(false);
        cloudStorageFileAdapter.setEnableLoadMore(false);
        cloudStorageFileAdapter.setShowSelected(false);
        cloudStorageFileAdapter.notifyDataSetChanged();
        if (isFirstDownload) {
          isFirstDownload = false;
          MtaUtil.statisticsWithNameMidGid(mCamera, "CloudStorageDownload");
        }
        Intent intent = new Intent(getActivity(), CloudStorageDownLoadActivity.class);
        Bundle bundle = new Bundle();
        // The selected items travel as a parcelable list under this key.
        bundle.putParcelableArrayList("cloud_storage_download_list", selectArray);
        intent.putExtras(bundle);
        startActivity(intent);
        // Clears every row's edit flag so the selection does not carry over once the user comes
        // back.
        cloudStorageFileCancelEdit();
      }
    } else {
      showShortToast(R.string.choose_one_please);
    }
  }

  private void deleteFile() {
    final List<String> deleteFileIdList = new ArrayList<>();
    for (CloudStorageFileItem item : cloudStorageFileList) {
      if (item.isEditStatus()) {
        deleteFileIdList.add(item.getId());
      }
    }
    if (ListUtil.isEmpty(deleteFileIdList)) {
      showShortToast(R.string.choose_one_please);
    } else {
      showDeleteDialog(deleteFileIdList);
    }
  }

  //cloudStorageVideo file download
  public void downloadCloudStorageVideoFile(final String videoPath, String bucketName, String endpoint) {
    // Drops the URL lookup and the download still pending from an earlier click, so an old one
    // cannot start a second download or play its file.
    unSubscribe(downloadObservable);
    unSubscribe(fileDownloadObservable);
    // Each download may use up to five threads and ten retries.
    final RxDownload rxDownload = RxDownload.getInstance().maxThread(5).maxRetryCount(10);
    // Asks the OSS manager for a fetchable URL for the object; the download starts only after that
    // URL arrives.
    final Observable<String>
        urlObservable = OSSManager.getOSSManager().getObjectRequestUrl(videoPath, bucketName, endpoint);
    downloadObservable = urlObservable.subscribe(new Action1<String>() {
      @Override public void call(final String ossurl) {
        Logger.d("RecordPlayActivity--OSS url=" + ossurl);
        // The file is saved in the cloud_storage_cache folder under a name derived from the remote
        // path; a row tap checks that same saveName before downloading again.
        String path = Config.getCloudStorageOrLiteOSCacheDir(getActivity(), "cloud_storage_cache");
        final String saveName = StringUtils.convertFileName(videoPath);
        // An empty derived name leaves nothing to save, so playback is abandoned with an error
        // toast.
        if (!TextUtils.isEmpty(saveName)) {
          Logger.d("fileName -----> " + saveName);
          fileDownloadObservable = rxDownload.download(
              ossurl,
              saveName,
              path)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Subscriber<DownloadStatus>() {
                    // Playback starts only after the whole file is written and the lookup by name
                    // finds it; onNext progress is ignored.
                    @Override public void onCompleted() {
                      String file = FileUtils.cloudStorageFileIsExist(saveName);
                      if (!isFinishing() && fragmentCallback != null && file != null) {
                        fragmentCallback.startVideo(file);
                      }
                    }

                    // Hides the loading indicator that the row tap started.
                    @Override public void onError(Throwable e) {
                      if (!isFinishing()) {
                        showShortToast(getString(R.string.cloud_storage_play_error));
                        fragmentCallback.videoHideLoading();
                      }
                    }

                    @Override public void onNext(DownloadStatus o) {

                    }
                  }
              );
        } else {
          if (!isFinishing()) {
            showShortToast(getString(R.string.cloud_storage_play_error));
            fragmentCallback.videoHideLoading();
          }
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        showShortToast(R.string.cloud_storage_play_error);
        if (!isFinishing()) {
          fragmentCallback.videoHideLoading();
        }
        Logger.d("throwable --- " + throwable.toString());
      }
    });
  }

  /**
   * Converts the local-format range to yyyy-MM-dd HH:mm for the server, so both locale formats
   * send the same shape of text.
   */
  private void getCameraCloudStorageFile() {
    final String standardDateFormat = "yyyy-MM-dd HH:mm";
    Date startDate = DateUtil.parseDate(startTime, localDateFormat);
    String standardStartTime = DateUtil.formatDate(startDate, standardDateFormat);
    Date endDate = DateUtil.parseDate(endTime, localDateFormat);
    String standardEndTime = DateUtil.formatDate(endDate, standardDateFormat);
    // Only one page request is live: a newer call drops the older one, so a slow earlier page
    // cannot land after a later one.
    unSubscribe(getFileObservable);
    getFileObservable =
        CloudStorageFileRequest(String.valueOf(PAGE), String.valueOf(SIZE), standardStartTime, standardEndTime).subscribe(new Action1<String>() {
          @Override public void call(String result) {
            Logger.d("result : " + result);
            // Gestures are re-enabled before parsing, even if the fragment is no longer visible.
            resetLoaMoreRefreshStatus();
            if (isVisible()) {
              List<CloudStorageFileItem> list = JsonParser.parseCloudStorageFileList(result);
              // A non-empty page is appended; an empty page marks the end of paging.
              if (!ListUtil.isEmpty(list)) {
                cloudStorageFileAdapter.loadMoreComplete();
                if (ListUtil.isEmpty(cloudStorageFileList)) {
                  cloudStorageFileList.addAll(list);
                } else {
                  // Later pages keep only items strictly older than the current last row. E.g.
                  // with the last row at 10:05, a 10:05 or 10:06 item on the next page is treated
                  // as overlap and dropped, while 10:04 is kept.
                  int size = cloudStorageFileList.size();
                  final long lastTime =
                      DateUtil.parseDate(cloudStorageFileList.get(size - 1).getTime()).getTime();
                  Observable.from(list)
                      .filter(new Func1<CloudStorageFileItem, Boolean>() {//只保留早于当前最后一条的item
                        @Override public Boolean call(CloudStorageFileItem item) {
                          long time = DateUtil.parseDate(item.getTime()).getTime();
                          return time < lastTime;
                        }
                      })
                      .subscribe(new Action1<CloudStorageFileItem>() {
                        @Override public void call(CloudStorageFileItem item) {
                          cloudStorageFileList.add(item);
                        }
                      });
                }
              } else {
                cloudStorageFileAdapter.loadMoreEnd();
              }
              // Runs after every page, deduplicating the whole list again, not just the new rows.
              handleFileList();
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            Logger.e(throwable.toString());
            // Stepping PAGE back makes the next load-more retry the failed page; page 1 stays at
            // 1.
            if (PAGE > 1) {
              PAGE = PAGE - 1;
            }
            if (isVisible()) {
              // The failure text replaces the empty view only when nothing is listed; otherwise
              // the rows stay and the footer shows a failed load.
              if (ListUtil.isEmpty(cloudStorageFileList)) {
                emptyViewTv.setText(getString(R.string.get_failed));
                cloudStorageFileAdapter.isUseEmpty(true);
                cloudStorageFileAdapter.notifyDataSetChanged();
              }
              resetLoaMoreRefreshStatus();
              cloudStorageFileAdapter.loadMoreFail();
            }
          }
        });
  }

  /**
   * Clears the list and the recycled view pool so no stale rows are rebound.
   */
  private void clearAllNotify() {
    cloudStorageFileList.clear();
    if (isVisible()) {
      cloudStorageFileRecyclerView.getRecycledViewPool().clear();
    }
    cloudStorageFileAdapter.notifyDataSetChanged();
  }

  /**
   * Offline: stops the spinner, empties the list and shows the disconnect text plus a toast.
   * Online: resets to page 1 and disables load-more while the first page loads, so a page-2
   * request cannot start alongside it.
   */
  @Override public void onRefresh() {
    if (!NetUtils.isNetworkConnected()) {
      cloudStorageFileSwipeLayout.setRefreshing(false);
      clearAllNotify();
      emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
      cloudStorageFileAdapter.isUseEmpty(true);
      showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
    } else {
      PAGE = 1;
      cloudStorageFileAdapter.loadMoreComplete();
      cloudStorageFileAdapter.setEnableLoadMore(false);
      // The empty view stays hidden while loading; handleFileList or the error handler turns it
      // back on when the list ends up empty.
      cloudStorageFileAdapter.isUseEmpty(false);
      cloudStorageFileList.clear();
      cloudStorageFileAdapter.notifyDataSetChanged();
      if (cloudStorageFileSwipeLayout != null) {
        cloudStorageFileSwipeLayout.setRefreshing(true);
      }
      getCameraCloudStorageFile();
    }
  }

  /**
   * Pull-to-refresh is disabled while a page loads. The fetch runs one second later, posted on the
   * list, and is skipped if the host is finishing by then.
   */
  @Override public void onLoadMoreRequested() {
    if (isVisible()) {
      if (cloudStorageFileSwipeLayout != null) {
        if (cloudStorageFileSwipeLayout.isRefreshing()) {
          cloudStorageFileSwipeLayout.setRefreshing(false);
        }
        cloudStorageFileSwipeLayout.setEnabled(false);
      }
      if (cloudStorageFileRecyclerView != null) {
        cloudStorageFileRecyclerView.postDelayed(new Runnable() {
          @Override public void run() {
            if (!isFinishing()) {
              PAGE++;
              if (cloudStorageFileAdapter != null && cloudStorageFileAdapter.isLoading()) {
                cloudStorageFileAdapter.setEnableLoadMore(false);
              }
              getCameraCloudStorageFile();
            }
          }
        }, 1000);
      }
    }
  }

  /**
   * Builds the paged request from the current camera's uid and master id plus the logged-in user's
   * name and token.
   */
  private Observable<String> CloudStorageFileRequest(String page, String size, String sTime, String eTime) {
    return ApiHttp.getInstance()
        .cameraCloudStorageFileDownloadWithDate(mCamera.getUid(), String.valueOf(mCamera.getMasterId()),
            AppConfig.getUserName(), AppConfig.getLoginToken(), page, size, sTime, eTime);
  }

  /**
   * Called by both the success and failure handlers to re-enable load-more and pull-to-refresh and
   * stop the spinner.
   */
  private void resetLoaMoreRefreshStatus() {
    cloudStorageFileAdapter.setEnableLoadMore(true);
    if (cloudStorageFileSwipeLayout != null) {
      cloudStorageFileSwipeLayout.setEnabled(true);
      cloudStorageFileSwipeLayout.setRefreshing(false);
    }
  }

  /**
   * Rebuilds the list keeping only the first item for each timestamp, checking each item against
   * those already kept. E.g. A(time t, id 1), B(t, id 2), C(t, id 1): A is kept; B repeats t with
   * a new id, so a bulk delete for id 2 goes to the server; C repeats id 1 and is dropped with no
   * request.
   */
  private void handleFileList() {
    if (ListUtil.isEmpty(cloudStorageFileList)) {
      emptyViewTv.setText(getString(R.string.no_data));
      cloudStorageFileAdapter.isUseEmpty(true);
    } else {
      // Works on a copy because the filter reads cloudStorageFileList as the growing set of kept
      // items while the copy is iterated.
      List<CloudStorageFileItem> tempList = new ArrayList<>(cloudStorageFileList);
      cloudStorageFileList.clear();
      Observable.from(tempList).filter(new Func1<CloudStorageFileItem, Boolean>() {
        @Override public Boolean call(CloudStorageFileItem cloudStorageFileItem) {//过滤掉每秒中多余的
          boolean repeat = false;
          String time = cloudStorageFileItem.getTime();
          String id = cloudStorageFileItem.getId();
          // Items with an empty time or id are never treated as repeats and are always kept.
          if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(id)) {
            for (CloudStorageFileItem item : cloudStorageFileList) {
              if (time.equals(item.getTime())) {
                repeat = true;
                if (!id.equals(item.getId())) {
                  // The server delete's result is ignored and its errors are only logged; the item
                  // leaves the local list either way.
                  ApiHttp.getInstance()
                      .cameraCloudStorageFileDelBulk(mCamera.getUid(), mCamera.getMasterId(),
                          new Gson().toJson(new String[] { id }), AppConfig.getUserName(),
                          AppConfig.getLoginToken()).subscribe(new Action1<String>() {
                    @Override public void call(String s) {

                    }
                  }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                      Logger.e(throwable, "CloudStorageFileFragment handleFileList cameraCloudStorageFileDelBulk");
                    }
                  });
                }
              }
            }
          }
          return !repeat;
        }
      }).subscribe(new Action1<CloudStorageFileItem>() {
        @Override public void call(CloudStorageFileItem cloudStorageFileItem) {
          cloudStorageFileList.add(cloudStorageFileItem);
        }
      }, new Action1<Throwable>() {
        @Override public void call(Throwable throwable) {
          Logger.e(throwable, "CloudStorageFileFragment handleFileList add ");
        }
      });
    }
    // Notifies for both branches, including the no-data empty view.
    cloudStorageFileAdapter.notifyDataSetChanged();
  }

  /**
   * Hides the operation bar, turns off the selection UI and re-enables both gestures. Setting
   * isSelectAll to true first makes cloudStorageFilePickAll set every edit flag to false and then
   * flip isSelectAll back to false.
   */
  public void cloudStorageFileCancelEdit() {
    Logger.d("CloudStorageFileFragment cancel Edit");
    RxView.visibility(cloudStorageOperation).call(false);
    // Photo mode follows Config.isEditMsg, which this method does not change.
    Config.setPhotoMode(Config.isEditMsg() ? Config.PHOTO_MODE_PICK : Config.PHOTO_MODE_NORMAL);
    cloudStorageFileAdapter.setShowSelected(false);
    cloudStorageFileSwipeLayout.setEnabled(true);
    cloudStorageFileAdapter.setEnableLoadMore(true);
    Config.setIsSelectAll(true);
    cloudStorageFilePickAll();
  }

  /**
   * Refuses to enter edit mode while a refresh or page load is running and tells the host to keep
   * its normal toolbar; otherwise shows selection boxes and locks both gestures.
   */
  public void cloudStorageFileEdit() {
    Logger.d("CloudStorageFileFragment start Edit");
    if (cloudStorageFileSwipeLayout.isRefreshing() || cloudStorageFileAdapter.isLoading()) {
      showShortToast(R.string.request_data_ing);
      fragmentCallback.updateStatus(false);
    } else {
      fragmentCallback.updateStatus(true);
      RxView.visibility(cloudStorageOperation).call(true);
      Config.setIsSelectAll(false);
      Config.setPhotoMode(Config.isEditMsg() ? Config.PHOTO_MODE_PICK : Config.PHOTO_MODE_NORMAL);
      cloudStorageFileAdapter.setShowSelected(true);
      cloudStorageFileSwipeLayout.setEnabled(false);
      cloudStorageFileAdapter.setEnableLoadMore(false);
      cloudStorageFileAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Toggles selection. When isSelectAll is false, every row is flagged and the flag becomes true;
   * when it is true, every flag is cleared and it becomes false, so two calls select all and then
   * clear all.
   */
  public void cloudStorageFilePickAll() {
    Logger.d("CloudStorageFileFragment pickAll");
    for (CloudStorageFileItem item : cloudStorageFileList) {
      item.setEditStatus(!Config.isSelectAll());
    }
    cloudStorageFileAdapter.notifyDataSetChanged();
    Config.setIsSelectAll(Config.isSelectAll() ? false : true);
  }

  /**
   * The bulk-delete request is built before the dialog but subscribed only when the user confirms.
   */
  private void showDeleteDialog(final List<String> list) {
    if (isFirstDelete) {
      isFirstDelete = false;
      MtaUtil.statisticsWithNameMidGid(mCamera, "CloudStorageDelete");
    }
    final Observable<String>
        observable = ApiHttp.getInstance()
        .cameraCloudStorageFileDelBulk(mCamera.getUid(), mCamera.getMasterId(), new Gson().toJson(list),
            AppConfig.getUserName(), AppConfig.getLoginToken());
    if (getActivity() != null) {
      MaterialDialog dialog_delete =
          new MaterialDialog.Builder(getActivity()).title(R.string.delete_video)
              .content(R.string.is_delete_video)
              .positiveText(R.string.confirm)
              .negativeText(R.string.cancel)
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                  showLoading();
                  if (observable != null) {
                    deleteObservable = observable.subscribe(new Action1<String>() {
                      @Override public void call(String result) {
                        Logger.d(result);
                        // Type 0 is handled as success; any other type shows the failure toast.
                        if (JsonParser.getType(result) == 0) {
                          showShortToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                          Config.setIsSelectAll(true);
                          cloudStorageFilePickAll();
                          Config.setIsEditMsg(false);
                          Config.setPhotoMode(Config.PHOTO_MODE_NORMAL);
                          cloudStorageFileAdapter.setEnableLoadMore(true);
                          cloudStorageFileSwipeLayout.setEnabled(true);
                          cloudStorageFileAdapter.setShowSelected(false);
                          cloudStorageFileAdapter.notifyDataSetChanged();
                          fragmentCallback.updateStatus(false);
                          if (!ListUtil.isEmpty(list)) {
                            // If fewer ids were deleted than rows are listed, each matching row is
                            // removed in place with an animation; otherwise the list is reloaded
                            // from page 1.
                            if (list.size() < cloudStorageFileList.size()) {//防止数据比较少时候集合为空
                              Observable.from(list).observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Action1<String>() {
                                    @Override public void call(String id) {
                                      int size = cloudStorageFileList.size();
                                      // Each id removes at most its first matching row; size is
                                      // read again for each id because earlier removals shrink the
                                      // list.
                                      for (int i = 0; i < size; i++) {
                                        if (id.equals(cloudStorageFileList.get(i).getId())) {
                                          cloudStorageFileList.remove(i);
                                          cloudStorageFileAdapter.notifyItemRemoved(i);
                                          break;
                                        }
                                      }
                                    }
                                  });
                            } else {
                              onRefresh();
                            }
                          } else {
                            onRefresh();
                          }
                        } else {
                          showShortToast(getString(R.string.delete_failed));
                        }
                        // Runs for both successful and failed responses, restoring the non-edit
                        // state and clearing selections.
                        cloudStorageFileCancelEdit();
                        hideLoading();
                      }
                    }, new Action1<Throwable>() {
                      @Override public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                        cloudStorageFileCancelEdit();
                        hideLoading();
                        showShortToast(getString(R.string.delete_failed));
                      }
                    });
                  }
                }
              })
              .build();
      // The dialog shows only while the host is not finishing, has window focus, and this dialog
      // is not already showing.
      if (!isFinishing() && getActivity().hasWindowFocus() && !dialog_delete.isShowing()) {
        dialog_delete.show();
      }
    }
  }

  /**
   * Normal mode marks the tapped row as playing, then plays a cached file or starts a download;
   * pick mode toggles that row's selection and rebinds only that row.
   */
  private OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
    @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (!ListUtil.isEmpty(cloudStorageFileList)) {
        int mode = Config.getPhotoMode();
        CloudStorageFileItem
            fileItem = cloudStorageFileList.get(position);
        if (mode == Config.PHOTO_MODE_NORMAL) {
          if (fragmentCallback != null) {
            fragmentCallback.videoLoading();
            fragmentCallback.stopVideo();
          }
          for (CloudStorageFileItem item : cloudStorageFileList) {
            item.setPlayStatus(false);
          }
          fileItem.setPlayStatus(true);
          cloudStorageFileAdapter.notifyDataSetChanged();
          final String saveName = StringUtils.convertFileName(fileItem.getVideoPath());
          if (TextUtils.isEmpty(saveName)) {
            if (fragmentCallback != null) {
              fragmentCallback.videoHideLoading();
            }
            return;
          }
          String path = FileUtils.cloudStorageFileIsExist(saveName);
          if (path != null) {
            Logger.d("jcVideo path ---> " + path);
            // A cached file wins, so any lookup or download left from an earlier tap is dropped
            // before it can start a second video.
            unSubscribe(downloadObservable);
            unSubscribe(fileDownloadObservable);
            if (fragmentCallback != null) {
              fragmentCallback.startVideo(path);
            }
          } else {
            Logger.d("jcVideo path is null");
            downloadCloudStorageVideoFile(fileItem.getVideoPath(), fileItem.getBucket_name(),
                fileItem.getEnd_point());
          }
        } else if (mode == Config.PHOTO_MODE_PICK) {
          fileItem.setEditStatus(fileItem.isEditStatus() ? false : true);
          cloudStorageFileAdapter.notifyItemChanged(position, "");
        }
      }
    }
  };
}
