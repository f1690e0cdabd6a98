/*
 * A GlideUrl whose cache key drops the query string, so one object fetched with different query
 * parameters maps to one cached image.
 */
package com.cn.dq.ipc.image;

import com.bumptech.glide.load.model.GlideUrl;

public class OSSGlideUrl  extends GlideUrl {
    private String mUrl;

    public OSSGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        return getOSSRequestUrl();
    }

    /**
     * 获取oss请求url去掉请求参数后的路径 作为图片的缓存key
     *
     * "?"为正则表达式的特殊符号 所以需要用"[]"
     */
    private String getOSSRequestUrl() {
        String[] split = mUrl.split("[?]");
        // "a/b.jpg?x=1" gives "a/b.jpg"; "a?" splits to one part and is kept whole.
        if (split.length > 1) {
            return split[0];
        }else{
            return mUrl;
        }
    }
}
