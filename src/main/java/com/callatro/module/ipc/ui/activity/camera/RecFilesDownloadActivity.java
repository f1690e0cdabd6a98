/*
 * Downloads recorded videos from the current IOTC camera into a per-camera folder as .avi files,
 * and lists, plays and deletes the files already there. Rows come from a playback list passed in
 * the launch intent or, without one, from the .avi files on disk. For the row at layoutPosition,
 * sendRecordRequest sends command 33909. The reply reaches the handler in registerDownloadEvent,
 * which runs startDownload to read the file over an RDT channel and hands status beans to
 * updateDownloadView, which on a final status calls playNextFile to request the next row.
 * layoutPosition, loadFinished, sequential, downloadStopped and rdtId are shared by these
 * callbacks and by the back, quit and destroy handlers.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.common.bus.RxBus;
import app.core.lib.common.callback.CameraInfoCallback;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import app.core.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.core.module.ipc.R;
import app.cloudstorage.CapacityTextUtil;

import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlPlayback;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlRecfileDownload;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.SimplePlayActivity;
import com.callatro.module.ipc.adapter.RecFilesDownloadFileAdapter;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.RDTAPIs;

import g.d_2;
import g.j;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself with the camera as an IOTC listener in initViews and unregisters
 * in onDestroy, so IOCtrl send results for this camera reach the callbacks below.
 */
public class RecFilesDownloadActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {
	@BindView(IdRes.ipc_toolbar_back) ImageView toolbarBack;
	@BindView(IdRes.ipc_toolbar_title) TextView toolbarTitle;
	@BindView(IdRes.cloud_storage_size) TextView sdCradSize;
	
	@BindView(IdRes.cloud_storage_operate_cancel) TextView dowloadFileCancel;
	@BindView(IdRes.cloud_storage_operate_pick_all) TextView downloadFilePickAll;
	@BindView(IdRes.cloud_storage_operate_delete) ImageView downloadFiledDelete;
	@BindView(IdRes.download_file_edit) ImageView downloadFileEdit;
	private RecFilesDownloadFileAdapter adapter;
	@BindView(IdRes.cloud_storage_download_rv) RecyclerView downloadRecyclerView;
	private WrapContentLinearLayoutManager layoutManager;
	
