package com.cn.dq.ipc.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public class IOUtils {

    /**
     * Writes the text as UTF-8. A null text writes nothing. The stream is left open.
     */
    public static void write(String data, OutputStream output) throws IOException {
        if (data != null) {
            output.write(data.getBytes(StandardCharsets.UTF_8));
            output.flush();
        }
    }
}
