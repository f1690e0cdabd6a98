/*
 * Wraps a URL and overrides c() to return it without its query string, cutting at the first '?'.
 * For example, "a/b.png?sig=1" yields "a/b.png", and a URL without '?' comes back unchanged.
 */
package app.image.option;

import com.bumptech.glide.load.p.g_2;

public class StrippedQueryUrl extends g_2{
    private String url;

    public StrippedQueryUrl(String url) {
        super(url);
        this.url = url;
    }

    private String stripQuery() {
        String stripped = url;
        String[] urlarray = url.split("[?]");
        if (urlarray.length > 1) {
            stripped = urlarray[0];
        }
        return stripped;
    }

    @Override
    public String c() {
        return stripQuery();
    }
}
