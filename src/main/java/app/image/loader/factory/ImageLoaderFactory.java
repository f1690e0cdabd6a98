/*
 * Creates image loaders; LOADER_GLIDE and every other type value each yield a new
 * GlideImageLoader.
 */
package app.image.loader.factory;

import app.image.loader.GlideImageLoader;
import app.image.loader.ImageLoader;

public class ImageLoaderFactory {
    public final static int LOADER_GLIDE = 1;

    public static ImageLoader createLoader(int type) {
        switch (type) {
            case LOADER_GLIDE:
                return new GlideImageLoader();
        }
        return new GlideImageLoader();
    }
}
