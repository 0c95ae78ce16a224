/*
 * Send time of a local push, written to a parcel by constant name; type holds a separate string
 * code.
 */
package com.obvenor.drama.push.local

import android.os.Parcel
import android.os.Parcelable

enum class SendTime(val type: String): Parcelable {
    PLAY_EXIT("EXIT_RECALL"),          // 播放页回收
    NON_PLAY_EXIT("NO_PLAY_EXIT"),     // 非播放页回收
    AD_EXIT("WATCH_AD_EXIT");          // 广告页回收

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<SendTime> {
        override fun createFromParcel(parcel: Parcel): SendTime {
            // A parcel string that is null or not a constant name throws instead of returning a
            // value.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SendTime?> {
            return arrayOfNulls(size)
        }

    }
}
