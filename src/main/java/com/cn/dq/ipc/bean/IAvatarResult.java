package com.cn.dq.ipc.bean;

/**
 * Reply of the avatar change request, parsed by Gson. state is "success" when accepted.
 */
public class IAvatarResult {
    private String state;

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "IAvatarResult{state='" + state + "'}";
    }
}
