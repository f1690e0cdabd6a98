// The files of the simulated camera behind the P2P SDK stand-in (the camera is a device that is
// not present here): its memory card (StandInSdCard) and its log files, and the IO control
// requests that reach them: recording search, playback, delete, download and card format; log file
// list, log read in 1000-byte pieces, log download. A download is offered on a data channel that
// the app then opens with RDTAPIs. The camera logs what it does with its files to its system log.
package com.tutk.IOTC;

import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;
import com.cn.dq.ipc.bean.SMsgAVIoctrlPlayback;
import com.cn.dq.ipc.bean.SMsgAVIoctrlRecfileDownload;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

final class StandInCameraFiles {
    /** Recordings per page of the file list reply. */
    private static final int PAGE = 24;
    private static final int LOG_PIECE = 1000;
    /** Log files by the index the app asks a download for; their names as the file list gives them. */
    private static final String[] LOG_NAMES = {"system.log", "boot.log"};

    final StandInSdCard card = new StandInSdCard();
    private final StringBuilder systemLog = new StringBuilder();
    private final String bootLog;
    /** Read position of each log file in a piecewise read. */
    private final Map<String, Integer> logRead = new HashMap<>();
    /** Files waiting for the app on a data channel, by channel. */
    private final Map<Integer, byte[]> offers = new LinkedHashMap<>();
    private int nextChannel = 1;

    StandInCameraFiles(String uid, String firmware) {
        bootLog = "boot: uid " + uid + ", firmware " + firmware + "\nsd: card mounted\n";
        log("camera started");
    }

    /** Handles a request about the camera's files; false when the type is not one of them. */
    synchronized boolean handle(int type, byte[] req, BlockingQueue<StandInCamera.Reply> out) {
        switch (type) {
            case 794: // playback control
                playback(AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(Arrays.copyOf(req, 32)), out);
                return true;
            case 896: // format the memory card: 0 done
                card.format();
                log("sd: formatted");
                out.add(new StandInCamera.Reply(897, AVIOCTRLDEFs.buffer(8).put(Arrays.copyOf(req, 4)).put((byte) 0).array()));
                return true;
            case 33909: // download a recording: offered on a data channel; value 1 offered, 0 none at that time
                SMsgAVIoctrlRecfileDownload asked = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(Arrays.copyOf(req, 24));
                StandInSdCard.Recording r = card.at(asked.getStartTime());
                int channel = r == null ? 0 : offer(StandInSdCard.avi(r));
                if (r != null) {
                    log("sd: sending recording " + asked.getStartTime().toFileName() + " on channel " + channel);
                }
                out.add(new StandInCamera.Reply(33910, AVIOCTRLDEFs.buffer(36)
                        .put(AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadRecFilesContent(asked.getStartTime(), asked.getEndTime(),
                                channel, r == null ? 0 : 1)).array()));
                return true;
            case 32774: // log file list: count, then length, name[64] and 4 reserved bytes each
                ByteBuffer list = AVIOCTRLDEFs.buffer(364).putInt(LOG_NAMES.length);
                for (String name : LOG_NAMES) {
                    list.putInt(logText(name).length);
                    AVIOCTRLDEFs.putString(list, name, 64);
                    list.putInt(0);
                }
                out.add(new StandInCamera.Reply(32775, list.array()));
                return true;
            case 32776: // the next piece of a log: 1 more follows, 0 last; its length; the text
                String name = AVIOCTRLDEFs.getString(req, 0, 64);
                byte[] text = logText(name);
                int from = logRead.containsKey(name) ? logRead.get(name) : 0;
                int length = Math.max(0, Math.min(LOG_PIECE, text.length - from));
                boolean more = from + length < text.length;
                logRead.put(name, from + length);
                out.add(new StandInCamera.Reply(32777, AVIOCTRLDEFs.buffer(1008).putInt(more ? 1 : 0).putInt(length)
                        .put(text, from, length).array()));
                return true;
            case 32778: // end of a log read: the next one starts from the beginning
                logRead.clear();
                out.add(new StandInCamera.Reply(32779, AVIOCTRLDEFs.intContent(1)));
                return true;
            case 33938: // download a log by index: offered on a data channel; result 1 offered, 0 no such log
                int index = AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(Arrays.copyOf(req, 16)).getFileNum();
                boolean known = index >= 0 && index < LOG_NAMES.length;
                int logChannel = known ? offer(logText(LOG_NAMES[index])) : 0;
                out.add(new StandInCamera.Reply(33939, AVIOCTRLDEFs.parseSMsgAVIoctrlDownloadIPCLog(index, logChannel, known ? 1 : 0)));
                return true;
            default:
                return false;
        }
    }

    private void playback(SMsgAVIoctrlPlayback request, BlockingQueue<StandInCamera.Reply> out) {
        switch (request.getCommand()) {
            case 1: // play from the start time to the end of its recording
                card.play(request.getStartTime());
                log("sd: playing from " + request.getStartTime().toFileName());
                break;
            case 6: // stop
                card.stop();
                break;
            case 7: // search: the count (when there are any), then the list in pages of 24
                List<StandInSdCard.Recording> found = card.between(request.getStartTime(), request.getEndTime());
                if (!found.isEmpty()) {
                    out.add(new StandInCamera.Reply(795, AVIOCTRLDEFs.intContent(found.size())));
                }
                int at = 0;
                do {
                    int n = Math.min(PAGE, found.size() - at);
                    ByteBuffer page = AVIOCTRLDEFs.buffer(4 + PAGE * 32).putInt(n);
                    for (StandInSdCard.Recording r : found.subList(at, at + n)) {
                        page.put(AVIOCTRLDEFs.parseSMsgAVIoctrlPlaybackContent(r.startTime(), r.endTime(), (short) 0, (short) 0, 0));
                    }
                    out.add(new StandInCamera.Reply(796, page.array()));
                    at += n;
                } while (at < found.size());
                break;
            case 8: // delete by start time: 1 deleted, 0 not found
                boolean deleted = card.delete(request.getStartTime());
                if (deleted) {
                    log("sd: deleted " + request.getStartTime().toFileName());
                }
                out.add(new StandInCamera.Reply(795, AVIOCTRLDEFs.intContent(deleted ? 1 : 0)));
                break;
            default:
                break;
        }
    }

    private int offer(byte[] file) {
        int channel = nextChannel++;
        offers.put(channel, file);
        return channel;
    }

    /** The file offered on the channel, taken from the offers; null when there is none. */
    synchronized byte[] takeOffer(int channel) {
        return offers.remove(channel);
    }

    private byte[] logText(String name) {
        String text = name.equals(LOG_NAMES[0]) ? systemLog.toString() : name.equals(LOG_NAMES[1]) ? bootLog : "";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private void log(String line) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        systemLog.append(time).append(' ').append(line).append('\n');
    }
}
