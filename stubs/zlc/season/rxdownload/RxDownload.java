// Stand-in for RxDownload 1.x RxDownload: HTTP file downloads as rx.Observable (on okhttp), plus "service" missions
// kept per URL in this process whose state events can be watched with receiveDownloadStatus.
package zlc.season.rxdownload;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadFlag;
import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * Transfers run on the subscribing thread through one shared okhttp client: bytes go to a temp
 * file that replaces the target only when the count matches a known length, and an IOException
 * starts the whole request over until maxRetryCount retries are used, so a setting of 3 allows
 * four attempts. Missions live in a static map by URL. serviceDownload subscribes a download on
 * the io scheduler and turns its status into WAITING, STARTED, FAILED or COMPLETED events on the
 * mission's subject, and stop unsubscribes it and posts PAUSED or CANCELED. Each event carries the
 * last known status, so late watchers still see current progress.
 */
public class RxDownload {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Service missions by URL, shared by every RxDownload instance. */
    private static final Map<String, Mission> MISSIONS = new HashMap<>();

    private Context context;
    private int maxThread = 3;
    private int maxRetryCount = 3;

    private RxDownload() {
    }

    public static RxDownload getInstance() {
        return new RxDownload();
    }

    public RxDownload context(Context context) {
        this.context = context;
        return this;
    }

    /** Kept as a setting; each download here uses one connection. */
    public RxDownload maxThread(int max) {
        this.maxThread = max;
        return this;
    }

    /** How many times a failed transfer is tried again before the error is reported. */
    public RxDownload maxRetryCount(int max) {
        this.maxRetryCount = max;
        return this;
    }

    /**
     * Downloads url into savePath/saveName. Emits progress, completes when the file is in place.
     * The data goes to a ".download" file first and is renamed at the end.
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new Observable.OnSubscribe<DownloadStatus>() {
            @Override
            public void call(Subscriber<? super DownloadStatus> subscriber) {
                int attempt = 0;
                while (true) {
                    try {
                        transfer(url, targetFile(saveName, savePath), subscriber);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        return;
                    } catch (IOException e) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (attempt++ >= maxRetryCount) {
                            subscriber.onError(e);
                            return;
                        }
                    }
                }
            }
        });
    }

    private File targetFile(String saveName, String savePath) {
        File dir;
        if (savePath != null && savePath.length() > 0) {
            dir = new File(savePath);
        } else if (context != null && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(dir, saveName);
    }

    private static void transfer(String url, File target, Subscriber<? super DownloadStatus> subscriber) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(target.getPath() + ".download");
        final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        subscriber.add(rx.subscriptions.Subscriptions.create(new Action0() {
            @Override
            public void call() {
                call.cancel();
            }
        }));
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body for " + url);
            }
            long total = body.contentLength();
            boolean chunked = total < 0;
            long done = 0;
            long lastEmit = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastEmit >= PROGRESS_INTERVAL_MS) {
                        lastEmit = now;
                        subscriber.onNext(new DownloadStatus(chunked, done, chunked ? done : total));
                    }
                }
            }
            if (!chunked && done != total) {
                throw new IOException("incomplete download: " + done + " of " + total + " bytes");
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename to " + target);
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(new DownloadStatus(chunked, done, chunked ? done : total));
            }
        } catch (IOException e) {
            if (!subscriber.isUnsubscribed()) {
                temp.delete();
            }
            throw e;
        }
    }

    // ------------------------------------------------------------ service missions

    /** One download kept by URL, with the last event replayed to new watchers. */
    private static final class Mission {
        final Subject<DownloadEvent, DownloadEvent> events;
        String saveName;
        String savePath;
        DownloadStatus status = new DownloadStatus();
        Subscription running;

        Mission(int flag) {
            events = BehaviorSubject.<DownloadEvent>create(new DownloadEvent(flag, null, null)).toSerialized();
        }
    }

    private static Mission mission(String url) {
        synchronized (MISSIONS) {
            Mission mission = MISSIONS.get(url);
            if (mission == null) {
                mission = new Mission(DownloadFlag.NORMAL);
                MISSIONS.put(url, mission);
            }
            return mission;
        }
    }

    /** Events of the mission for url, delivered on the main thread; NORMAL while none was started. */
    public Observable<DownloadEvent> receiveDownloadStatus(String url) {
        return mission(url).events.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    /** Starts (or restarts, unless it is running) the mission for url; completes once it is queued. */
    public Observable<?> serviceDownload(final String url, final String saveName, final String savePath) {
        return Observable.defer(new rx.functions.Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                final Mission mission = mission(url);
                synchronized (mission) {
                    if (mission.running != null && !mission.running.isUnsubscribed()) {
                        return Observable.empty();
                    }
                    mission.saveName = saveName;
                    mission.savePath = savePath;
                    mission.events.onNext(new DownloadEvent(DownloadFlag.WAITING, mission.status, null));
                    mission.running = download(url, saveName, savePath)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<DownloadStatus>() {
                                @Override
                                public void onNext(DownloadStatus status) {
                                    mission.status = status;
                                    mission.events.onNext(new DownloadEvent(DownloadFlag.STARTED, status, null));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mission.events.onNext(new DownloadEvent(DownloadFlag.FAILED, mission.status, e));
                                }

                                @Override
                                public void onCompleted() {
                                    mission.events.onNext(new DownloadEvent(DownloadFlag.COMPLETED, mission.status, null));
                                }
                            });
                }
                return Observable.empty();
            }
        });
    }

    /** For compose(): once the upstream emits, the mission for url is started; emits one item when queued. */
    public <Upstream> Observable.Transformer<Upstream, Object> transformService(final String url, final String saveName,
                                                                                 final String savePath) {
        return new Observable.Transformer<Upstream, Object>() {
            @Override
            public Observable<Object> call(Observable<Upstream> upstream) {
                return upstream.flatMap(new Func1<Upstream, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Upstream upstream) {
                        return serviceDownload(url, saveName, savePath)
                                .ignoreElements().cast(Object.class)
                                .concatWith(Observable.just((Object) url));
                    }
                });
            }
        };
    }

    /** Stops the mission for url and keeps what was saved so far. */
    public Observable<?> pauseServiceDownload(final String url) {
        // A paused mission that is started again downloads from the first byte in this stub,
        // because the request sends no range and the temp file is opened for overwrite; RxDownload
        // itself resumes from the part already saved.
        return stop(url, DownloadFlag.PAUSED, false);
    }

    /** Stops the mission for url and removes the partly saved file. */
    public Observable<?> cancelServiceDownload(final String url) {
        return stop(url, DownloadFlag.CANCELED, true);
    }

    private Observable<?> stop(final String url, final int flag, final boolean deletePartial) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Object>() {
            @Override
            public Object call() {
                Mission mission = mission(url);
                synchronized (mission) {
                    if (mission.running != null) {
                        mission.running.unsubscribe();
                        mission.running = null;
                    }
                    if (deletePartial && mission.saveName != null) {
                        new File(targetFile(mission.saveName, mission.savePath).getPath() + ".download").delete();
                    }
                    mission.events.onNext(new DownloadEvent(flag, mission.status, null));
                }
                return url;
            }
        });
    }
}
