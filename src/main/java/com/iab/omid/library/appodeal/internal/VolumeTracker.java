/*
 * Relays device volume and focus changes. a(float) caches the volume and forwards it to each
 * session from the registry, and a(boolean) switches TreeWalker between h() and g().
 * startVolumeObserver must be called before start or stop, since it creates the observer on which
 * those methods call b() and c(). start passes itself to FocusAppStateMonitor.a before starting
 * that monitor and TreeWalker, and stop reverses these.
 */
package com.iab.omid.library.appodeal.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.appodeal.walking.TreeWalker;

public class VolumeTracker implements d.a_2, com.iab.omid.library.appodeal.devicevolume.c_2 {

  private static VolumeTracker INSTANCE;

  /**
   * Created lazily on first call with a fresh notifier and observer factory; later calls return
   * the same object.
   */
  public static VolumeTracker getInstance() {
    if (INSTANCE == null) {
      com.iab.omid.library.appodeal.devicevolume.b volumeNotifier = new com.iab.omid.library.appodeal.devicevolume.b();
      com.iab.omid.library.appodeal.devicevolume.e_2 volumeObserverFactory = new com.iab.omid.library.appodeal.devicevolume.e_2();
      INSTANCE = new VolumeTracker(volumeObserverFactory, volumeNotifier);
    }
    return INSTANCE;
  }

  private com.iab.omid.library.appodeal.devicevolume.d volumeObserver;
  private float volume;
  private c_2 sessionRegistry;
  private final com.iab.omid.library.appodeal.devicevolume.e_2 observerFactory;
  private final com.iab.omid.library.appodeal.devicevolume.b volumeNotifier;

  /**
   * Looked up on first use rather than in the constructor, then cached.
   */
  private c_2 getSessionRegistry() {
    if (sessionRegistry == null) {
      sessionRegistry = c_2.c();
    }
    return sessionRegistry;
  }

  @Override
  public void a(float volume) {
    this.volume = volume;
    for(com.iab.omid.library.appodeal.adsession.a_2 adSession : getSessionRegistry().a()) {
      adSession.d().a(volume);
    }
  }
  @Override
  public void a(boolean treeWalkerState) {
    if(treeWalkerState){
      TreeWalker.getInstance().h();
    }
    else TreeWalker.getInstance().g();
  }

  public void startVolumeObserver(Context context) {
    com.iab.omid.library.appodeal.devicevolume.a_2 config = volumeNotifier.a();
    volumeObserver = observerFactory.a(new Handler(), context, config, this);
  }

  public float getVolume() {
    return volume;
  }

  public void start(){
    FocusAppStateMonitor.getInstance().a(this);
    FocusAppStateMonitor.getInstance().e();
    TreeWalker.getInstance().h();
    volumeObserver.b();
  }

  public void stop(){
    TreeWalker.getInstance().j();
    FocusAppStateMonitor.getInstance().f();
    volumeObserver.c();
  }

  public VolumeTracker(com.iab.omid.library.appodeal.devicevolume.e_2 observerFactory, com.iab.omid.library.appodeal.devicevolume.b vn) {
    // getVolume returns 0.0 until a(float) is first called.
    volume = 0.0f;
    this.observerFactory = observerFactory;
    volumeNotifier = vn;
  }

}
