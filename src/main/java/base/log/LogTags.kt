package base.log

/** Log tags shared by several classes. */
object LogTags {
    const val checkNotificationTag = "checkNotification"
}
