package service

import app.download.Series
import com.lib.data.download.SeriesModel

/** Local storage of saved series (SeriesRepository keeps them in the Room database). */
interface SecondaryService {
    fun getSeriesModel(bookId: String): SeriesModel?

    fun insertSeries(series: Series)

    fun updateSeries(series: Series)

    fun getAllSeries(): List<SeriesModel?>?

    fun getSeriesEntity(bookId: String): Series?

    fun deleteSeries(bookId: String)
}
