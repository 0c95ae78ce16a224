package tracking

/**
 * Service (looked up through ServiceLocator) that reports how the app was launched: the launch
 * source and the push key it was opened with.
 */
interface LaunchReporter {
    fun trackLaunch(fromType: String, fcmKey: String)
}
