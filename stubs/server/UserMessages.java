// Account and system messages of the replacement vendor server (see VendorServer). The vendor
// sends a message to one account (control 22, to the push alias of the account's name) or a notice
// to every user of a language (control 21, to the push topic notice_en / notice_zh) through the
// push service, which is a plain stand-in: a message is made here with the payload the push
// carries (the fields the app reads into UserMsgNoticeBean and keeps on the phone; the app never
// asks the server for them again), and a test delivers it to the app as the push service would.
// A picture is an object key in the object store (OssStore), e.g. "notices/...".
package server;

import com.alibaba.fastjson.JSONObject;

public final class UserMessages {
    public static final int NOTICE = 21;
    public static final int PERSONAL = 22;

    public static final class Message {
        public final int control;
        /** The account name (personal) or the topic (notice) the push goes to. */
        public final String target;
        /** What the push carries. */
        public final String payload;

        Message(int control, String target, String payload) {
            this.control = control;
            this.target = target;
            this.payload = payload;
        }
    }

    private final VendorState state;

    UserMessages(VendorState state) {
        this.state = state;
    }

    /** A message to one account; picPath may be null. */
    public Message toAccount(String account, String title, String content, String picPath) {
        if (state.account(account) == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return send(PERSONAL, account, title, content, picPath);
    }

    /** A notice to all users subscribed to the topic (notice_en, notice_zh). */
    public Message toTopic(String topic, String title, String content, String picPath) {
        return send(NOTICE, topic, title, content, picPath);
    }

    private Message send(int control, String target, String title, String content, String picPath) {
        JSONObject o = new JSONObject(true);
        o.put("control", control);
        o.put("notice_title", title);
        o.put("notice_content", content);
        o.put("pic_path", picPath == null ? "" : picPath);
        o.put("message_time", System.currentTimeMillis() / 1000L);
        synchronized (state) {
            o.put("bucket_name", state.ossWriteBucket);
            o.put("end_point", state.ossWriteEndpoint);
        }
        Message m = new Message(control, target, o.toJSONString());
        VendorServer.log("push " + (control == PERSONAL ? "to account " : "to topic ") + target + ": " + m.payload);
        return m;
    }
}
