package app.download

import com.lib.data.download.SeriesModel

/**
 * Maps a saved series row to the model the download screens use; the fields carry over by name.
 */
object SeriesMapper {
    fun toModel(series: Series): SeriesModel = SeriesModel(
        bookId = series.bookId,
        bookName = series.bookName.orEmpty(),
        bookDesc = series.bookDesc.orEmpty(),
        bookCover = series.bookCover.orEmpty(),
        chapterList = series.chapterList,
        inLibrary = series.inLibrary,
        inLibraryCount = series.inLibraryCount,
        tags = series.tags.orEmpty(),
        markNamesConnectKey = series.markNamesConnectKey.orEmpty(),
        playCount = series.playCount.orEmpty(),
        introduction = series.introduction.orEmpty(),
        isCompleted = series.isCompleted,
    )
}
