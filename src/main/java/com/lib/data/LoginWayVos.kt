/*
 * Parcelable login way and sort order; @Parcelize generates the parcel code from the constructor
 * properties.
 */
package com.lib.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginWayVos(var loginWay: String? = "", var sort: Int? = 0) : Parcelable
