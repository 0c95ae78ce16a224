/*
 * Handler scheduler bound to the main looper through one static Handler shared by every instance.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler extends HandlerScheduler {
  public static final Handler HANDLER = new Handler(Looper.getMainLooper());

  @Override
  public Handler getHandler() {
    return HANDLER;
  }
}
