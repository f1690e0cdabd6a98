/*
 * Performs object storage operations with the Alibaba Cloud OSS Android SDK through one lazily
 * created shared instance. Federation tokens come from ApiHttp as an Observable. Uploads and
 * downloads run synchronously on the caller's thread and report their outcome in an OSSOpResult
 * rather than throwing. Downloads buffer the whole object body and return it as a string. Callers
 * pass in ready OSSClient instances, so this class holds no client or credential state.
 */
package com.obvivia;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.OSSFederationToken;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;

/**
 * 
 * @description:基础OSS操作层。
 */
public class BaseIOSS implements IOSS {
	/**
	 * Prefix put in front of every log message written by this class.
	 */
	public static final String TAG = "OSS :";


	private static BaseIOSS mBaseIOSS;

	private BaseIOSS() {
	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each building an instance.
	 */
	public static BaseIOSS getBaseIOSS() {
		if (mBaseIOSS == null) {
			synchronized (BaseIOSS.class) {
				if (mBaseIOSS == null) {
					mBaseIOSS = new BaseIOSS();
				}
			}
		}
		return mBaseIOSS;
	}

	/**
	 * Delegates straight to ApiHttp with no caching, so each call yields a fresh request
	 * Observable for the caller to subscribe to.
	 */
	@Override
	public Observable<OSSFederationToken> getOSSFederationToken(String user_name, String loginToken,String roleArn) {
		Logger.d(TAG+"BaseIOSS--getOSSFederationToken roleArn="+roleArn);
		return ApiHttp.getInstance().getOSSFederationToken(user_name,loginToken,roleArn);
	}

	/**
	 * Blocks until the upload ends; resultType is 0 on success, 1 for a local ClientException such
	 * as a network failure, and 2 for a ServiceException, whose error code is copied.
	 */
	@Override
	public OSSOpResult synPutOSSObject(OSSClient mWriteOSSclient, PutObjectRequest mPutOSSObjectRequest) {
		OSSOpResult ossOpResult = new OSSOpResult();
		try {
			PutObjectResult putResult;
			Logger.d(TAG+"BaseIOSS--PutObject synchronous");
			putResult = mWriteOSSclient.putObject(mPutOSSObjectRequest);
			ossOpResult.resultType=0;
			Logger.d(TAG+"BaseIOSS--PutObject UploadSuccess");
			Logger.d(TAG+"BaseIOSS--PutObject ETag=" + putResult.getETag());
			Logger.d(TAG+"BaseIOSS--PutObject RequestId=" + putResult.getRequestId());
		} catch (ClientException e) {
			ossOpResult.resultType=1;
			// 本地异常如网络异常等
			Logger.e(e,TAG+"BaseIOSS--PutObject");
		} catch (ServiceException e) {
			ossOpResult.resultType=2;
			ossOpResult.serviceExceptionCode=e.getErrorCode();
			// 服务异常
			Logger.e(TAG+"BaseIOSS--PutObject RequestId=" + e.getRequestId());
			Logger.e(TAG+"BaseIOSS--PutObject ErrorCode=" + e.getErrorCode());
			Logger.e(TAG+"BaseIOSS--PutObject HostId=" + e.getHostId());
			Logger.e(TAG+"BaseIOSS--PutObject RawMessage=" + e.getRawMessage());
		}
		return ossOpResult;
	}

	/**
	 * Uses the same result codes as the upload, and on success places the object body in
	 * successContent.
	 */
	@Override
	public OSSOpResult synGetOSSObject(OSSClient mReadClient, GetObjectRequest oSSModel) {
		OSSOpResult ossOpResult = new OSSOpResult();
		StringBuilder sb=new StringBuilder();
		try{
			GetObjectResult getResult = mReadClient.getObject(oSSModel);
			Logger.d(TAG+"BaseIOSS--synGetOSSObject ContentLength"+getResult.getContentLength());
			InputStream inputStream=getResult.getObjectContent();
			try {
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
				int len=0;
				// Copies in 1024-byte chunks until read returns -1; a 2500-byte object takes reads
				// of 1024, 1024 and 452. bos.toString() then decodes with the platform default
				// charset.
				while((len=inputStream.read(buffer))!=-1){
					bos.write(buffer,0,len);
				}
				sb.append(bos.toString());
			} finally {
				// Closing in finally frees the stream even when a read throws; that IOException
				// then reaches the outer catch.
				inputStream.close();
			}
			ossOpResult.resultType=0;
			ossOpResult.successContent=sb.toString();
			ObjectMetadata metadata = getResult.getMetadata();
			Logger.d(TAG+"BaseIOSS--synGetOSSObject ContentType="+ metadata.getContentType());
		} catch (ClientException e) {
			ossOpResult.resultType=1;
			Logger.e(e,TAG+"BaseIOSS--synGetOSSObject");
		} catch (ServiceException e) {
			// 服务异常
			ossOpResult.resultType=2;
			ossOpResult.serviceExceptionCode=e.getErrorCode();
			Logger.d(TAG+"BaseIOSS--synGetOSSObject RequestId=" + e.getRequestId());
			Logger.d(TAG+"BaseIOSS--synGetOSSObject ErrorCode=" + e.getErrorCode());
			Logger.d(TAG+"BaseIOSS--synGetOSSObject HostId=" + e.getHostId());
			Logger.d(TAG+"BaseIOSS--synGetOSSObject RawMessage=" + e.getRawMessage());
		} catch (IOException e) {
			// Only logs here, so resultType and successContent keep the values the new OSSOpResult
			// started with.
			Logger.e(e, TAG + "BaseIOSS--synGetOSSObject");
		}
		return ossOpResult;
	}

	@Override
	public OSSOpResult deleteObject(OSSClient mWriteOSSclient,String bucketName,String objectKey) {
		return null;
	}

	/**
	 * Any exception from presigning reaches the caller, since this method declares throws
	 * Exception and catches nothing.
	 */
	@Override
	public String getObjectRequestUrl(OSSClient mReadOSSclient, String bucketName, String objectKey,long expiredTimeInSeconds) throws Exception {
			Logger.d(TAG+"BaseIOSS--getObjectRequestUrl expiredTimeInSeconds="+expiredTimeInSeconds);
			String s = mReadOSSclient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
			// 签名URL含有访问凭证，不写入日志
			Logger.d(TAG+"BaseIOSS--getObjectRequestUrl presigned");
		return s;
	}

}
