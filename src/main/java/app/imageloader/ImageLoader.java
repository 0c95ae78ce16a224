/*
 * Downloads an image URL on whatever thread runs it and reports the result to a Listener on the
 * main thread. build sets a cache directory when storage is available. run checks the URL, escapes
 * spaces and calls loadImage. loadImage returns a cached file at once, or reads the whole stream
 * and decodes only the image bounds. It then either writes a PNG to the cache and reports its Uri,
 * or downsamples to a screen-based target size and reports a Bitmap. Every outcome is posted
 * through the main-looper handler as message 0, 1 or 2.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import imaging.ImageSizes;
import util.ErrorLogger;
import util.ShareManager;

public class ImageLoader implements Runnable {
   public String url;
   public Listener listener;
   public File cacheDir;
   public Context context;
   // Message 0 reports a failure, 1 a cached file and 2 a decoded bitmap
   public final Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
         // The listener is read when the message is delivered, so results are dropped if none is
         // set then.
         if (ImageLoader.this.listener != null) {
            int what = message.what;
            if (what != 0) {
               if (what != 1) {
                  if (what == 2) {
                     Bitmap bitmap = (Bitmap)message.obj;
                     ImageLoader.this.listener.onImageBitmap(ImageLoader.this, bitmap);
                  }
               } else {
                  Uri uri = (Uri)message.obj;
                  ImageLoader.this.listener.onImageUri(ImageLoader.this, uri);
               }
            } else {
               ImageLoader.this.listener.onImageFailed(ImageLoader.this);
            }

         }
      }
   };

   public static Builder builder(Context context, String url) {
      // Builder is an inner class, so it writes into the new loader's fields, and build returns
      // that same loader.
      return new ImageLoader().new Builder(context, url);
   }

   /**
    * Decodes the full image and writes it to the file as PNG; failures are logged and the file is
    * removed.
    */
   public final void saveBitmap(File file, byte[] data, BitmapFactory.Options options) {
      // Clears the flag that loadImage's bounds-only decode left set; with it set, decodeByteArray
      // returns no bitmap and compress would fail.
      options.inJustDecodeBounds = false;
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file);
         this.compressBitmap(data, options, stream);
      } catch (Exception e) {
         ErrorLogger.log(e);
         // Deleting the file lets loadImage's exists check report failure, and a later run will
         // not serve the broken file from the cache.
         file.delete();
      } finally {
         ShareManager.flushQuietly(stream);
         ShareManager.closeQuietly(stream);
      }
   }

   public final void sendFailure() {
      Handler handler = this.handler;
      if (handler != null) {
         handler.sendEmptyMessage(0);
      }

   }

   public final void sendBitmap(Bitmap bitmap) {
      Handler handler = this.handler;
      if (handler != null) {
         Message message = handler.obtainMessage(2, bitmap);
         this.handler.sendMessage(message);
      }

   }

   public final void sendUri(Uri uri) {
      Handler handler = this.handler;
      if (handler != null) {
         Message message = handler.obtainMessage(1, uri);
         this.handler.sendMessage(message);
      }

   }

   public final void compressBitmap(byte[] data, BitmapFactory.Options options, OutputStream stream) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // PNG is lossless, so Android ignores the 85 quality argument here.
      boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);
      // Recycled straight after encoding because only the encoded bytes are kept; a false result
      // becomes an exception so the callers' catch blocks handle it.
      bitmap.recycle();
      if (!written) {
         throw new IllegalStateException("Bitmap could not be compressed");
      }
   }

   // Re-encodes the image as PNG in memory and decodes that result
   public final Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
      options.inJustDecodeBounds = false;
      ByteArrayOutputStream stream = null;
      try {
         // The input length is only the starting capacity; the stream grows if the PNG is larger.
         stream = new ByteArrayOutputStream(data.length);
         this.compressBitmap(data, options, stream);
         // The second decode uses default options, so the bitmap keeps the downsampled size from
         // the first decode but not the RGB_565 preference.
         return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));
      } catch (Exception e) {
         ErrorLogger.log(e);
         return null;
      } finally {
         ShareManager.flushQuietly(stream);
         ShareManager.closeQuietly(stream);
      }
   }

   public final void loadImage(Context context, String url) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the sampled
      // decode.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inJustDecodeBounds = true;
      File file;
      if (this.cacheDir != null) {
         file = new File(this.cacheDir, ShareManager.toFileName(url));
         // A zero-length file counts as a miss, so the image is downloaded again and the file is
         // overwritten.
         if (file.exists() && file.length() > 0L) {
            this.sendUri(Uri.fromFile(file));
            return;
         }
      } else {
         file = null;
      }

      InputStream input = null;
      ByteArrayOutputStream output = null;
      try {
         input = HttpConnector.openStream(url, 20000);
         // available() is only a capacity hint and may be 0; the buffer grows as each read of up
         // to 8192 bytes is copied in.
         output = new ByteArrayOutputStream(input.available());
         byte[] buffer = new byte[8192];
         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         byte[] data = output.toByteArray();
         // Only reads the image bounds into the options
         BitmapFactory.decodeByteArray(data, 0, data.length, options);
         // With a cache directory no inSampleSize is set, so the file holds the full-size image;
         // without one the image is downsampled in memory.
         if (file != null) {
            this.saveBitmap(file, data, options);
            if (file.exists()) {
               this.sendUri(Uri.fromFile(file));
            } else {
               this.sendFailure();
            }
         } else {
            int width = ImageSizes.getTargetWidth(context);
            // calculateInSampleSize uses the outWidth and outHeight that the bounds-only decode
            // above wrote into options, so that decode must come first.
            options.inSampleSize = ImageSizes.calculateInSampleSize(options, width, ImageSizes.getTargetHeight(width));
            Bitmap bitmap = this.decodeBitmap(data, options);
            if (bitmap != null) {
               this.sendBitmap(bitmap);
            } else {
               this.sendFailure();
            }
         }
      } catch (Throwable e) {
         ErrorLogger.log(e);
         this.sendFailure();
      } finally {
         ShareManager.flushQuietly(output);
         ShareManager.closeQuietly(output);
         ShareManager.closeQuietly(input);
      }
   }

   @Override
   public void run() {
      if (!TextUtils.isEmpty(this.url) && ShareManager.isValidUrl(this.url)) {
         // Only spaces are escaped, for example "a b.png" becomes "a%20b.png"; the escaped form
         // also names the cache file.
         this.url = this.url.replace(" ", "%20");
         this.loadImage(this.context, this.url);
      } else {
         this.sendFailure();
      }

   }

   public interface Listener {
      void onImageUri(ImageLoader loader, Uri uri);

      void onImageBitmap(ImageLoader loader, Bitmap bitmap);

      void onImageFailed(ImageLoader loader);
   }

   public class Builder {
      public Builder(Context context, String url) {
         ImageLoader.this.context = context;
         ImageLoader.this.url = url;
      }

      public ImageLoader build() {
         // With no context the loader is still returned, with cacheDir null; the failure callback
         // fires only if listener(...) was called before build.
         if (ImageLoader.this.context == null) {
            if (ImageLoader.this.listener != null) {
               ImageLoader.this.listener.onImageFailed(ImageLoader.this);
            }
         } else if (ShareManager.isCacheAvailable()) {
            // When no cache is available, cacheDir stays null and loadImage reports a Bitmap
            // instead of a file Uri.
            ImageLoader.this.cacheDir = ShareManager.getCacheDir(ImageLoader.this.context, "native_cache_image");
         }

         return ImageLoader.this;
      }

      public Builder listener(Listener listener) {
         ImageLoader.this.listener = listener;
         return this;
      }
   }
}
