/*
 * Pairs a channel number with a quality setting value; both are fixed by the constructor, since
 * the class has getters but no setters.
 */
package com.cn.dq.ipc.bean;

public class VideoQuality {
    private int channel;
    private int nLvQualitySet;

    public VideoQuality(int channel, int nLvQualitySet) {
        this.channel = channel;
        this.nLvQualitySet = nLvQualitySet;
    }

    public int getChannel() {
        return channel;
    }

    public int getnLvQualitySet() {
        return nLvQualitySet;
    }

    @Override
    public String toString() {
        return "VideoQuality{" +
                "channel=" + channel +
                ", nLvQualitySet=" + nLvQualitySet +
                '}';
    }
}
