/*
 * Glide bitmap transformation that center-crops the image to the requested size and then repaints
 * it with rounded corners of a fixed pixel radius.
 */
package com.cn.dq.ipc.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Applies a rounded-corner clip to the bitmap that TransformationUtils.centerCrop returns. Its radius is kept in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {

  private float radius = 0.0f;

  /**
   * The radius is r in density-independent units scaled by the system display density, so r 8 at
   * density 3 gives 24 pixels.
   */
  public GlideRoundTransform(Context context, int r) {
    float density = Resources.getSystem().getDisplayMetrics().density;
    radius = (float) r * density;
  }


  private Bitmap applyRoundCorners(BitmapPool pool, Bitmap source) {
    if (source == null) {
      return null;
    }
    // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rectangle stay
    // transparent. A pooled bitmap of this size is reused when the pool has one.
    Bitmap output = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (output == null) {
      output =
          Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    // The CLAMP shader paints the source pixels one to one, and the round rect covers the full
    // bounds, so only the corners are cut away.
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return output;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // Rounding runs on the bitmap TransformationUtils.centerCrop returns for outWidth x outHeight, not on toTransform
    // directly.
    return applyRoundCorners(pool,TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }
}
