package com.obvivia;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.OSSFederationToken;

import rx.Observable;

/**
 * The basic OSS operations: fetch temporary credentials, put and get an object, delete one and
 * sign a download URL.
 */
public interface IOSS {

    Observable<OSSFederationToken> getOSSFederationToken(String user_name, String loginToken, String roleArn);

    OSSOpResult synPutOSSObject(OSSClient mWriteOSSclient, PutObjectRequest mPutOSSObjectRequest);

    OSSOpResult synGetOSSObject(OSSClient mReadClient, GetObjectRequest oSSModel);

    OSSOpResult deleteObject(OSSClient mWriteOSSclient, String bucketName, String objectKey);

    String getObjectRequestUrl(OSSClient mReadOSSclient, String bucketName, String objectKey, long expiredTimeInSeconds) throws Exception;
}
