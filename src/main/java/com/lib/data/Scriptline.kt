package com.lib.data

import androidx.annotation.IntDef

/**
 * Chapter kinds as the play tracking reports them (ChapterInfo uses 1 for a paid and 0 for a
 * free chapter).
 */
object Scriptline {
    const val TRACK_CHAPTER_TYPE_PLAY = 0
    const val TRACK_CHAPTER_TYPE_CHARGE = 1
    const val TRACK_CHAPTER_TYPE_AD = 2
    const val TRACK_CHAPTER_TYPE_SKIP = 3

    @IntDef(TRACK_CHAPTER_TYPE_PLAY, TRACK_CHAPTER_TYPE_CHARGE, TRACK_CHAPTER_TYPE_AD, TRACK_CHAPTER_TYPE_SKIP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TrackChapterType
}
