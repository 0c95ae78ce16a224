/*
 * Singleton SecondaryService that stores Series entities through the ReadProgressDao of the app
 * database, fetched lazily on first use. Reads return either the raw Series entity or a
 * SeriesModel produced by SeriesMapper. Writes and deletes pass their arguments straight to the
 * DAO without checks.
 */
package app.repository

import service.SecondaryService
import app.db.dao.ReadProgressDao
import app.download.Series
import app.download.SeriesMapper
import com.lib.data.download.SeriesModel
import com.lib.db.core.AppDataBase
import appcontext.AppContextHolder

/**
 * 系列数据仓库
 * 负责系列数据的本地存储管理
 */
object SeriesRepository : SecondaryService {
    private val daoLazy by lazy { provideSeriesDao() }

    fun provideSeriesDao(): ReadProgressDao {
        return AppDataBase.getInstance(AppContextHolder.getContext())
            .readProgressDao()
    }

    fun getDao(): ReadProgressDao = daoLazy


    /**
     * 获取系列数据模型
     */
    override fun getSeriesModel(bookId: String): SeriesModel? {
        // Returns null when the DAO finds no row for bookId; getSeriesEntity does the same lookup
        // without the mapping step.
        val seriesEntity = getDao().getLastReadChapter(bookId)
        return seriesEntity?.let { SeriesMapper.toModel(it) }
    }

    /**
     * 插入系列
     */
    override fun insertSeries(series: Series) {
        // insertSeries and updateSeries both hand the entity to the DAO without validation.
        getDao().insert(series)
    }

    /**
     * 更新系列
     */
    override fun updateSeries(series: Series) {
        getDao().update(series)
    }

    /**
     * 获取所有系列模型
     */
    override fun getAllSeries(): List<SeriesModel?>? {
        // 通过 DAO 获取实体列表，转换为 SeriesModel 列表返回
        return getDao().getAll()?.map { SeriesMapper.toModel(it) }
    }

    /**
     * 获取系列实体
     */
    override fun getSeriesEntity(bookId: String): Series? {
        return getDao().getLastReadChapter(bookId)
    }

    /**
     * 删除系列
     */
    override fun deleteSeries(bookId: String) {
        // Deletes by bookId, the same key that the two lookups use.
        getDao().deleteByBookId(bookId)
    }
}
