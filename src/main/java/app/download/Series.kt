package app.download

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved series (table `series`): the book's name, cover and description, its chapter list as
 * JSON, shelf state and tags. Columns follow SeriesDaoImpl's SQL in this order.
 */
@Entity(tableName = "series")
class Series(
    id: String,
    seriesName: String?,
    cover: String?,
    info: String?,
    description: String?,
    inLibrary: Boolean?,
    inLibraryCount: Int?,
    isBatch: Boolean,
    tags: String?,
    source: String?,
    playCount: String?,
    _introduction: String?
) {
    @PrimaryKey
    var bookId: String = id
    var bookName: String? = seriesName
    var bookCover: String? = cover
    var chapterList: String? = info
    var bookDesc: String? = description
    var inLibrary: Boolean? = inLibrary
    var inLibraryCount: Int? = inLibraryCount
    var isCompleted: Boolean = isBatch
    var tags: String? = tags
    var markNamesConnectKey: String? = source
    var playCount: String? = playCount
    var introduction: String? = _introduction
}
