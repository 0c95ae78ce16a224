package com.obvenor.drama.net
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
@RunWith(RobolectricTestRunner::class)
class NetDiagTest { @Test fun d() { val s = apistub.ApiStubServer.start(); System.setProperty(settings.HostSettings.BASE_URL_PROPERTY, s.baseUrl)
  kotlinx.coroutines.runBlocking { RequestApiLib.getInstance().getConfig().collect { println("R " + it); if (it is resource.Resource.Error) it.error.printStackTrace(System.out) } }
  Thread.sleep(3000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(2000)
  println("SERVED " + s.requests); s.stop() } }
