/*
 * Maps a PlatformType to its tracker, and each call returns the object that tracker's class
 * exposes, so repeated PERF requests yield the same PerfTracker.
 */
package com.lib.tracker.core

class TrackerFactory {
    companion object {
        fun create(type: PlatformType): TrackerApi {
            return when (type) {
                PlatformType.SENSOR -> SensorsTracker.getInstance()
                PlatformType.BIGDATA -> BatchBigDataPlatform.instance
                PlatformType.PERF -> PerfTracker.getInstance()
            }
        }
    }
}
