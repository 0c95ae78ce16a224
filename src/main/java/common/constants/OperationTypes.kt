package common.constants

/**
 * Scene names of the uninstall-retention items (operation config).
 */
object OperationTypes {
    const val SCENE_POINTS = "POINTS"

    /** The billing map key of a promotion code (as RequestApiLib sends it). */
    const val PROMOTION_CODE = "promotionCode"
}
