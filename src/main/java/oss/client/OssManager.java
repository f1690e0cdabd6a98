/*
 * Keeps one shared OssManager that prepares OSS SDK clients: one read client per bucket and a
 * single write client, each authorized by a temporary STS token. Get, put and URL-signing requests
 * then run through OssOperator. Before each operation, the cached client and token are checked. If
 * they are not usable, the token saved in preferences is tried, and only after that is a new token
 * requested from the server, stamped with its fetch time, saved, and used to build or update the
 * client. The read side and the write side each have their own lock, credential provider, token
 * and preference key. Preparation is an RxJava Observable that emits a status code, where 0 means
 * ready; each operation maps that code to a request result, null, or a fallback URL.
 */
package oss.client;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.common.log.Logger;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSFederationToken;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.OssConfigBean;

import app.net.account.ApiConfig;
import app.net.account.AccountApi;
import app.device.lock.CloudMessage;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every client shares the one clientConfig built in the private constructor, so instances come
 * only from getInstance.
 */
public class OssManager {
    // 三分钟
    private static int refreshMarginSeconds = 180;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile OssManager instance = null;

    /**
     * Fetches tokens for the read side and runs the actual get, put and sign calls on whichever
     * client is passed in.
     */
    private OssOperator ossOperator;

    /**
     * Write side: one provider, one client and the token behind them. On refresh the provider is
     * updated in place, so the existing client picks up new credentials without being rebuilt.
     */
    private OSSStsTokenCredentialProvider writeProvider;
    private OSSClient writeClient;
    private OSSFederationToken writeToken;

    /**
     * One configuration shared by every read and write client: 15 s connect and socket timeouts,
     * at most 5 concurrent requests and 2 retries.
     */
    private ClientConfiguration clientConfig;

    /**
     * Guards prepareReadClient. The lock is held only while the chain is built and subscribed, not
     * while the token request is in flight.
     */
    private Lock readLock;
    /**
     * Keyed by bucket name after withDefaultAppName. All values share readProvider, which is why
     * clearReadClient must drop them when that provider is discarded.
     */
    private HashMap<String, OSSClient> clientsByBucket;

    /**
     * Guards prepareWriteClient in the same way readLock guards the read side.
     */
    private Lock writeLock;

    /**
     * The write bucket and endpoint start empty, which is exactly the condition fetchOssParams
     * checks before asking the server for them.
     */
    private String endPoint;
    private String bucketName;

    /**
     * A single read token serves every bucket, so its expiry decides the validity of all read
     * clients at once.
     */
    private OSSStsTokenCredentialProvider readProvider;
    private OSSFederationToken readToken;

    /**
     * The bucket list from the server's OSS config. createReadClient makes a client for each entry
     * using that entry's endpoint.
     */
    private List<OssConfigBean.OssBean> ossBeans = new ArrayList<>();


    private OssManager() {
        clientConfig = new ClientConfiguration();
        // connection timeout 15 s
        clientConfig.setConnectionTimeout(15 * 1000);
        // socket timeout 15 s
        clientConfig.setSocketTimeout(15 * 1000);
        // 最大并发请求数 5个
        clientConfig.setMaxConcurrentRequest(5);
        // 失败后最大重试次数 2次
        clientConfig.setMaxErrorRetry(2);


        // Fair locks grant access in arrival order, so concurrent preparations queue rather than
        // starve.
        readLock = new ReentrantLock(true);
        clientsByBucket = new HashMap<>();

        writeLock = new ReentrantLock(true);
        endPoint = "";
        bucketName = "";
        ossOperator = OssOperator.getInstance();
    }

    /**
     * Returns the JSON saved by saveReadToken. After clearReadClient it is empty, which skips the
     * persisted-token path.
     */
    private static String loadReadToken() {
        return PreferenceUtil.getString2(BaseApplication.getContext(), "read_OSSFederationToken");
    }

    private String loadWriteToken() {
        return PreferenceUtil.getString2(BaseApplication.getContext(), "write_OSSFederationToken");
    }

    /**
     * A client counts as usable only when both client and token are non-null and the token is not
     * within the refresh margin of expiring. Synchronized on the instance, the same monitor used
     * by createReadClient and both clear methods.
     */
    private synchronized boolean isClientValid(OSSClient client, OSSFederationToken token) {
        Boolean valid = false;
        if (client != null && token != null) {
            valid = isTokenValid(token);
        }
        return valid;
    }

