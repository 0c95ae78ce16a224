/*
 * Chapter predicates on type and available sources.
 */
@file:JvmName("AlbumDataKt")

package com.lib.data

fun Chapter.isVideoChapter(): Boolean = chapterType == 0

/**
 * Either a CDN entry or a local path suffices.
 */
fun Chapter.isPlayable(): Boolean = isHasCdnList() || !localPath.isNullOrEmpty()

fun Chapter.isHasCdnList(): Boolean = !cdnList.isNullOrEmpty()

fun Chapter.isNativeAd(): Boolean = chapterType == 1
