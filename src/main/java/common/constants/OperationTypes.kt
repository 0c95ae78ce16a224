package common.constants

/**
 * Scene names of the uninstall-retention items (operation config).
 */
object OperationTypes {
    const val SCENE_POINTS = "POINTS"
}
