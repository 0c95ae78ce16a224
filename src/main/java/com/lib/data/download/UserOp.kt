package com.lib.data.download

/**
 * The last user or system action on a download task, stored with the task by name.
 */
enum class UserOp {
    DEFAULT,
    START,
    PAUSE,
    RESUME,
    RETRY,
    CANCEL,
    AUTO_CANCEL,
    CLOSE_NET,
    PAUSE_NET,
    PAUSE_WIFI,
    PAUSE_STORAGE,
    PAUSE_TRAFFIC,
    START_TRAFFIC,
    RESUME_TRAFFIC
}
