/*
 * Downloads a video URL to a cache location on the thread that runs it and reports either the file
 * Uri or a failure to a Callback on the main thread. The constructor decides up front whether
 * caching is possible. run then either posts a failure at once, or calls FileDownloader.download
 * and posts message 1 with the file's Uri or message 0.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

import util.ShareManager;

public class NativeVideoLoader implements Runnable {
   public String url;
   public Callback listener;
   public File cacheFile;
   public boolean cacheEnabled;
   // Message 0 reports a failure, message 1 the downloaded file
   public final Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
         if (NativeVideoLoader.this.listener != null) {
            int what = message.what;
            if (what != 0) {
               if (what == 1) {
                  Uri uri = (Uri)message.obj;
                  NativeVideoLoader.this.listener.onSuccess(NativeVideoLoader.this, uri);
               }
            } else {
               NativeVideoLoader.this.listener.onFailure(NativeVideoLoader.this);
            }

         }
      }
   };

   public NativeVideoLoader(Context context, Callback callback, String url) {
      // A null url or no available cache reports failure at once from the constructor, on the
      // caller's thread. listener is left unassigned and cacheEnabled stays false, so the handler
      // drops run's later failure message.
      if (url != null && ShareManager.isCacheAvailable()) {
         this.listener = callback;
         this.url = url;
         if (ShareManager.isCacheAvailable()) {
            // The directory returned for "native_video" is stored as cacheFile and given to the
            // downloader as its destination.
            this.cacheFile = ShareManager.getCacheDir(context, "native_video");
            this.cacheEnabled = true;
         } else {
            callback.onFailure(this);
         }
      } else {
         callback.onFailure(this);
      }
   }

   public final void sendFailure() {
      Handler handler = this.handler;
      if (handler != null) {
         handler.sendEmptyMessage(0);
      }

   }

   public final void sendSuccess(File file) {
      Handler handler = this.handler;
      if (handler != null) {
         Message message = handler.obtainMessage(1, Uri.fromFile(file));
         this.handler.sendMessage(message);
      }

   }

   @Override
   public void run() {
      if (!this.cacheEnabled) {
         this.sendFailure();
      } else {
         File file = FileDownloader.download(this.url, this.cacheFile, 20000);
         // A null result from the downloader is the only failure signal seen here.
         if (file != null) {
            this.sendSuccess(file);
         } else {
            this.sendFailure();
         }
      }

   }

   public interface Callback {
      void onFailure(NativeVideoLoader loader);

      void onSuccess(NativeVideoLoader loader, Uri uri);
   }
}
