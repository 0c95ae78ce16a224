package app.platform

import app.control.FloatControlContract
import app.floating.FloatingXManager
import app.helper.FloatHelper
import com.petterp.floatingx.assist.FxScopeType
import com.petterp.floatingx.imp.FxBasisControlImp
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class FloatingControl(helper: FloatHelper) :
  FxBasisControlImp<FloatHelper, FxSystemPlatformProvider>(helper), FloatControlContract {

  override fun IO() {
    super.IO()
    // Registered under the helper's tag after the base call, so auto downgrade can later find this
    // control.
    FloatingXManager.registerAutoDowngrade(l1().getTag(), this)
  }

  override fun I(
    helper: FloatHelper,
    provider: FxSystemPlatformProvider,
  ): SystemPlatformControl = SystemPlatformControl(helper, provider)

  override fun io(helper: FloatHelper): FxSystemPlatformProvider =
    FxSystemPlatformProvider(l1(), this)

  /**
   * 自动降级范围
   */
  fun downgradeToAppScope() {
    l1().getLogger().log("tag:[${l1().getTag()}] auto downgrade to app activity scope!")
    // Scope is switched to APP before showing, so the show below uses the app activity scope.
    l1().setScope(FxScopeType.APP)
    (l1() as FloatHelper).autoDowngraded = true
    FloatingXManager.getControl(l1()).show()
  }
}
