/*
 * Asks the system media scanner to index a batch of files. scanFiles stores the paths and types,
 * then connects. On connection each path is queued with the mime type at the same index, so
 * mimeTypes must be at least as long as filePaths, and the stored arrays are cleared. Each
 * completion callback counts up until the batch total is reached, then disconnects and resets the
 * counters; destroy disconnects whatever the state.
 */
package com.cn.dq.ipc.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.orhanobut.logger.Logger;

import java.util.Arrays;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private final static String TAG = "MediaScanner";
	private Context mContext = null;//应用上下文，用于链接到系统多媒体扫描服务
	private MediaScannerConnection mediaScanConn = null;//媒体扫描服务连接，以本类作为扫描完成的回调
	private String[] filePaths;//Scan filePaths
	private String[] mimeTypes;//Scan mimeTypes
	private int scanTimes = 0;//Completed scans
	private int scanTotal = 0;//Queued scans
	public MediaScanner(Context context)
	{
		mContext = context;
		//将扫描类作为创建的 MediaScannerConnection的扫描完成回调接口
		mediaScanConn = new MediaScannerConnection(mContext, this);
	}
	
	public void scanFiles(String[] filePaths, String[] mimeTypes)
	{
		this.filePaths = filePaths;
		this.mimeTypes = mimeTypes;

		Logger.t(TAG).d("MediaScanner scanFiles filePaths :" + Arrays.toString(filePaths) + "，mimeTypes：" + Arrays.toString(mimeTypes));

		//链接媒体数据库服务，链接成功后回调用 onMediaScannerConnected接口，告诉媒体扫描系统开始扫描数据库
		mediaScanConn.connect();
	}
	
	//当 MediaScannerConnection完成链接到媒体数据库服务后，开始扫描函数
	@Override
	public void onMediaScannerConnected() {
		if (filePaths != null && mimeTypes != null) {
			scanTimes = 0;
			scanTotal = filePaths.length;
			for (int i = 0; i < filePaths.length; i++) {
				//扫描单个文件完成后，会调用onScanCompleted
				mediaScanConn.scanFile(filePaths[i], mimeTypes[i]);
			}
			filePaths = null;
			mimeTypes = null;
		}
	}
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// scanTotal is 0 when no batch is running, so stray callbacks are not counted.
		if (scanTotal > 0) {
			scanTimes++;
			//扫描完成回调
			if (scanTimes == scanTotal) {
				//断开扫描连接服务
				mediaScanConn.disconnect();
				scanTimes = 0;
				scanTotal = 0;
			}
		}
	}
	public void destroy() {
		if (mediaScanConn != null) {
			mediaScanConn.disconnect();
		}
		mContext = null;
	}
}
