/*
 * Wraps Alibaba OSS SDK calls behind a lazily created singleton: a federation token request
 * through AccountApi, signed object URLs, and blocking object download and upload. Each method
 * works on an OSSClient passed in by the caller, and the instance holds no other state. The
 * download and upload methods turn SDK exceptions into an OSSOpResult whose resultType is 0 for
 * success, 1 for a ClientException and 2 for a ServiceException, with the service error code kept
 * alongside.
 */
package oss.client;

import b.n.a.f_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSFederationToken;
import com.callatro.lib.common.bean.OSSOpResult;

import app.net.account.AccountApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OssOperator {


    private static OssOperator instance = null;

    private OssOperator() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner one stops two threads that both passed it from each creating one.
     */
    public static OssOperator getInstance() {

        if (instance == null) {
            synchronized (OssOperator.class) {
                if (instance == null)
                    instance = new OssOperator();
            }
        }
        return instance;
    }


    /**
     * Passes url, account and token straight to AccountApi.getOssToken and returns its result
     * unchanged.
     */
    public g.d_2<OSSFederationToken> requestFederationToken(String url, String account, String token) {
        f_2.b("OSS :BaseIOSS--getOSSFederationToken roleArn=" + token);
        return AccountApi.getInstance().getOssToken(url, account, token);
    }

    /**
     * 获取真实的url
     */
    public String getObjectUrl(OSSClient ossClient, String account_name, String dpah_path, long expire_time) throws Exception {
        // Sets the SDK's server time from the application's last stored timestamp before signing,
        // so the URL's expiry is computed from that time rather than the raw device clock.
        DateUtil.setCurrentServerTime(BaseApplication.getInstance().getLastTimestamp());
        long expiredTimeInSeconds = expire_time;// 可以自定义链接过期的时间
        f_2.b("OSS :BaseIOSS--getObjectRequestUrl expiredTimeInSeconds=" + expiredTimeInSeconds);
        // account_name is used as the bucket and dpah_path as the object key; expire_time is taken
        // as seconds.
        String url = ossClient.presignConstrainedObjectURL(account_name, dpah_path, expiredTimeInSeconds);
        // 此处的URL 可以用来直接读机读取阿里云OSS中的图片
        f_2.b("OSS :BaseIOSS--getObjectRequestUrl s=" + url);
        return url;
    }

    /**
     * Reads the whole object into memory while blocking; on success resultType is 0 and
     * successContent holds the body as text.
     */
    public OSSOpResult getObjectSync(OSSClient ossClient, GetObjectRequest get) {
        OSSOpResult ossOpResult = new OSSOpResult();
        StringBuilder sb = new StringBuilder();
        try {
            // 同步获取到的是GetObjectResult对象。包括:服务器返回的所有信息（例如MetaData）和数据流
            GetObjectResult getResult = ossClient.getObject(get);

            f_2.b("OSS :BaseIOSS--synGetOSSObject ContentLength" + getResult.getContentLength());
            // 读取数据流
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream inputStream = getResult.getObjectContent()) {
                // Copies in 1024-byte chunks until read returns -1; try-with-resources closes the
                // stream even if a read throws.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            sb.append(bytes.toString());
            ossOpResult.resultType = 0;
            ossOpResult.successContent = sb.toString();
            f_2.b("OSS :BaseIOSS--synGetOSSObject ContentType=" + getResult.getMetadata().getContentType());
            return ossOpResult;
        } catch (ClientException e) {
            ossOpResult.resultType = 1;
            f_2.e(e, "OSS :BaseIOSS--synGetOSSObject");
        } catch (ServiceException e) {
            // 服务异常
            ossOpResult.resultType = 2;
            // Of the service exception's details, only the error code is stored in the result.
            ossOpResult.serviceExceptionCode = e.getErrorCode();
            f_2.b("OSS :BaseIOSS--synGetOSSObject RequestId=" + e.getRequestId());
            f_2.b("OSS :BaseIOSS--synGetOSSObject ErrorCode=" + e.getErrorCode());
            f_2.b("OSS :BaseIOSS--synGetOSSObject HostId=" + e.getHostId());
            f_2.b("OSS :BaseIOSS--synGetOSSObject RawMessage=" + e.getRawMessage());
        } catch (IOException e) {
            // An IOException sets neither resultType nor successContent, so both keep whatever
            // OSSOpResult starts with.
            f_2.e(e, "OSS :BaseIOSS--synGetOSSObject");
        }
        return ossOpResult;
    }

    public OSSOpResult putObjectSync(OSSClient ossClient, PutObjectRequest put) {
        OSSOpResult result = new OSSOpResult();
        try {
            // 上传同步阻塞
            f_2.b("OSS :BaseIOSS--PutObject synchronous");
            PutObjectResult putResult = ossClient.putObject(put);

            // On success only resultType is set; the ETag and request id are not kept in the
            // result.
            result.resultType = 0;
            f_2.b("OSS :BaseIOSS--PutObject UploadSuccess");
            f_2.b("OSS :BaseIOSS--PutObject ETag=" + putResult.getETag());
            f_2.b("OSS :BaseIOSS--PutObject RequestId=" + putResult.getRequestId());
        } catch (ClientException e) {
            result.resultType = 1;
            f_2.e(e, "OSS :BaseIOSS--PutObject");
        } catch (ServiceException e) {
            result.resultType = 2;
            result.serviceExceptionCode = e.getErrorCode();
            // 服务异常
            f_2.d("OSS :BaseIOSS--PutObject RequestId=" + e.getRequestId());
            f_2.d("OSS :BaseIOSS--PutObject ErrorCode=" + e.getErrorCode());
            f_2.d("OSS :BaseIOSS--PutObject HostId=" + e.getHostId());
            f_2.d("OSS :BaseIOSS--PutObject RawMessage=" + e.getRawMessage());
        }
        return result;
    }
}
