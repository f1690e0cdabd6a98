/*
 * Keeps object-storage clients for reading and writing, each signed with a temporary STS token
 * that is reused while more than three minutes of its lifetime remain. The read path and the write
 * path follow the same steps: check the client in memory, then a token saved in preferences, then
 * ask the server for a new token. Each path refreshes under its own fair lock and saves a valid
 * token with the local time it was received. Public methods return Observables that first make
 * sure a client exists, then run a get, put or URL-signing call through BaseIOSS. Read clients are
 * kept per bucket but share one token and one credential provider, while writing uses a single
 * client whose bucket and endpoint come from a server config request.
 */
package com.obvivia;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.OSSFederationToken;
import com.cn.dq.ipc.bean.OssConfigBean;
import com.cn.dq.ipc.util.JsonUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OSSManager {

    /**
     * Safety margin: a token counts as expired this many seconds before its stated duration ends.
     */
    private static int CHECK_OSS_FEDERATION_TOKEN_EXTRA_TIME = 180;//单位秒

    /**
     * Volatile so that getOSSManager's unlocked first check sees a fully constructed instance once
     * another thread has published it.
     */
    private static volatile OSSManager mOSSManager;

    /**
     * Double-checked lazy singleton: after creation no lock is taken, and the second check inside
     * the class lock stops two threads that both saw null from each building an instance.
     */
    public static OSSManager getOSSManager() {
        if (mOSSManager == null) {
            synchronized (OSSManager.class) {
                if (mOSSManager == null) {
                    mOSSManager = new OSSManager();
                }
            }
        }

        return mOSSManager;
    }

    /**
     * The field initializer for conf runs before this body, so conf is already non-null here, and
     * every read and write client is built with this one configuration. Empty write bucket and
     * endpoint strings mean the write config has not been fetched yet, which
     * getWriteParamsFromServer tests.
     */
    private OSSManager() {
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2);
        // Fair locks hand the lock to waiting threads in arrival order.
        setReadOSSClientLock = new ReentrantLock(true);
        mReadOssClientMap = new HashMap<>();
        setWriteOSSClientLock = new ReentrantLock(true);
        mWriteEndpoint = "";
        mWriteBucketName = "";
        mBaseIOSS = BaseIOSS.getBaseIOSS();
    }

    private Lock setReadOSSClientLock;
    /**
     * Keyed by the bucket name after AppConfig mapping, and every client in it is built with
     * mReadOSSStsTokenCredentialProvider.
     */
    private HashMap<String,OSSClient> mReadOssClientMap;
    private ClientConfiguration conf = new ClientConfiguration();
    /**
     * One read token is shared by every bucket, so the validity of each read client depends on it.
     */
    private OSSFederationToken mReadOSSFederationToken;
    private OSSStsTokenCredentialProvider mReadOSSStsTokenCredentialProvider;
    private Lock setWriteOSSClientLock;
    private String mWriteEndpoint;
    private String mWriteBucketName;
    private OSSClient mWriteOSSClient;
    private BaseIOSS mBaseIOSS;
    private OSSFederationToken mWriteOSSFederationToken;
    private OSSStsTokenCredentialProvider mWriteOSSStsTokenCredentialProvider;
    /**
     * Returns true only when both the client and the token are non-null and the token passes the
     * time check. A null argument yields false without reading the token.
     */
    private synchronized boolean isOSSClientVaild(OSSClient mOSSClient, OSSFederationToken mOSSFederationToken) {
        Boolean isOSSClientVaild = false;
        if (mOSSClient != null && mOSSFederationToken != null) {
            isOSSClientVaild = checkOSSFederationTokenVaild(mOSSFederationToken);
            if (isOSSClientVaild) {
                return true;
            }
        }
        return false;
    }

    /**
     * startTime is in milliseconds and stamped locally on receipt, while duration is in seconds.
     * Example: a token received 600,000 ms ago with duration 3600 gives 600 + 180 = 780 < 3600, so
     * it is valid. After 3,450 s the sum is 3630 ≥ 3600, so it is invalid. The token's data must
     * be non-null.
     */
    private Boolean checkOSSFederationTokenVaild(OSSFederationToken mOSSFederationToken) {
        Boolean isOSSClientVaild = false;
        long time = mOSSFederationToken.getStartTime();
        int duration = mOSSFederationToken.getData().getDuration();//单位秒
        long curTime = System.currentTimeMillis();
        long sub = (curTime - time) / 1000 + CHECK_OSS_FEDERATION_TOKEN_EXTRA_TIME;//预留3分钟
        if (sub < duration) {
            isOSSClientVaild = true;
        }

        if (isOSSClientVaild) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns an Observable of a result code, where 0 means a usable read client exists and other
     * codes come from the server token's type. The lock covers only the in-memory and saved-token
     * checks and the setup of the request. The mapping below may run after unlock, depending on
     * the token Observable's scheduler, which is why it checks validity again.
     */
    private Observable<Integer> setReadOSSClient(final String user_name, final String loginToken, final String bucketName, final String endpoint) {
        try {
            setReadOSSClientLock.lock();
            boolean isReadOSSClientValid = isReadOSSClientValid(bucketName);
            Logger.d("OSS :OSSManager--setReadOSSClient valid=" + isReadOSSClientValid);
            if (isReadOSSClientValid) {
                return Observable.just(0);
            } else {
                // Second tier: a token saved by an earlier refresh, possibly in an earlier
                // session, is reused if still within its lifetime, saving a server request.
                String readOSSFederationTokenString = getReadOSSFederationTokenString();

                if (!TextUtils.isEmpty(readOSSFederationTokenString)) {
                    OSSFederationToken ossFederationToken = JsonUtil.fromJson(readOSSFederationTokenString, OSSFederationToken.class);
                    // The parsed token keeps the startTime saved when it was first received, so
                    // its age is counted from that moment.
                    Boolean isOSSFederationTokenVaild = checkOSSFederationTokenVaild(ossFederationToken);
                    if (isOSSFederationTokenVaild) {
                        createReadOSSCilent(ossFederationToken,bucketName,endpoint);
                        return Observable.just(0);
                    }
                }

            }

            // Third tier, reached only when neither the in-memory client nor the saved token is
            // usable.
            Observable<OSSFederationToken> ossFederationTokenObservable = mBaseIOSS.getOSSFederationToken(user_name, loginToken, "read");

            Observable<Integer> setReadOSSClientObservable = ossFederationTokenObservable.map(new Func1<OSSFederationToken, Integer>() {
                @Override
                public Integer call(final OSSFederationToken result) {

                    Logger.i("OSS :----OSSManager--setReadOSSClient result=" + result);
                    // Another request may have installed a valid client in the meantime. In that
                    // case this token is dropped and 0 is returned.
                    if (isReadOSSClientValid(bucketName)) {
                        return 0;
                    }

                    // Type 0 means success. getObjectRequestUrl treats 2 as an invalid login and
                    // any other value as a reason to fall back to the cached URL.
                    int setOssClientResult = result.getType();
                    if (setOssClientResult == 0) {
                        // Stamped before saving, so the saved JSON carries the time that later age
                        // checks count from.
                        result.setStartTime(System.currentTimeMillis());
                        String readOSSFederationTokenString = JsonUtil.toJson(result);
                        setReadOssFederationTokenString(readOSSFederationTokenString);
                        createReadOSSCilent(result,bucketName,endpoint);
                    } else {
                        Logger.e("OSS :OSSManager--setReadOSSClient result=" + result);
                    }

                    return setOssClientResult;
                }
            });

            // Subscribing here starts the request at once with an empty success handler, and
            // errors are only logged. Callers chain on the returned Observable.
            setReadOSSClientObservable.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer result) {
                    //nothing
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable, "OSSManager--setReadOSSClient");
                }
            });

            return setReadOSSClientObservable;
        } finally {
            setReadOSSClientLock.unlock();
        }

    }


    /**
     * Stored under "read_OSSFederationToken"; after a clear the stored value is the empty string,
     * which the caller treats as no token.
     */
    private static String getReadOSSFederationTokenString() {

        return PreferencesUtils.getString(BaseApplicationLike.context(),"read_OSSFederationToken");

    }

    private void setReadOssFederationTokenString(String readOssFederationTokenString) {
        PreferencesUtils.putString(BaseApplicationLike.context(),"read_OSSFederationToken",readOssFederationTokenString);
    }

    /**
     * Blanks the saved read token so the next setReadOSSClient cannot reuse it.
     * mReadOSSFederationToken is kept, but with the map empty every read client check fails
     * because the client lookup returns null.
     */
    public synchronized void clearReadOssFederationTokenString(String bucketName){
        setReadOssFederationTokenString("");
        // The bucket name is mapped the same way as the map keys in synGetOSSObject and
        // getObjectRequestUrl. Dropping the provider makes the next createReadOSSCilent build a
        // new one. Clients of other buckets hold the dropped provider, so they are dropped too.
        mReadOssClientMap.remove(AppConfig.getOssBucketName(bucketName));
        mReadOSSStsTokenCredentialProvider = null;
        mReadOssClientMap.clear();
    }

    /**
     * The given token becomes the shared read token. One provider object is kept and its fields
     * overwritten instead of being replaced, and each read client built here is constructed with
     * that object. The endpoint is used only when a new client is built, so a bucket already in
     * the map keeps its first endpoint.
     */
    private synchronized void createReadOSSCilent(OSSFederationToken ossFederationToken, String bucketName, String endpoint) {
        Logger.d("OSS :OSSManager--createReadOSSCilent endpoint:" + endpoint);
        mReadOSSFederationToken = ossFederationToken;
        String accessKeyId = mReadOSSFederationToken.getData().getAccessKeyId();
        String secretKeyId = mReadOSSFederationToken.getData().getAccessKeySecret();
        String securityToken = mReadOSSFederationToken.getData().getSecurityToken();
        if (mReadOSSStsTokenCredentialProvider == null) {
            mReadOSSStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        } else {
            mReadOSSStsTokenCredentialProvider.setAccessKeyId(accessKeyId);
            mReadOSSStsTokenCredentialProvider.setSecretKeyId(secretKeyId);
            mReadOSSStsTokenCredentialProvider.setSecurityToken(securityToken);
        }
        // A key that maps to null is rebuilt just like a missing key.
        if (!mReadOssClientMap.containsKey(bucketName) || mReadOssClientMap.get(bucketName) == null){
            OSSClient mReadOSSClient = new OSSClient(BaseApplicationLike.getInstance().getApplication().getBaseContext(), endpoint, mReadOSSStsTokenCredentialProvider, conf);
            mReadOssClientMap.put(bucketName,mReadOSSClient);
        }
    }

    /**
     * Uses the shared token, so once that token expires the clients of all buckets count as
     * invalid.
     */
    private boolean isReadOSSClientValid(String bucketName) {
        return isOSSClientVaild(mReadOssClientMap.get(bucketName), mReadOSSFederationToken);
    }

    /**
     * Names are mapped through AppConfig first so they match the map keys. With a valid client,
     * just(0) is moved to the io scheduler so the blocking get runs off the caller's thread. The
     * Observable emits null when setup returns a nonzero code.
     */
    public Observable<OSSOpResult> synGetOSSObject(String getObjectKey, String bucket_name, String end_point) {

        final String bucketName = AppConfig.getOssBucketName(bucket_name);
        final String endpoint = AppConfig.getOssEndpoint(end_point);

        boolean readOSSClientValid = isReadOSSClientValid(bucketName);
        Observable<Integer> createReadOSSClientValidObservable;
        if (!readOSSClientValid) {
            createReadOSSClientValidObservable = createReadOSSClientValidObservable(bucketName,endpoint);
        } else {
            createReadOSSClientValidObservable = Observable.just(0).observeOn(Schedulers.io());
        }

        Observable<OSSOpResult> result = createReadOSSClientValidObservable.map(new Func1<Integer, OSSOpResult>() {
            @Override
            public OSSOpResult call(Integer result) {
                Logger.d("OSS :OSSManager--synGetOSSObject createReadOSSClientValidObservable result=" + result);
                OSSOpResult ossOpResult = null;
                if (result == 0) {
                    GetObjectRequest mGetObjectRequest = new GetObjectRequest(bucketName, getObjectKey);
                    // The client is looked up when the value is emitted, because setup may have
                    // only just put it in the map.
                    ossOpResult = mBaseIOSS.synGetOSSObject(mReadOssClientMap.get(bucketName), mGetObjectRequest);

                }
                return ossOpResult;
            }
        });

        return result;

    }

    private static final String cacheObjectRequestHead = "http://%1$s.%2$s/";
    /**
     * A fixed query suffix built without any token, so the URL is the same for every call with the
     * same key, bucket and endpoint.
     */
    private static final String cacheObjectRequestEnd = "?OSSAccessKeyId=S&Expires=1&Signature=Y&security-token=C";

    /**
     * Builds a URL locally with no network or credentials, used offline and as the fallback when
     * signing fails or setup returns a code other than 0 or 2. An empty or null key is replaced by
     * the placeholder "fill".
     */
    public String getCacheObjectRequestUrl(String objectKey, String bucket_name, String end_point) {
        if (TextUtils.isEmpty(objectKey)) {
            objectKey = "fill";//空key时使用占位key
        }
        String bucketName = AppConfig.getOssBucketName(bucket_name);
        String endpoint = AppConfig.getOssEndpoint(end_point);
        Logger.d("OSS :OSSManager--getCacheObjectRequestUrl end_point=" + endpoint + "   objectKey = " + objectKey);
        // The template supplies its own scheme, so a scheme on the endpoint would otherwise appear
        // twice.
        if (endpoint.startsWith("http://")){
            endpoint=endpoint.replace("http://","");
        }else if (endpoint.startsWith("https://")){
            endpoint = endpoint.replace("https://","");
        }
        Logger.d("OSS :OSSManager--getCacheObjectRequestUrl endpoint 111 =" + endpoint + "   objectKey = " + objectKey);
        String cacheObjectRequest = String.format(cacheObjectRequestHead, bucketName, endpoint) + objectKey + cacheObjectRequestEnd;
        // API 28 is Android 9, where cleartext HTTP is blocked by default, so the URL is switched
        // to https.
        if(Build.VERSION.SDK_INT>=28) {
            if( !cacheObjectRequest.startsWith("https:")){
                cacheObjectRequest = cacheObjectRequest.replaceAll("http:","https:");
            }
        }
        return cacheObjectRequest;
    }

    /**
     * With no valid client and no network, it returns the cached URL at once without asking for a
     * token. Otherwise, after setup on the main thread: code 0 signs a URL, code 2 raises
     * LoginInvalidExcepton, and any other code gives the cached URL.
     */
    public Observable<String> getObjectRequestUrl(final String objectKey, final String bucket_name, final String end_point) {

        final String bucketName = AppConfig.getOssBucketName(bucket_name);
        final String endpoint = AppConfig.getOssEndpoint(end_point);

        boolean readOSSClientValid = isReadOSSClientValid(bucketName);
        Logger.d("OSS :OSSManager--getObjectRequestUrl objectKey=" + objectKey);
        Logger.d("OSS :OSSManager--getObjectRequestUrl isReadOSSClientValid=" + readOSSClientValid);
        Observable<Integer> createReadOSSClientVaildObservable;
        if (!readOSSClientValid) {
            if(!NetUtils.isNetworkConnected()){
                return Observable.just(getCacheObjectRequestUrl(objectKey,bucketName,endpoint));
            }
            createReadOSSClientVaildObservable = createReadOSSClientValidObservable(bucketName,endpoint);
        } else {
            createReadOSSClientVaildObservable = Observable.just(0);
        }

        // observeOn puts the mapping, including the signing call, on the Android main thread.
        return createReadOSSClientVaildObservable.observeOn(AndroidSchedulers.mainThread()).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer getreadOSSClientFail) {
                Logger.d("OSS :OSSManager--getObjectRequestUrl  getreadOSSClientFail integer=" + getreadOSSClientFail);
                if (getreadOSSClientFail == 0) {
                    try{
                        // Expiry is the token's remaining lifetime with no 180-second margin.
                        // Example: duration 3600 and a token received 1,000,000 ms ago give 3600 −
                        // 1000 = 2600 seconds. Any exception here, such as from a null token,
                        // falls back to the cached URL.
                        int duration = mReadOSSFederationToken.getData().getDuration();
                        long subTime = System.currentTimeMillis() - mReadOSSFederationToken.getStartTime();
                        long expiredTimeInSeconds = mReadOSSFederationToken.getData().getDuration() - subTime / 1000;
                        Logger.d("OSS :OSSManager--getObjectRequestUrl duration=" + duration + ",expiredTimeInSeconds=" + expiredTimeInSeconds + ",subTime=" + subTime);
                        return mBaseIOSS.getObjectRequestUrl(mReadOssClientMap.get(bucketName), bucketName, objectKey, expiredTimeInSeconds);
                    }catch (Exception e){
                        e.printStackTrace();
                        return  getCacheObjectRequestUrl(objectKey,bucketName,endpoint);
                    }

                }else if(getreadOSSClientFail == 2){
                    // A throw inside map reaches the subscriber as onError, not as an emitted URL.
                    throw new LoginInvalidExcepton();
                } else {
                    return getCacheObjectRequestUrl(objectKey,bucketName,endpoint);
                }
            }

        });

    }

    /**
     * Using just, observeOn(io) and flatMap defers setReadOSSClient until subscription and runs it
     * on the io scheduler. The user name and login token are read at that moment, not when this
     * method is called.
     */
    private Observable<Integer> createReadOSSClientValidObservable(final String bucketName, final String endpoint) {
        Observable<Integer> checkReadObservable = Observable.just("setReadOSSClient").observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(String s) {
                return setReadOSSClient(AppConfig.getUserName(), AppConfig.getLoginToken(),bucketName,endpoint);
            }
        });

        return checkReadObservable;
    }

    /**
     * Both are raw values mapped through AppConfig, and they stay empty until
     * getWriteParamsFromServer succeeds.
     */
    public String getWriteEndpoint() {
        return AppConfig.getOssEndpoint(mWriteEndpoint);
    }

    public String getWriteBucketName() {
        return AppConfig.getOssBucketName(mWriteBucketName);
    }

    /**
     * Works like setReadOSSClient, except that it first requests the write config, fetches the
     * token through ApiHttp, and keeps a single client.
     */
    private Observable<Integer> setWriteOSSClient(final String user_name, final String loginToken) {
        try {
            setWriteOSSClientLock.lock();
            boolean isWriteOSSClientValid = isWriteOSSClientValid();
            Logger.d("OSS :OSSManager--setWriteOSSClient isWriteOSSClientValid valid=" + isWriteOSSClientValid);
            if (isWriteOSSClientValid) {
                return Observable.just(0);
            } else {
                // The write bucket and endpoint fields are set in this request's callback, not
                // from a return value. createWriteOSSClient reads the endpoint through
                // getWriteEndpoint when it builds the client.
                getWriteParamsFromServer();
                String mwriteOSSFederationTokenString = getWirteOSSFederationTokenString();

                if (!TextUtils.isEmpty(mwriteOSSFederationTokenString)) {
                    OSSFederationToken ossFederationToken = JsonUtil.fromJson(mwriteOSSFederationTokenString, OSSFederationToken.class);
                    Boolean isOSSFederationTokenVaild = checkOSSFederationTokenVaild(ossFederationToken);
                    if (isOSSFederationTokenVaild) {
                        createWriteOSSClient(ossFederationToken);
                        return Observable.just(0);
                    }
                }

            }

            // "write" asks for a write-permission token, and the result is handled like the read
            // token.
            Observable<OSSFederationToken> ossFederationTokenObservable = ApiHttp.getInstance().getOSSFederationToken(user_name, loginToken, "write");

            Observable<Integer> objectObservable = ossFederationTokenObservable.map(new Func1<OSSFederationToken, Integer>() {
                @Override
                public Integer call(final OSSFederationToken result) {

                    Logger.i("OSS :----OSSManager--setWriteOSSClient result=" + result);
                    // Re-checked because a concurrent setup may already have installed a valid
                    // write client.
                    if (isWriteOSSClientValid()) {
                        return 0;
                    }
                    int setOssClientResult = result.getType();
                    if (setOssClientResult == 0) {
                        result.setStartTime(System.currentTimeMillis());
                        String readOSSFederationTokenString = JsonUtil.toJson(result);
                        setWriteOSSFederationTokenString(readOSSFederationTokenString);
                        createWriteOSSClient(result);
                    } else {
                        Logger.e("OSS :OSSManager--setWriteOSSClient result=" + result);
                    }

                    return setOssClientResult;
                }
            });

            // Subscribing starts the token request at once, and its errors are only logged.
            objectObservable.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer result) {
                    //nothing
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable, "OSSManager--setWriteOSSClient");
                }
            });

            return objectObservable;
        } finally {
            setWriteOSSClientLock.unlock();
        }

    }

    /**
     * Requests config only while either field is empty, so once both are set it makes no more
     * calls. Success needs type 0 and a non-null parsed bean. On error the fields stay empty, so
     * the next call tries again.
     */
    public void getWriteParamsFromServer() {
        if (TextUtils.isEmpty(mWriteBucketName) || TextUtils.isEmpty(mWriteEndpoint)) {
            ApiHttp.getInstance().getOssUpdateParams().subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.i("OSS:----getOssUpgradeParams result = " + result);
                    int type = JsonParser.getType(result);
                    if (type == 0) {
                        OssConfigBean mOssConfigBean = JsonParser.parseOssBean(result);
                        if (mOssConfigBean != null) {
                            // The bean's write section is read without a null check.
                            mWriteBucketName = mOssConfigBean.getWrite().getBucket_name();
                            mWriteEndpoint = mOssConfigBean.getWrite().getEnd_point();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable, "OSS:-----getOssUpgradeParams :");
                }
            });
        }
    }

    /**
     * Each new token overwrites the shared write provider's fields. The client is built only once,
     * with the endpoint current at that time, and later refreshes do not rebuild it unless
     * clearWriteOSSFederationTokenString has set it to null.
     */
    private void createWriteOSSClient(OSSFederationToken result) {
        Logger.d("OSS :OSSManager--createWriteOSSClient");
        mWriteOSSFederationToken = result;

        String accessKeyId = mWriteOSSFederationToken.getData().getAccessKeyId();
        String secretKeyId = mWriteOSSFederationToken.getData().getAccessKeySecret();
        String securityToken = mWriteOSSFederationToken.getData().getSecurityToken();
        if (mWriteOSSStsTokenCredentialProvider == null) {
            mWriteOSSStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        } else {
            mWriteOSSStsTokenCredentialProvider.setAccessKeyId(accessKeyId);
            mWriteOSSStsTokenCredentialProvider.setSecretKeyId(secretKeyId);
            mWriteOSSStsTokenCredentialProvider.setSecurityToken(securityToken);
        }
        if (mWriteOSSClient == null) {
            mWriteOSSClient = new OSSClient(BaseApplicationLike.getInstance().getApplication().getBaseContext(), getWriteEndpoint(), mWriteOSSStsTokenCredentialProvider, conf);
        }
    }

    private boolean isWriteOSSClientValid() {
        return isOSSClientVaild(mWriteOSSClient, mWriteOSSFederationToken);
    }

    /**
     * Same flow as synGetOSSObject: ensure a client, then do a blocking put on the io scheduler.
     * It emits null when setup returns a nonzero code.
     */
    public Observable<OSSOpResult> synPutOSSObject(String pubObjectKey, String uploadFilePath) {

        boolean isWriteOSSClientValid = isWriteOSSClientValid();
        Logger.d("OSS :OSSManager--synPutOSSObject pubObjectKey=" + pubObjectKey + ", isWriteOSSClientValid=" + isWriteOSSClientValid);
        Observable<Integer> createWriteOSSClientVaildObservable;
        if (!isWriteOSSClientValid) {
            createWriteOSSClientVaildObservable = createWriteOSSClientValidObservable();
        } else {
            createWriteOSSClientVaildObservable = Observable.just(0).observeOn(Schedulers.io());
        }


        Observable<OSSOpResult> putOSSObjectMap = createWriteOSSClientVaildObservable.map(new Func1<Integer, OSSOpResult>() {
            @Override
            public OSSOpResult call(Integer result) {
                Logger.d("OSS :OSSManager--synPutOSSObject isWriteOSSClientValid result=" + result);
                OSSOpResult ossOpResult = null;
                if (result == 0) {
                    // The bucket is resolved when the value is emitted, so config that arrived
                    // during setup is used.
                    PutObjectRequest put = new PutObjectRequest(getWriteBucketName(), pubObjectKey, uploadFilePath);
                    ossOpResult = mBaseIOSS.synPutOSSObject(mWriteOSSClient, put);
                }
                return ossOpResult;
            }
        });

        return putOSSObjectMap;

    }

    /**
     * Defers setWriteOSSClient to subscription on the io scheduler and reads the user credentials
     * at that moment.
     */
    private Observable<Integer> createWriteOSSClientValidObservable() {
        Observable<Integer> checkWriteObservable = Observable.just("setWriteOSSClient").observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(String s) {
                return setWriteOSSClient(AppConfig.getUserName(), AppConfig.getLoginToken());
            }
        });

        return checkWriteObservable;
    }

    /**
     * Stored under "write_OSSFederationToken", and the empty string means no saved token.
     */
    private String getWirteOSSFederationTokenString() {

        return PreferencesUtils.getString(BaseApplicationLike.context(),"write_OSSFederationToken");

    }

    private void setWriteOSSFederationTokenString(String writeOSSFederationTokenString) {
        PreferencesUtils.putString(BaseApplicationLike.context(),"write_OSSFederationToken",writeOSSFederationTokenString);
    }

    /**
     * Dropping the client and token makes the next put run the full setup. The provider is kept
     * and refilled by createWriteOSSClient. It synchronizes on the same instance monitor as
     * isOSSClientVaild and createReadOSSCilent.
     */
    public synchronized void clearWriteOSSFederationTokenString() {
        setWriteOSSFederationTokenString("");
        mWriteOSSClient = null;
        mWriteOSSFederationToken = null;
    }

}
