/*
 * Binds FloatHelper and a nullable system-platform provider to the generic FxControlBase, adding
 * no behaviour of its own.
 */
package app.platform

import app.basis.FxControlBase
import app.helper.FloatHelper
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class SystemPlatformControl(helper: FloatHelper, provider: FxSystemPlatformProvider?) :
  FxControlBase<FloatHelper, FxSystemPlatformProvider>(helper, provider)
