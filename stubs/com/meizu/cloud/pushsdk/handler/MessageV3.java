// Stand-in for the Meizu push SDK's message.
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageV3 implements Serializable {
    private final Map<String, Object> paramsMap = new HashMap<>();

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }
}
