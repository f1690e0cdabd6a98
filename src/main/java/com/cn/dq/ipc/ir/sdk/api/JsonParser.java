package com.cn.dq.ipc.ir.sdk.api;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson reader for the IR code cloud replies.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    /**
     * Parses json into the given type; malformed text throws JsonSyntaxException.
     */
    public <T> T parseObjecta(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
