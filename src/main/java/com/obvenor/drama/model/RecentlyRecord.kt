/*
 * Holds one book record with its counts, cover, labels, shelf and sales fields, all nullable, and
 * turns its write status code into a text label; only inLibrary, isChecked and firstPlaySourceVo
 * can change after construction.
 */
package com.obvenor.drama.model

/**
 * As a data class, equals and hashCode include the var properties, so changing inLibrary,
 * isChecked or firstPlaySourceVo changes equality and hash for a record already kept in a hashed
 * collection.
 */
data class RecentlyRecord (
    val action: String?,
    val actionType: String?,
    val addLibraryCount: Int?,
    val addLibraryCountDisplay: String?,
    val authorId: Int?,
    val bookId: String?,
    val bookName: String?,
    val chapterCount: Int?,
    val commentCount: Int?,
    val cover: String?,
    val ctime: String?,
    val exclusiveLabel: String?,
    val firstRate: Int?,
    val free: Int?,
    val grade: String?,
    val hasAudio: Int?,
    val id: Int?,
    var inLibrary: Boolean?,
    val introduction: String?,
    val labelObjects: List<LabelBean?>?,
    val labels: List<String?>? = null,
    val language: String?,
    val lastChapterId: Int?,
    val lastChapterName: String?,
    val lastChapterTime: String?,
    val libraryId: Int?,
    val pseudonym: String?,
    val publisher: String?,
    val ratings: Int?,
    val read: Boolean?,
    val recentlyCount: Int?,
    val recentlyProgress: String?,
    val salesDiscount: Int?,
    val salesRemainTimes: Int?,
    val salesType: Int?,
    val totalWords: Int?,
    val totalWordsDisplay: Int?,
    val unit: String?,
    val utime: String?,
    val viewCount: Int?,
    val viewCountDisplay: String?,
    val markNamesConnectKey: String?,
    val writeStatus: String?,
    var isChecked: Boolean?,
    var firstPlaySourceVo: FirstPlaySourceVo?,
    val bookShelfStatus: Int?,
    val bookShelfTime: Long?,
    val isReserveAndNotWatched: Int?,
    val isEverListed: Int?,
){
    /**
     * Maps "0" to "update" and "1" to "whole"; any other code, null included, gives an empty
     * string, so a null writeStatus yields "".
     */
    fun getStrWriteStatus():String{
        return if ("0" == writeStatus){
            "update"
        }else if ("1" == writeStatus){
            "whole"
        }else{
            ""
        }
    }
}
