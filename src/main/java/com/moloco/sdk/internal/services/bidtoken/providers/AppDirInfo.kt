/*
 * Holds an app directory size as a nullable Long.
 */
package com.moloco.sdk.internal.services.bidtoken.providers

internal data class AppDirInfo(val appDirSize: Long?)
