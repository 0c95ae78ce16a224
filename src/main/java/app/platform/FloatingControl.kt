/*
 * Runs a FloatHelper's floating view through a system-platform provider and lets it fall back to
 * app scope. initProvider registers this control with FloatingXManager under the helper's tag.
 * downgradeToAppScope sets APP scope, flags the helper as downgraded and shows it again through
 * the manager.
 */
package app.platform

import app.control.FloatControlContract
import app.floating.FloatingXManager
import app.helper.FloatHelper
import com.petterp.floatingx.assist.FxScopeType
import com.petterp.floatingx.imp.FxBasisControlImp
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class FloatingControl(helper: FloatHelper) :
  FxBasisControlImp<FloatHelper, FxSystemPlatformProvider>(helper), FloatControlContract {

  override fun initProvider() {
    super.initProvider()
    FloatingXManager.registerAutoDowngrade(helper.getTag(), this)
  }

  override fun I(
    helper: FloatHelper,
    provider: FxSystemPlatformProvider,
  ): SystemPlatformControl = SystemPlatformControl(helper, provider)

  override fun createPlatformProvider(helper: FloatHelper): FxSystemPlatformProvider =
    FxSystemPlatformProvider(this.helper, this)

  /**
   * 自动降级范围
   */
  fun downgradeToAppScope() {
    helper.getLogger().log("tag:[${helper.getTag()}] auto downgrade to app activity scope!")
    // Scope changes before the flag and re-show, so the control fetched next is built for APP
    // scope.
    helper.setScope(FxScopeType.APP)
    (helper as FloatHelper).autoDowngraded = true
    FloatingXManager.getControl(helper).show()
  }
}