    /**
     * The bucket's own client is checked against the shared readToken, so a bucket with no client
     * yet is invalid even when the token is fresh.
     */
    private boolean isReadClientValid(String bucketName) {
        return isClientValid(clientsByBucket.get(bucketName), readToken);
    }

    private boolean isWriteClientValid() {
        return isClientValid(writeClient, writeToken);
    }

    // async
    private Observable<Integer> prepareReadClient(String userName, String loginToken, final String bucketName, final String endPoint) {
        // Tries three sources in order: the in-memory client, the token persisted in preferences,
        // and finally a network token request whose mapped result is returned.
        Observable<Integer> observable;
        try {
            readLock.lock();
            boolean valid = isReadClientValid(bucketName);
            Logger.debug("OSS :OSSManager--setReadOSSClient valid=" + valid);
            if (valid) {
                return Observable.just(0);
            }

            // A persisted token survives restarts. If its saved start time plus duration still
            // leaves more than the margin, the client is rebuilt from it without any network call.
            String tokenString = loadReadToken();
            if (!TextUtils.isEmpty(tokenString)) {
                OSSFederationToken ossFederationToken = JsonUtils.fromJson(tokenString, OSSFederationToken.class);
                if (isTokenValid(ossFederationToken)) {
                    createReadClient(ossFederationToken, bucketName, endPoint);
                    return Observable.just(0);
                }
            }

            // Emits the token's type code. Success builds the client; any other code is logged and
            // passed on unchanged to the caller's map step.
            observable = ossOperator.requestToken(userName, loginToken, "read").map(new Func1<OSSFederationToken, Integer>() {

                @Override
                public Integer call(OSSFederationToken ossFederationToken) {
                    Logger.info("OSS :----OSSManager--setReadOSSClient result=" + ossFederationToken);
                    // Re-checked because the lock was released when this method returned, so
                    // another request may have built a valid client before this response arrived.
                    if (isReadClientValid(bucketName)){
                        return 0;
                    }
                    // Type 0 means success. Other codes reach callers as-is, and getObjectUrl
                    // handles code 2 separately.
                    int result = ossFederationToken.getType();
                    if (result == 0) {
                        //记录token获取的时间
                        ossFederationToken.setStartTime(System.currentTimeMillis());
                        String token = JsonUtils.toJson(ossFederationToken);
                        saveReadToken(token);
                        createReadClient(ossFederationToken, bucketName, endPoint);
                    } else {
                        Logger.warn("OSS :OSSManager--setReadOSSClient result=" + ossFederationToken);
                    }
                    return result;
                }
            });

            // Subscribing here starts the request. The error handler logs failures so that none is
            // raised as an unhandled onError.
            observable.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error(throwable, "OSSManager--setReadOSSClient");
                }
            });
        } finally {
            // In finally so that the early returns on the valid and persisted paths also release
            // the lock.
            readLock.unlock();
        }
        return observable;
    }

    private void saveReadToken(String token) {
        PreferenceUtil.putString(BaseApplication.getContext(), "read_OSSFederationToken", token);
    }

    // async
    private Observable<Integer> prepareWriteClient(String userName, String loginToken) {
        // Follows the same three-source order as prepareReadClient, but requests the token through
        // AccountApi with the "write" scope. It also starts loading the write bucket and endpoint
        // when they are missing.
        Observable<Integer> observable;
        try {
            writeLock.lock();
            boolean valid = isWriteClientValid();
            Logger.debug("OSS :OSSManager--setWriteOSSClient isWriteOSSClientValid valid=" + valid);
            if (valid) {
                return Observable.just(0);
            }
            // Asynchronous: this only subscribes, and its callback fills bucketName and endPoint
            // whenever the response arrives.
            fetchOssParams();

            String tokenString = loadWriteToken();
            if (!TextUtils.isEmpty(tokenString)) {
                OSSFederationToken ossFederationToken = JsonUtils.fromJson(tokenString, OSSFederationToken.class);
                if (isTokenValid(ossFederationToken)) {
                    createWriteClient(ossFederationToken);
                    return Observable.just(0);
                }
            }
            observable = AccountApi.getInstance().getOssToken(userName, loginToken, "write")
                    .map(new Func1<OSSFederationToken, Integer>() {
                        @Override
                        public Integer call(OSSFederationToken ossFederationToken) {
                            Logger.info("OSS :----OSSManager--setWriteOSSClient result=" + ossFederationToken);
                            // Re-checked for the same reason as on the read side: a concurrent
                            // preparation may already have built the write client.
                            if (isWriteClientValid()) {
                                return 0;
                            }
                            int result = ossFederationToken.getType();
                            if (result == 0) {
                                //记录token获取的时间
                                ossFederationToken.setStartTime(System.currentTimeMillis());
                                String token = JsonUtils.toJson(ossFederationToken);
                                saveWriteToken(token);
                                createWriteClient(ossFederationToken);
                            } else {
                                Logger.warn("OSS :OSSManager--setWriteOSSClient result=" + ossFederationToken);
                            }
                            return result;
                        }
                    });

            observable.subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error(throwable, "OSSManager--setWriteOSSClient");
                }
            });
        } finally {
            writeLock.unlock();
        }
        return observable;
    }

    private void saveWriteToken(String token) {
        PreferenceUtil.putString(BaseApplication.getContext(), "write_OSSFederationToken", token);
    }

    /**
     * Counts a token as expired 180 s (refreshMarginSeconds) early. For example, with duration
     * 3600 and a fetch 3000 s ago, 3000 + 180 = 3180 < 3600, so it is valid; at 3421 s, 3421 + 180
     * = 3601, so it is not.
     */
    private Boolean isTokenValid(OSSFederationToken token) {
        Boolean valid = false;

        //检查Token是否有效
        long startTime = token.getStartTime();
        int duration = token.getData().getDuration();
        // Start time is in milliseconds and duration in seconds, hence the division before the
        // comparison.
        long passedTime = (System.currentTimeMillis() - startTime) / 1000;
        passedTime += refreshMarginSeconds;

        if (passedTime < duration) {
            valid = true;
        }

        return valid;
    }

    /**
     * Stores the token first, so that isReadClientValid succeeds as soon as this method has also
     * put the bucket's client in place.
     */
    private synchronized void createReadClient(OSSFederationToken token, String bucketName, String endPoint) {
        Logger.debug("OSS :OSSManager--createReadOSSCilent endpoint:" + endPoint);
        readToken = token;
        String accessKeyId = readToken.getData().getAccessKeyId();
        String accessKeyScret = readToken.getData().getAccessKeySecret();
        String securityToken = readToken.getData().getSecurityToken();
        // The provider is created only once, or again after clearReadClient nulls it. Otherwise
        // its fields are overwritten so that every bucket client sees the new credentials.
        if (readProvider == null) {
            readProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeyScret, securityToken);
        } else {
            readProvider.setAccessKeyId(accessKeyId);
            readProvider.setSecretKeyId(accessKeyScret);
            readProvider.setSecurityToken(securityToken);
        }
        // All bucket clients share the one readProvider, so updating its fields above refreshes
        // credentials for existing clients without rebuilding them. Existing clients are kept.
        // One client is made per configured bucket, with the list's endpoint; the requested
        // bucket, when it is not in that list (or there is no list), gets one with its own
        // endpoint.
        if (!ListUtils.isEmpty(getOssBeans())) {
            for (OssConfigBean.OssBean ossBean : getOssBeans()) {
                if (!clientsByBucket.containsKey(ossBean.getBucket_name()) ||
                        clientsByBucket.get(ossBean.getBucket_name()) == null) {
                    OSSClient client = new OSSClient(BaseApplication.getContext(), ossBean.getEnd_point(), readProvider, clientConfig);
                    clientsByBucket.put(ossBean.getBucket_name(), client);
                }
            }
        }
        if (!clientsByBucket.containsKey(bucketName) || clientsByBucket.get(bucketName) == null) {
            OSSClient client = new OSSClient(BaseApplication.getContext(), endPoint, readProvider, clientConfig);
            clientsByBucket.put(bucketName, client);
        }
    }

    /**
     * Defers preparation to an IO thread. The user name and login token are read when the
     * Observable is subscribed, not when this method is called.
     */
    private Observable<Integer> ensureReadClient(final String bucketName, final String endPoint) {
        return Observable.just("setReadOSSClient").subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String check) {
                        String userId = AppConfig.getResolvedUserName();
                        String loginToken = AppConfig.getLoginToken();
                        return prepareReadClient(userId, loginToken, bucketName, endPoint);
                    }
                });
    }

    /**
     * Sets the token and updates or creates the provider. The client is created only when absent,
     * using getEndPoint() at that moment; a later endpoint change takes effect only after
     * clearWriteClient.
     */
    private void createWriteClient(OSSFederationToken token) {
        Logger.debug("OSS :OSSManager--createWriteOSSClient");
        writeToken = token;
        String accessKeyId = writeToken.getData().getAccessKeyId();
        String accessKeyScret = writeToken.getData().getAccessKeySecret();
        String securityToken = writeToken.getData().getSecurityToken();
        if (writeProvider == null) {
            writeProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeyScret, securityToken);
        } else {
            writeProvider.setAccessKeyId(accessKeyId);
            writeProvider.setSecretKeyId(accessKeyScret);
            writeProvider.setSecurityToken(securityToken);
        }
        if (writeClient == null) {
            writeClient = new OSSClient(BaseApplication.getContext(), getEndPoint(), writeProvider, clientConfig);
        }
    }

    /**
     * The write counterpart of ensureReadClient: preparation runs on an IO thread with credentials
     * read at subscription time.
     */
    private Observable<Integer> ensureWriteClient() {
        return Observable.just("setWriteOSSClient").subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String check) {
                        String userId = AppConfig.getResolvedUserName();
                        String loginToken = AppConfig.getLoginToken();
                        return prepareWriteClient(userId, loginToken);
                    }
                });
    }

    /**
     * The lock is taken only on the first call. The inner null check stops two threads that both
     * passed the outer check from creating two instances.
     */
    public static OssManager getInstance() {
        if (instance == null) {
            synchronized (OssManager.class) {
                if (instance == null) {
                    instance = new OssManager();
                }
            }
        }
        return instance;
    }

    public List<OssConfigBean.OssBean> getOssBeans() {
        return ossBeans;
    }

    /**
     * Writes always go to this stored bucket, passed through the same ApiConfig.withDefaultAppName
     * step that read paths apply to caller-supplied names.
     */
    public String getBucketName() {
        return ApiConfig.withDefaultAppName(bucketName);
    }

    public String getEndPoint() {
        return ApiConfig.normalizeScheme(endPoint);
    }

    /**
     * Does nothing once both values are set. On a type 0 response with parsable config, it takes
     * the write bucket and endpoint; the bucket list is replaced only when present, so an absent
     * list keeps the previous one.
     */
    public void fetchOssParams() {
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(endPoint)) {
            AccountApi.getInstance().getOssUpgradeParams().subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.info("OSS:----getOssUpgradeParams result = " + result);
                    if (CloudMessage.getType(result) == 0) {
                        OssConfigBean ossConfig = CloudMessage.parseOssConfig(result);
                        if (ossConfig != null) {
                            bucketName = ossConfig.getWrite().getBucket_name();
                            endPoint = ossConfig.getWrite().getEnd_point();
                            if (ossConfig.getOss_list() != null) {
                                ossBeans = ossConfig.getOss_list();
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.error(throwable, "OSS:-----getOssUpgradeParams :");
                }
            });
        }
    }

    /**
     * Normalizes the bucket and endpoint, prepares the read client if needed, then runs the get
     * request with the client looked up when the code arrives. Emits null when preparation
     * returned a non-zero code.
     */
    public Observable<OSSOpResult> getOSSObject(final String objectKey, String bucketName, String endPoint) {

        final String bucket = ApiConfig.withDefaultAppName(bucketName);
        final String end_point = ApiConfig.normalizeScheme(endPoint);
        boolean isReadClientValid = isReadClientValid(bucket);
        Observable<Integer> createReadOSSClientValidObservable;
        if (!isReadClientValid) {
            createReadOSSClientValidObservable = ensureReadClient(bucket, end_point);
        } else {
            // Still subscribed on an IO thread, so the blocking get never runs on the caller's
            // thread even when no preparation is needed.
            createReadOSSClientValidObservable = Observable
                    .just(0)
                    .subscribeOn(Schedulers.io());
        }
        return createReadOSSClientValidObservable.map(new Func1<Integer, OSSOpResult>() {
            @Override
            public OSSOpResult call(Integer result) {
                Logger.debug("OSS :OSSManager--synGetOSSObject createReadOSSClientValidObservable result=" + result);
                if (result == 0) {
                    // 构造请求。
                    GetObjectRequest get = new GetObjectRequest(bucket, objectKey);
                    return ossOperator.getObject(clientsByBucket.get(bucket), get);
                }
                return null;
            }
        });
    }

    /**
     * Uploads the content behind a Uri to the configured write bucket, not a caller-chosen one.
     * Emits null when write preparation returns a non-zero code.
     */
    public Observable<OSSOpResult> putOSSObject(String postObjectKey, Uri localHeadPicPath) {

        boolean isWriteOSSClientValid = isWriteClientValid();
        Logger.debug("OSS :OSSManager--synPutOSSObject pubObjectKey=" + postObjectKey + ", isWriteOSSClientValid=" + isWriteOSSClientValid);
        Observable<Integer> createWriteOSSClientValidObservable;
        if (!isWriteOSSClientValid) {
            createWriteOSSClientValidObservable = ensureWriteClient();
        } else {
            createWriteOSSClientValidObservable = Observable
                    .just(0)
                    .subscribeOn(Schedulers.io());
        }
        return createWriteOSSClientValidObservable.map(new Func1<Integer, OSSOpResult>() {
            @Override
            public OSSOpResult call(Integer result) {
                Logger.debug("OSS :OSSManager--synPutOSSObject isWriteOSSClientValid result=" + result);
                if (result == 0) {
                    // 构造上传请求。
                    PutObjectRequest put = new PutObjectRequest(getBucketName(), postObjectKey, localHeadPicPath);
                    return ossOperator.putObject(writeClient, put);
                }
                return null;
            }
        });
    }

    /**
     * Same flow as putOSSObject, but reads the upload from a local file path.
     */
    public Observable<OSSOpResult> putOSSObjectByPath(String postObjectKey, String path) {

        boolean isWriteOSSClientValid = isWriteClientValid();
        Logger.debug("OSS :OSSManager--synPutOSSObject pubObjectKey=" + postObjectKey + ", isWriteOSSClientValid=" + isWriteOSSClientValid);
        Observable<Integer> createWriteOSSClientValidObservable;
        if (!isWriteOSSClientValid) {
            createWriteOSSClientValidObservable = ensureWriteClient();
        } else {
            createWriteOSSClientValidObservable = Observable
                    .just(0)
                    .subscribeOn(Schedulers.io());
        }
        return createWriteOSSClientValidObservable.map(new Func1<Integer, OSSOpResult>() {
            @Override
            public OSSOpResult call(Integer result) {
                Logger.debug("OSS :OSSManager--synPutOSSObject isWriteOSSClientValid result=" + result);
                if (result == 0) {
                    // 构造上传请求。
                    PutObjectRequest put = new PutObjectRequest(getBucketName(), postObjectKey, path);
                    return ossOperator.putObject(writeClient, put);
                }
                return null;
            }
        });
    }

    /**
     * The persisted read token is a single entry shared by all buckets, so clearing it forces
     * every bucket to fetch a new token. The next createReadClient makes a new provider, so the
     * clients of other buckets, which hold the dropped one, are removed too.
     */
    public synchronized void clearReadClient(String bucketName) {
        saveReadToken("");
        clientsByBucket.remove(ApiConfig.withDefaultAppName(bucketName));
        readProvider = null;
        clientsByBucket.clear();
    }

    /**
     * Nulling the client makes the next createWriteClient build a new one against the current
     * endpoint. The provider is kept and refreshed in place.
     */
    public synchronized void clearWriteClient() {
        saveWriteToken("");
        writeClient = null;
        writeToken = null;
    }

    /**
     * Uses only a client that already exists and never prepares one; the bucket is looked up as
     * given, without withDefaultAppName. It returns false only when the server answers that the
     * object is absent, and true for a missing client or any client or service error.
     */
    public boolean doesObjectExist(String bucketName, String objectKey) {
        OSSClient ossClient = clientsByBucket.get(bucketName);
        if (ossClient != null) {
            try {
                return ossClient.doesObjectExist(bucketName, objectKey);
            } catch (ClientException e) {
                e.printStackTrace();
                Logger.error(e, "OSSManager----- doesObjectExist: ");
                return true;
            } catch (ServiceException e) {
                e.printStackTrace();
                Logger.error(e, "OSSManager----- doesObjectExist: ");
                return true;
            }
        }
        Logger.warn("OSSManager----- doesObjectExist: client is null.");
        return true;
    }

    public String buildObjectUrl(String key, String bucketName, String endPoint) {
        String objectKey = !TextUtils.isEmpty(key) ? key : "fill";
        final String bucket = ApiConfig.withDefaultAppName(bucketName);
        String end_point = ApiConfig.normalizeScheme(endPoint);
        Logger.debug("OSS :OSSManager--getCacheObjectRequestUrl end_point=" + end_point + "   objectKey = " + objectKey);
        // The scheme is stripped so the host can be rebuilt as bucket.endpoint under one scheme.
        if (end_point.startsWith("http://")) {
            end_point = end_point.replace("http://", "");
        } else if (end_point.startsWith("https://")) {
            end_point = end_point.replace("https://", "");
        }
        Logger.debug("OSS :OSSManager--getCacheObjectRequestUrl endpoint 111 =" + end_point + "   objectKey = " + objectKey);
        String requestUrl = String.format("http://%1$s.%2$s/", bucket, end_point) + objectKey + "?OSSAccessKeyId=S&Expires=1&Signature=Y&security-token=C";
        // Android 9 blocks cleartext HTTP by default, so from that level on, every "http:" in the
        // URL is rewritten to "https:".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !requestUrl.startsWith("https:")) {
            return requestUrl.replaceAll("http:", "https:");
        }
        return requestUrl;
    }

    /**
     * 异步获取签名后的URL。
     *
     * @param key        名称
     * @param bucketName 桶名
     * @param endPoint   端点
     * @return 签名后的URL
     */
    public Observable<String> getObjectUrl(final String key, String bucketName, String endPoint) {
        final String objectKey = key;
        final String bucket = ApiConfig.withDefaultAppName(bucketName);
        final String end_point = ApiConfig.normalizeScheme(endPoint);
        // Validity is checked against the normalized bucket, matching the keys createReadClient
        // uses.
        boolean isReadOSSClientValid = isReadClientValid(bucket);
        Logger.debug("OSS :OSSManager--getObjectRequestUrl objectKey=" + objectKey);
        Logger.debug("OSS :OSSManager--getObjectRequestUrl isReadOSSClientValid=" + isReadOSSClientValid);
        Observable<Integer> getreadOSSClientFail;
        if (!isReadOSSClientValid) {
            // Offline with no usable client, the unsigned URL is returned at once instead of
            // attempting a token request.
            if (!NetworkUtil.isNetworkAvailable()) {
                return Observable.just(buildObjectUrl(objectKey, bucket, end_point));
            }
            getreadOSSClientFail = ensureReadClient(bucket, end_point);
        } else {
            getreadOSSClientFail = Observable.just(0);
        }
        // With a client that is already valid, the mapping, including signing, runs on the main
        // thread. When a client must be prepared, the inner IO subscribeOn in ensureReadClient
        // decides where the code is emitted and the mapping runs.
        return getreadOSSClientFail.subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer result) {
                        Logger.debug("OSS :OSSManager--getObjectRequestUrl  getreadOSSClientFail integer=" + result);
                        String objectUrl;
                        if (result == 0) {
                            try {
                                // The URL expires with the token itself, without the refresh
                                // margin. For example, duration 3600 and 600000 ms elapsed give
                                // 3600 - 600 = 3000 seconds.
                                int duration = readToken.getData().getDuration();
                                long subTime = (System.currentTimeMillis() - readToken.getStartTime());
                                long expiredTimeInSeconds = readToken.getData().getDuration() - subTime / 1000;
                                Logger.debug("OSS :OSSManager--getObjectRequestUrl duration=" + duration + "," +
                                        "expiredTimeInSeconds=" + expiredTimeInSeconds + ",subTime=" + subTime);
                                objectUrl = ossOperator.signUrl(clientsByBucket.get(bucket), bucket, objectKey, expiredTimeInSeconds);
                            } catch (Exception e) {
                                e.printStackTrace();
                                objectUrl = buildObjectUrl(objectKey, bucket, end_point);
                            }
                        } else if (result == 2) {
                            // Code 2 throws an unchecked exception, which RxJava delivers to the
                            // subscriber's onError instead of a URL.
                            throw new DrawableRes2();
                        } else {
                            // Any other non-zero code still yields a usable, unsigned URL.
                            objectUrl = buildObjectUrl(objectKey, bucket, end_point);
                        }
                        return objectUrl;
                    }
                });
    }

}
