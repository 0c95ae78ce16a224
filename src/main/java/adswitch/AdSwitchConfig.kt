package adswitch

/**
 * Switches of the ad setup. bidFloorMode 1 sends the MAX revenue as the RTB bid floor; any other
 * value (the default 0) sends no floor.
 */
object AdSwitchConfig {
    @JvmStatic
    var bidFloorMode: Int = 0
}
