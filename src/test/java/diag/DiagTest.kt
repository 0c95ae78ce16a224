package diag
import android.content.ComponentName
import android.content.pm.PackageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
@RunWith(RobolectricTestRunner::class) class DiagTest { @Test fun d() { val app = RuntimeEnvironment.getApplication(); val pi = app.packageManager.getProviderInfo(ComponentName(app, "androidx.startup.InitializationProvider"), PackageManager.GET_META_DATA); println("PI=" + pi + " meta=" + pi.metaData?.keySet() + " v=" + pi.metaData?.getString("androidx.work.WorkManagerInitializer") + " s=" + app.getString(androidx.startup.R.string.androidx_startup)); println("init=" + androidx.work.WorkManager.isInitialized()) } }