	private TextView emptyViewText;
	private boolean editMode = false;    // 是否编辑模式
	private boolean allSelected = false; // 是否全选
	/**
	 * List的容量如果没有事先设置，List动态增长的缓冲策略是根据需要加一半
	 */
	private List<DownloadRecFilesBean> downloadFiles = new ArrayList<>();
	/**
	 * Selection state for edit mode, keyed by position in downloadFiles and shared with the
	 * adapter; it is cleared on cancel, delete and destroy, and its positions must match the
	 * current list.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	private Camera camera = null; //IOTC Camera
	private g.k downloadSubscription;
	/**
	 * Size of the one reusable read buffer in startDownload: 1024 * 100 = 102400 bytes, also
	 * passed as the maximum length to each RDT_Read.
	 */
	private int bufferSize = 1024 * 100;
	/**
	 * It starts true and is set false only when a download reply with value 1 arrives. The quit
	 * dialog and onDestroy set it true again, so a running data loop stops at its next condition
	 * check.
	 */
	private boolean downloadStopped = true;
	private SMsgAVIoctrlRecfileDownload recFileDownload = null;
	/**
	 * RDT channel id from RDT_Create. It stays -1 until a download creates a channel, and the quit
	 * dialog and onDestroy reuse it to write STOP and destroy the channel.
	 */
	private int rdtId = -1;
	/**
	 * Base name, without .avi, of the file being downloaded, taken from the start time of the
	 * latest reply with value 1; startDownload and the quit dialog both build the local path from
	 * it.
	 */
	private String recordFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().pushActivity(this);
	}
	
	@Override
	protected int getLayoutResId() {
		return LayoutRes2.activity_recfiles_download;
	}
	
	@Override
	protected void initViews() {
		// The camera is looked up once. The adapter must already exist here because its save path
		// is set from the camera uid, and loadPlaybackData below needs the camera for the download
		// path.
		if (camera == null) {
			//获取当前操作的设备
			camera =  BaseApplication.getInstance().getCurrentCamera();
			camera.registerIOTCListener(this);
			adapter.setSavePath(camera.getUid());
			FileUtils.getOrCreateDirPath(BaseApplication.getInstance().getAppComponent().getRootPath() +
					File.separator + PathUtils.toDirName(camera.getUid()), this);
		}
		
		// Builds the rows and, when a playback list was passed in, starts requesting the first
		// file.
		loadPlaybackData();

	}
	
	@Override
	protected void initData() {
		toolbarTitle.setText(getString(R.string.cloud_storage_download_video));
		sdCradSize.setText(CapacityTextUtil.formatCapacity(this));
		b.k.a.b.a_2.d(downloadFileEdit).call(false);
		
		//设置RecyclerView布局
		layoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
		downloadRecyclerView.setLayoutManager(layoutManager);
		//设置Item分割线
		downloadRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// 1. 设置适配器
		adapter = new RecFilesDownloadFileAdapter(downloadFiles, checkedStates,this);
		downloadRecyclerView.setAdapter(adapter);
		// 2. 设置item点击事件
		downloadRecyclerView.addOnItemTouchListener(itemClickListener);
		final View customView = LayoutInflater.from(this).inflate(LayoutRes2.common_empty_view, downloadRecyclerView, false);
		emptyViewText = customView.findViewById(IdRes.empty_view_tv);
		b.k.a.b.a_2.h(emptyViewText).call(true);
		//数据列表为空时显示的空视图
		adapter.setEmptyView(customView);
		
		//注册录像下载事件
		registerDownloadEvent();
		bindClickEvents();
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			// Outside edit mode a tap acts on the file: play it when finished, retry it when
			// failed, otherwise report that it is still downloading.
			if (!editMode) {
				if (!ListUtils.isEmpty(downloadFiles) && camera != null) {
					File f = new File(RecordStorage.getDownloadRecordPath(camera.getUid()).concat(File.separator)
							.concat(downloadFiles.get(position).getSaveName()));
					f_2.b("RecFilesDownloadActivity--onSimpleItemClick-->f.getAbsolutePath()-->" + f.getAbsolutePath());
					int downLoadStatus = downloadFiles.get(position).getDownloadStatus();
					// Status 1 means downloaded and 2 means failed; any other value, such as 0 for
					// a row pending or in progress, falls to the last branch.
					if (downLoadStatus == 1) {
						//开启新Activity播放视频
						Intent mediaPlayIntent = new Intent(RecFilesDownloadActivity.this, SimplePlayActivity.class);
						mediaPlayIntent.putExtra("url", f.getAbsolutePath());
						mediaPlayIntent.putExtra("fileName", f.getName());
						RecFilesDownloadActivity.this.startActivity(mediaPlayIntent);
					} else if (downLoadStatus == 2) {
						//下载失败的文件, 先删除本地文件
						if (f.exists()) {
							//判断 file 是否是文件夹或文件，并删除
							FileUtils.deleteQuietly(f);
						}
						//重新下载
						downloadFiles.get(position).setNeedDownload(true);
						// A retry starts only when no download run is active; otherwise the row is
						// just marked as needing download. sequential is cleared so playNextFile
						// stops after this one file, and layoutPosition points at the tapped row,
						// which sendRecordRequest also uses to index playbackList.
						if (loadFinished) {
							sequential = false;
							layoutPosition = position;
							showProgress();
							//发送获取录像文件下载信息的请求
							sendRecordRequest();
						}
					} else {
						showMessageRes(R.string.running_download);
					}
				}
			} else {
				// In edit mode a tap flips the checked flag for that position;
				// SparseBooleanArray.get returns false for a position never set, so the first tap
				// checks it.
				checkedStates.put(position, !checkedStates.get(position));
				RecFilesDownloadActivity.this.adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * False while a request or transfer for layoutPosition is running. playNextFile sets it true
	 * when nothing more is to be fetched, which enables retries from taps and lets back close the
	 * screen without the quit dialog.
	 */
	private boolean loadFinished = false;
	/**
	 * True while the passed playback list is downloaded in order; a manual retry sets it false, so
	 * playNextFile no longer advances.
	 */
	private boolean sequential = true;
	/**
	 * Index of the row being requested or downloaded. It indexes downloadFiles, playbackList and
	 * the RecyclerView rows at once, which holds because loadPlaybackData adds one row per
	 * playback entry, in the same order, to an empty list.
	 */
	private int layoutPosition;
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * Reads the RecordDownload parcelable list from the intent extras. With a non-empty list it
	 * adds one pending row per recording and requests the first; with no intent, no extras or an
	 * empty list it fills the rows from .avi files already on disk instead.
	 */
	private void loadPlaybackData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				//接收数据
				playbackList = bundle.getParcelableArrayList("RecordDownload");
				if (!ListUtils.isEmpty(playbackList)) {
					f_2.f("RecFilesDownloadActivity--loadData: " + playbackList.toString());
					layoutPosition = 0;
					// 将数据显示在 RecycleView 列表中
					String uid_download_path = RecordStorage.getDownloadRecordPath(camera.getUid());
					for (SMsgAVIoctrlPlayback bean : playbackList) {
						// The name comes from the recording start time, the same way
						// recordFileName plus .avi is built for the saved file, so the row, the
						// file on disk and later lookups by saveName agree.
						String fileName = bean.getStartTime().toFileName() + ".avi";
						DownloadRecFilesBean recordFilesBean = new DownloadRecFilesBean(
								"", true, fileName, uid_download_path, 0, 0);
						recordFilesBean.setNeedDownload(true);
						downloadFiles.add(recordFilesBean);
					}
					// The first request goes out for position 0; later positions follow through
					// playNextFile after each file finishes or fails.
					adapter.notifyDataSetChanged();
					//发送获取录像文件下载信息的请求
					sendRecordRequest();
				} else {
					f_2.f("RecFilesDownloadActivity--loadData: list is null");
					b.k.a.b.a_2.d(downloadFileEdit).call(true);
					refreshFileList();
				}
			} else {
				b.k.a.b.a_2.d(downloadFileEdit).call(true);
				refreshFileList();
			}
		} else {
			b.k.a.b.a_2.d(downloadFileEdit).call(true);
			refreshFileList();
		}
	}
	
	/**
	 * Runs the transfer for recordFileName at layoutPosition. Results reach updateDownloadView as
	 * DownloadRecFilesBean values whose status is 0 during progress, 1 when done and 2 on any
	 * failure.
	 */
	private void startDownload() {
		String uid_download_path = RecordStorage.getDownloadRecordPath(camera.getUid());
		f_2.b("RecFilesDownloadActivity--loadDownloadData-path->" + uid_download_path);
		String fileName = recordFileName + ".avi";
		File f = new File(uid_download_path + File.separator + fileName);
		f_2.b("RecFilesDownloadActivity--loadDownloadData-getAbsolutePath->" + f.getAbsolutePath());
		// A file of the same name already on disk is not fetched again and no RDT channel is
		// opened; updateDownloadView gets a bean from createDownloadBean instead.
		if(f.exists()) {
			f_2.b("RecFilesDownloadActivity--loadDownloadData-->开始下载1"  );
			updateDownloadView(createDownloadBean(fileName));
		} else {
			f_2.b("RecFilesDownloadActivity--loadDownloadData-->开始下载2");
			loadFinished = false;
			// loadFinished stays false while the transfer below runs; each bean passed to the
			// callback given to R goes to updateDownloadView unless the activity is finishing.
			downloadSubscription = d_2.f0(
					new d_2.a_2<DownloadRecFilesBean>() {
						@Override
						public void call(j<? super DownloadRecFilesBean> subscriber) {
							// One buffer is reused for every read, and each read fills at most
							// bufferSize bytes of it.
							byte[] rbuffer = new byte[bufferSize];
							f_2.h("RecordDownloadActivity").i("loadDownloadData ----START---- download!!!!!!!!!!!!!!");
							// A single bean is mutated and re-emitted for every progress step and
							// for the final result.
							DownloadRecFilesBean recordCfsBean = new DownloadRecFilesBean(fileName);
							recordCfsBean.setNeedDownload(true);
							recordCfsBean.setDownloadPercent(0);
							recordCfsBean.setSavePath(uid_download_path);
							recordCfsBean.setDownloadStatus(0);
							int nSID = camera.getIotc_sid();
							f_2.h("RecordDownloadActivity").i("loadDownloadData nSID:" + nSID);
							// A negative session id skips the transfer and reports failure at
							// once.
							if (nSID >= 0) {
								int count = 0;
								// Up to three RDT_Create attempts on the channel id from the
								// download reply. count ends between 1 and 3 and carries into the
								// size-reading loop, so if the channel opens on the second attempt
								// only 8 timeouts remain there.
								do {
									rdtId = RDTAPIs.RDT_Create(nSID, 3000, recFileDownload.getChId());
									f_2.h("RecordDownloadActivity").i("loadDownloadData RDT_Create nRDT_ID:" + rdtId);
									count++;
								} while (rdtId < 0 && count < 3);
								if (rdtId >= 0) {
									//进行下载
									File fDownloadRecfileDir = RecordStorage.getDownloadFile(camera.getUid());
									if (!fDownloadRecfileDir.exists()) {
										if (!fDownloadRecfileDir.mkdirs()) {
											Log.d(recordFileName, "failed to create directory");
										}
									}
									File aviFile = RecordStorage.getDownloadFileWithSuffix(
											camera.getUid(), recordFileName, ".avi");
									f_2.b("RecFilesDownloadActivity--call-创建要下载的文件对象->" + aviFile.getAbsolutePath());

									f_2.h("RecordDownloadActivity").i("loadDownloadData aviFile.getAbsolutePath():" + aviFile.getAbsolutePath());
									FileOutputStream fos;
									// The first message read is parsed as the total file size in
									// decimal text; text that does not parse closes the channel
									// and ends the download as failed before any file is created.
									int fileTotalSize = -1;
									// 先读取文件总大小，超时重试次数沿用创建RDT时的计数
									do {
										int nRead = RDTAPIs.RDT_Read(rdtId, rbuffer, bufferSize, 3000);
										f_2.h("RecordDownloadActivity").i("loadDownloadData RDT_Read nRead:" + nRead);
										if (nRead > 0) {
											byte[] rbuffer2 = new byte[nRead];
											System.arraycopy(rbuffer, 0, rbuffer2, 0, nRead);
											try {
												fileTotalSize = Integer.parseInt(new String(rbuffer2));
											} catch (NumberFormatException e) {
												e.printStackTrace();
												RDTAPIs.RDT_Destroy(rdtId);
												recordCfsBean.setDownloadStatus(2);
												subscriber.onNext(recordCfsBean);
												return;
											}
											f_2.h("RecordDownloadActivity").k("loadDownloadData() nRead=" + nRead + ",fileTotalSize=" + fileTotalSize);
											//通知设备开始发送文件数据
											byte[] sendbuf = "Start".getBytes();
											int nWrite = RDTAPIs.RDT_Write(rdtId, sendbuf, sendbuf.length);
											f_2.h("RecordDownloadActivity").k("loadDownloadData(): nWrite=" + nWrite);
											// Only after the size is known is Start written. A
											// write result above zero resets count for the data
											// loop and leaves this loop; a result of zero or less
											// goes round again and reads another message.
											if (nWrite > 0) {
												count = 0;
												break;
											}
										} else if (nRead == -10007) {
											//读取超时，则重新尝试10次
											count++;
										} else {
											//其他错无需再尝试读取
											RDTAPIs.RDT_Destroy(rdtId);
											recordCfsBean.setDownloadStatus(2);
											subscriber.onNext(recordCfsBean);
											return;
										}
									} while (count < 10);
									
									// Reached with count at 10 when timeouts used up the attempts;
									// the channel is closed and failure reported before any file
									// is created.
									if (count >= 10) {
										//数据读取失败，关闭RDT会话
										RDTAPIs.RDT_Destroy(rdtId);
										recordCfsBean.setDownloadStatus(2);
										subscriber.onNext(recordCfsBean);
										return;
									}
									
									// If the file cannot be opened, fos stays null: data is still
									// read and count reset, but nothing is written, no progress is
									// emitted and nCurFileSize stays at -1 for the end check.
									try {
										fos = new FileOutputStream(aviFile);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										fos = null;
									}
									// Starts at -1, so for a 2000-byte file read as two 1000-byte
									// blocks it goes 999, then 1999.
									int nCurFileSize = -1;
									//正常读取数据
									do {
										int nRead = RDTAPIs.RDT_Read(rdtId, rbuffer, bufferSize, 3000);
										f_2.h("RecordDownloadActivity").k("loadDownloadData(): RDT_Read(.)=" + nRead);
										if (nRead > 0) {
											if (fos != null) {
												try {
													fos.write(rbuffer, 0, nRead);
													//增加写入到本地的文件大小
													nCurFileSize += nRead;
													f_2.h("RecordDownloadActivity").k("loadDownloadData(): curFileSize=" + nCurFileSize);
													// The percent is truncated: with fileTotalSize 2000,
													// nCurFileSize 999 gives 49 and 1999 gives 99. A
													// status 0 bean is emitted after every successful
													// write.
													recordCfsBean.setDownloadPercent((int) ((float) nCurFileSize / (float) fileTotalSize * 100));
													subscriber.onNext(recordCfsBean);
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
											count = 0;   //当前数据刚刚读取过，超时后需要重新尝试读取次数设置为0
											f_2.h("RecordDownloadActivity").k("The file is being read!");
										} else if (nRead == -10007) {
											//读取超时，则重新尝试最大次数为10次
											f_2.h("RecordDownloadActivity").i("IOTCRDTApis.RDT_ER_TIMEOUT");
											count++;
										} else if (nRead == -10006) {
											f_2.h("RecordDownloadActivity").k("The file is Stored!");
											//文件读取完毕,关闭RDT后退出循环
											synchronized (this) {
												if (fos != null) {
													try {
														fos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
												//关闭RDT
												RDTAPIs.RDT_Destroy(rdtId);
											}
											// Success needs the count to be within 5 of the
											// announced size. With 2000 announced and nCurFileSize
											// 1999 the gap is 1 and the status becomes 1; a gap
											// above 5 deletes the partial file and reports status
											// 2.
											if(fileTotalSize-nCurFileSize > 5) {
												FileUtils.deleteQuietly(aviFile);
												recordCfsBean.setDownloadStatus(2);
												subscriber.onNext(recordCfsBean);
											} else {
												recordCfsBean.setDownloadStatus(1);
												subscriber.onNext(recordCfsBean);
											}
											f_2.h("RecordDownloadActivity").k("RDT_Read(.), Session close,=" + nRead);
											// Leaving by break skips the failure block below when
											// count is under 10 and downloadStopped is still
											// false.
											break;
										} else {
											//其他错无需再尝试读取
											count = 10;
										}
									} while ((count < 10 && !downloadStopped));

									// Reached when timeouts or another read error pushed count to
									// 10, or when downloadStopped was set during the transfer; the
									// partial file is removed so a later listing or retry does not
									// find it.
									if (count >= 10 || downloadStopped) {
										//数据读取失败，关闭RDT会话
										RDTAPIs.RDT_Destroy(rdtId);
										if (fos != null) {
											try {
												fos.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										FileUtils.deleteQuietly(aviFile);
										recordCfsBean.setDownloadStatus(2);
										subscriber.onNext(recordCfsBean);
									}
								} else {
									//创建RDT通道失败，关闭RDT会话
									RDTAPIs.RDT_Destroy(rdtId);
									// All RDT_Create attempts failed here, so rdtId is negative.
									recordCfsBean.setDownloadStatus(2);
									subscriber.onNext(recordCfsBean);
								}
							} else {
								recordCfsBean.setDownloadStatus(2);
								subscriber.onNext(recordCfsBean);
							}
						}
					})
					.U(g.r.a_2.c())
					.J()
					.G(g.l.c.a_2.b())
					.R(new g.n.b_2<DownloadRecFilesBean>() {
						@Override
						public void call(DownloadRecFilesBean bean) {
							f_2.h("RecordDownloadActivity").k("loadDownloadData(): onNext " + bean.toString());
							// Beans arriving after the activity starts finishing are dropped, so
							// no row or snackbar is updated on a closing screen.
							if (isFinishing()) {
								return;
							}
							updateDownloadView(bean);
						}
					});
		}
	}
	
	
	/**
	 * 选择全选/取消全选
	 */
	private void toggleSelectAll() {
		// Sets every current position to the opposite of allSelected, then flips the flag: for
		// three unselected rows, positions 0 to 2 become true and allSelected becomes true.
		for (int i = 0, size = downloadFiles.size(); i < size; i++) {
			checkedStates.put(i, !allSelected);
		}
		adapter.notifyDataSetChanged();
		allSelected = !allSelected;
	}

	
	/**
	 * 更新UI
	 */
	private void updateEditUi() {
		b.k.a.b.a_2.h(dowloadFileCancel).call(editMode);
		b.k.a.b.a_2.h(downloadFilePickAll).call(editMode);
		b.k.a.b.a_2.h(downloadFiledDelete).call(editMode);
		b.k.a.b.a_2.h(downloadFileEdit).call(!editMode);
		b.k.a.b.a_2.h(toolbarBack).call(!editMode);
		b.k.a.b.a_2.h(sdCradSize).call(!editMode);
		// The label depends on editMode alone; the pick-all click handler later sets it from
		// allSelected before toggling.
		downloadFilePickAll.setText(getString(editMode ? R.string.choose_all : R.string.cancle_choose_all_1));
	}
	
	/**
	 * 刷新列表数据显示
	 */
	// 遍历指定目录下的下载文件， 更新到RecycleView
	private void refreshFileList() {
		// Adds a row for each .avi file in the camera's download folder; with no such file the
		// empty view shows no_data.
		if (camera != null) {
			List<File> relist = FileUtils.listAviFiles(RecordStorage.getDownloadRecordPath(camera.getUid()));
			if (!ListUtils.isEmpty(relist)) {
				// When rows already exist, the predicate passed to q returns true only for a file
				// whose name matches no saveName among the first count rows, and the callback
				// passed to R adds a row for it; count is taken before any row is added.
				if (!ListUtils.isEmpty(downloadFiles)) {
					final int count = downloadFiles.size();
					//只添加列表中还没有的文件
					d_2.s(relist)
							.q(new g.n.d_2<File, Boolean>() {
								@Override
								public Boolean call(File aviFile) {
									boolean flag = true;
									for (int i = 0; i < count; i++) {
										if (!aviFile.getName().equals(downloadFiles.get(i).getSaveName())) {
											continue;
										} else {
											flag = false;
											break;
										}
									}
									return flag;
								}
							})
							.R(new g.n.b_2<File>() {
								@Override
								public void call(File aviFile) {
									DownloadRecFilesBean bean = createDownloadBean(aviFile.getName());
									downloadFiles.add(bean);
								}
							});
				} else {
					for (File file : relist) {
						DownloadRecFilesBean bean = createDownloadBean(file.getName());
						downloadFiles.add(bean);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				b.k.a.b.a_2.h(downloadFileEdit).call(false);
				emptyViewText.setText(getString(R.string.no_data));
				adapter.isUseEmpty(true);
			}
		}
	}

	/**
	 * Row for a file already on disk: empty path fields, the boolean false, and 1 and 100 as the
	 * last two constructor values, where the pending rows in loadPlaybackData use 0 and 0.
	 */
	private DownloadRecFilesBean createDownloadBean(String saveName) {
		return new DownloadRecFilesBean("", false, saveName, "", 1, 100);
	}

	
	
	/**
	 * 根据新的下载状态信息刷新adapter内指定项的显示
	 *
	 * @param bean 文件下载状态信息对象
	 */
	private void updateDownloadView(DownloadRecFilesBean bean) {
		//获取下载文件所在Item的View对象
		View view = layoutManager.findViewByPosition(layoutPosition);
		// A row scrolled out of view has no View. For the final statuses 1 and 2 the model entry
		// is still updated and playNextFile called, so a sequential run keeps going; status 0
		// updates are dropped.
		if (view == null) {
			f_2.d("CloudStorageDownLoadActivity----- setEvent: View == null");
			int status = bean.getDownloadStatus();
			if (status == 1 || status == 2) {
				downloadFiles.get(layoutPosition).setDownloadStatus(status);
				if (status == 1) {
					downloadFiles.get(layoutPosition).setNeedDownload(false);
				}
				playNextFile();
			}
			return;
		}
		// The bean is shown on the row at layoutPosition, not looked up by name, so layoutPosition
		// must not change while a transfer is reporting.
		TextView tvState = view.findViewById(IdRes.download_status);
		TextView tvPercent = view.findViewById(IdRes.download_percent);
		TextView tvName = view.findViewById(IdRes.download_file_name);
		ProgressBar mProgress = view.findViewById(IdRes.download_progress);
		int downloadStatus = bean.getDownloadStatus();
		switch (downloadStatus) {
			case 0: // 正在下载
				tvPercent.setVisibility(View.VISIBLE);
				tvState.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_downloading));
				break;
			case 1:  // 下载成功
				downloadFiles.get(layoutPosition).setDownloadStatus(1);
				downloadFiles.get(layoutPosition).setNeedDownload(false);
				tvState.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_completed));
				tvPercent.setVisibility(View.GONE);
				SnackBarHelper completedBar = SnackBarHelper.make(toolbarTitle, getString(R.string.cloud_storage_download_completed));
				completedBar.success();
				completedBar.show();
				// After success or failure the next playback entry is requested, so a failed file
				// does not stop a sequential run.
				playNextFile();
				break;
			case 2: // 下载失败
				downloadFiles.get(layoutPosition).setDownloadStatus(2);
				tvState.setText(BaseApplication.getContext().getResources().getString(R.string.cloud_storage_download_failed));
				tvPercent.setVisibility(View.GONE);
				SnackBarHelper failedBar = SnackBarHelper.make(toolbarTitle, getString(R.string.cloud_storage_download_failed));
				failedBar.alert();
				failedBar.show();
				playNextFile();
				break;
			default:
				tvState.setText("");
		}

		// Progress, name and percent text are refreshed for every status, including the final
		// ones.
		mProgress.setMax(100);
		mProgress.setProgress(bean.getDownloadPercent());
		tvName.setText(bean.getSaveName());
		tvPercent.setText(String.valueOf(bean.getDownloadPercent()).concat("%"));
	}

	
	/**
	 * 返回：下载未完成时先确认是否取消下载
	 */
	@Override
	public void onBackPressed() {
		// recFileDownload is set by the first download reply with value 1, so before any transfer
		// starts, back closes the screen directly.
		if (recFileDownload != null && !loadFinished) { // 下载未完成：显示确定取消下载对话框
			showQuitDownloadDialog();
		} else {   // 结束此Activity
			AppManager.getInstance().finishActivity(this);
		}
	}
	
	/**
	 * 确定取消下载对话框
	 */
	private void showQuitDownloadDialog() {
		MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
		builder.j(getString(R.string.cancel_download));
		builder.U(getString(R.string.confirm));
		builder.J(getString(R.string.cancel));
		builder.Q(new MaterialDialog.m() {
			@Override
			public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
				// Setting downloadStopped makes the data loop in startDownload leave at its next
				// condition check and take its failure path.
				downloadStopped = true;
				//断开rx订阅通道
				if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
					unsubscribe(downloadSubscription);
				}
				//异步执行
				d_2.x(1)
						.G(g.r.a_2.c())
						.R(new g.n.b_2<Integer>() {
							@Override
							public void call(Integer integer) {
								//向设备发送停止下载命令
								byte[] sendbuf = "STOP".getBytes();
								// STOP is written on the channel in rdtId, then the channel is
								// destroyed and the .avi named by recordFileName is deleted from
								// the download folder; the activity finishes right after this
								// chain is set up.
								int nWrite = RDTAPIs.RDT_Write(rdtId, sendbuf, sendbuf.length);
								f_2.h("RecordDownloadActivity").k("quitDownload(): nWrite stop=" + nWrite);
								//关闭RDT会话
								int destroyRdt = RDTAPIs.RDT_Destroy(rdtId);
								f_2.h("RecordDownloadActivity").k("quitDownload destroyRdt :" + destroyRdt);
								//删除未下载完的文件
								FileUtils.deleteQuietly(new File(RecordStorage.getDownloadRecordPath(camera.getUid()).concat(File.separator)
										.concat(recordFileName).concat(".avi")));
							}
						});
				AppManager.getInstance().finishActivity(RecFilesDownloadActivity.this);
			}
		});
		MaterialDialog dialog = builder.d();
		if (!isFinishing()) {
			dialog.show(); //显示dialog
		}
	}
	
	
	/**
	 * 注册录像下载事件
	 */
	private void registerDownloadEvent() {
		// Handles replies to command 33909 and the -999 value that onTimerEvent posts under the
		// same key. A value of 1 starts the transfer; 0 marks the row failed; 2 shows the
		// recfile_downloading_hint message and also marks it failed.
		rxManager.register("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", new g.n.b_2<SMsgAVIoctrlRecfileDownload>() {
			@Override
			public void call(SMsgAVIoctrlRecfileDownload msgAVIoctrlRecfileDownload) {
				f_2.h("RecordDownloadActivity").k("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET Value:" + msgAVIoctrlRecfileDownload.getValue());
				if (isFinishing()) {
					return;
				}
				// handleRequestTimeout comes from the base class and gets the raw value; when it
				// returns true nothing more is done here.
				if (handleRequestTimeout(msgAVIoctrlRecfileDownload.getValue())) {
					return;
				}
				f_2.h("RecordDownloadActivity").k("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET recfileDownload:" + msgAVIoctrlRecfileDownload.toString());
				//判断录像文件download的返回状态
				if (msgAVIoctrlRecfileDownload.getValue() == 1) {
					recFileDownload = msgAVIoctrlRecfileDownload;
					f_2.h("RecordDownloadActivity").k("playback file--getStartTime:" + recFileDownload.getStartTime().toString() + ", endTime:" + recFileDownload.getEndTime());
					// recordFileName must be set before startDownload, which builds the local file
					// name from it.
					recordFileName = recFileDownload.getStartTime().toFileName();
					b.k.a.b.a_2.h(downloadFileEdit).call(false);
					// downloadStopped is cleared right before the transfer so the data loop can
					// run.
					downloadStopped = false;
					startDownload();                           //收到下载信息的返回，开始下载
				} else if (msgAVIoctrlRecfileDownload.getValue() == 0) {
					SnackBarHelper failedBar = SnackBarHelper.make(toolbarTitle, getString(R.string.cloud_storage_download_failed));
					failedBar.alert();
					failedBar.show();
					// Both failure values mark the row at layoutPosition as status 2 and go
					// through updateDownloadView, which calls playNextFile, so a sequential run
					// moves to the next recording.
					downloadFiles.get(layoutPosition).setDownloadStatus(2);
					updateDownloadView(downloadFiles.get(layoutPosition));
				} else if (msgAVIoctrlRecfileDownload.getValue() == 2) {
					SnackBarHelper hintBar = SnackBarHelper.make(toolbarTitle, getString(R.string.recfile_downloading_hint));
					hintBar.alert();
					hintBar.show();
					downloadFiles.get(layoutPosition).setDownloadStatus(2);
					updateDownloadView(downloadFiles.get(layoutPosition));
				}
			}
		}, RecFilesDownloadActivity.this);
	}
	
	
	/**
	 * 控件事件绑定
	 */
	private void bindClickEvents() {
		//返回按钮
		b.k.a.b.a_2.c(toolbarBack).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				onBackPressed();
			}
		});
		//删除选中的本地文件
		b.k.a.b.a_2.c(downloadFiledDelete).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				// indexOfValue(true) is negative when no position is checked, so the delete dialog
				// opens only with at least one selection.
				if (checkedStates == null || checkedStates.indexOfValue(true) < 0) {
					showMessageRes(R.string.choose_one_please);
				} else {
					showDeleteDialog();
				}
			}
		});
		//进入编辑模式
		b.k.a.b.a_2.c(downloadFileEdit).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				DeviceUtil.vibrate();
				if (!editMode) {
					editMode = true;
				}
				//更新Ui显示
				updateEditUi();
				adapter.setEditMode(true);
				adapter.notifyDataSetChanged();
				// In a language environment not containing zh, the toolbar title is hidden in edit
				// mode; the cancel handler makes it visible again.
				if (!DeviceUtil.getLanguageEnv().contains("zh")) {
					toolbarTitle.setVisibility(View.GONE);
				}
			}
		});
		//选择全部按钮
		b.k.a.b.a_2.c(downloadFilePickAll).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				// The label is chosen from allSelected before toggleSelectAll flips it.
				downloadFilePickAll.setText(getString(allSelected ? R.string.choose_all : R
						.string.cancle_choose_all_1));
				toggleSelectAll();
			}
		});
		//取消按钮
		b.k.a.b.a_2.c(dowloadFileCancel).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				if (editMode) {
					editMode = false;
				}
				//更新Ui显示
				updateEditUi();
				// Leaving edit mode discards all selections.
				allSelected = false;
				checkedStates.clear();
				adapter.setEditMode(false);
				adapter.notifyDataSetChanged();
				toolbarTitle.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 删除本地文件dialog
	 */
	private void showDeleteDialog() {
		MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
		builder.Z(R.string.delete_video);
		builder.h(R.string.is_delete_video);
		builder.T(R.string.confirm);
		builder.I(R.string.cancel);
		builder.Q(new MaterialDialog.m() {
			@Override
			public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
				deleteSelectedFiles();
			}
		});
		MaterialDialog dialog = builder.d();
		if (!isFinishing()) {
			// The dialog is shown only while the activity is not finishing, has window focus and
			// the dialog is not already up.
			if (hasWindowFocus()) {
				if (!dialog.isShowing())
					dialog.show(); //显示dialog
			}
		}
	}

	
	/**
	 * Recordings passed in through the intent, null when none were passed; sendRecordRequest
	 * indexes it by layoutPosition.
	 */
	private ArrayList<SMsgAVIoctrlPlayback> playbackList;
	/**
	 * 发送请求下载当前位置录像文件的指令
	 */
	private void sendRecordRequest() {
		if (camera != null) {
			// The request carries the start and end time of the playback entry at layoutPosition,
			// with both trailing arguments 0, and is sent as command 33909; the reply returns
			// through registerDownloadEvent.
			byte[] buffer = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(
					playbackList.get(layoutPosition).getStartTime(),
					playbackList.get(layoutPosition).getEndTime(), 0, 0);
			//发送IOCTRL命令
			camera.sendIOCtrl(33909, buffer);
		}
	}
	
	
	@Override
	public void onCameraConnectFailed(String uid) {
		if (camera != null && camera.getUid().equals(uid)) {
			dismissProgress();
			showMessageRes(R.string.device_unconnect);
		}
	}
	
	@Override
	public void sendIoCtrlSuccess(IOCtrlSet cameraIOCtrlManage, String uid) {
		if (isFinishing()) {
			return;
		}
		if (camera != null && camera.getUid().equals(uid)) {
			switch (cameraIOCtrlManage.IOCtrlType) {
				case 33909:
					//启动定时器
					startDefaultTimeoutCountdown(3, this);
					break;
			}
		}
	}
	
	/**
	 * 发送控制命令失败的回调
	 *
	 * @param cameraIOCtrlManage IOCtrlSet
	 * @param uid                UID
	 */
	@Override
	public void sendIoCtrlFailed(IOCtrlSet cameraIOCtrlManage, String uid) {
		if (isFinishing()) {
			return;
		}
		if (camera != null && camera.getUid().equals(uid)) {
			switch (cameraIOCtrlManage.IOCtrlType) {
				case 33909:
					// A failed send marks the current row failed and dismisses the progress;
					// updateDownloadView then calls playNextFile.
					downloadFiles.get(layoutPosition).setDownloadStatus(2);
					updateDownloadView(downloadFiles.get(layoutPosition));
					dismissProgress();
					break;
			}
		}
	}
	
	
	/**
	 * 处理定时器超时的返回信息
	 *
	 * @param event 事件
	 */
	@Override
	public void onTimerEvent(int event) {
		// Event 3 is the countdown started in sendIoCtrlSuccess. The -999 message goes to the same
		// bus key as real download replies, so registerDownloadEvent and handleRequestTimeout
		// handle it.
		if (event == 3) {
			SMsgAVIoctrlRecfileDownload msgAVIoctrlRecfileDownload = new SMsgAVIoctrlRecfileDownload(-999);
			RxBus.getInstance().post("EVENT_SMSGDOWNLOAD_$_CAMERA_DOWNLOAD_RECFILES_RET", msgAVIoctrlRecfileDownload);
		}
	}
	
	
	private void playNextFile() {
		// In sequential mode, with more playback entries after layoutPosition, the next one is
		// requested: for five entries, positions 0 to 3 advance and position 4 ends the run.
		if (sequential) {
			if (!ListUtils.isEmpty(playbackList)
					&& layoutPosition < playbackList.size() - 1) {
				loadFinished = false;
				layoutPosition++;
				sendRecordRequest();
				return;
			}
		}
		// loadFinished becomes true when the run ends or after a single retry, which re-enables
		// retries from taps and lets back close the screen without the dialog.
		loadFinished = true;
	}


	/**
	 * 删除选中的文件
	 */
	private void deleteSelectedFiles() {
		if (editMode)
			editMode = false;
		updateEditUi();
		allSelected = false;
		if (!ListUtils.isEmpty(downloadFiles) && camera != null) {
			int count = downloadFiles.size();
			for (int i = 0; i < count; i++) {
				// Files are found by position through checkedStates, so the selections must still
				// match downloadFiles when the delete is confirmed.
				if (checkedStates.get(i)) {
					File file = new File(RecordStorage.getDownloadRecordPath(camera.getUid()).concat(File.separator)
							.concat(downloadFiles.get(i).getSaveName()));
					FileUtils.deleteQuietly(file);
				}
			}
			// Both lists are emptied and rebuilt from disk by refreshFileList, so rows without a
			// file on disk, such as pending or failed downloads, drop out of the list.
			checkedStates.clear();
			downloadFiles.clear();
			adapter.setEditMode(false);
			adapter.notifyDataSetChanged();
			refreshFileList();
		} else {
			showMessageRes(R.string.delete_failed);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销IOTC监听器
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		f_2.h("RecordDownloadActivity").k("RecordDownloadActivity onDestroy");
		//断开rx订阅通道
		if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
			unsubscribe(downloadSubscription);
		}
		// RDT_Destroy is called with rdtId whatever its value, including -1 when no channel was
		// created.
		int destroyRdt = RDTAPIs.RDT_Destroy(rdtId);
		f_2.h("RecordDownloadActivity").k("RecordDownloadActivity onDestroy destroyRdt:" + destroyRdt);
		downloadFiles.clear();
		checkedStates.clear();
		// downloadStopped is set so a data loop still running after destruction leaves at its next
		// condition check.
		downloadStopped = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
