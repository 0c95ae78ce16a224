package com.lib.db.core

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.dao.BookDao
import app.db.dao.ChapterDao
import app.db.dao.ReadProgressDao
import app.db.dao.SearchDao
import app.download.Series
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.db.entity.Chapter
import com.obvenor.drama.db.entity.Search

/**
 * The app's Room database: books, chapters, search keywords and saved series. Opened once per
 * process by [getInstance]; Room builds it as AppDataBase_Impl.
 */
@Database(
    entities = [Book::class, Chapter::class, Search::class, Series::class],
    version = 1,
    exportSchema = false
)
abstract class AppDataBase : RoomDatabase() {

    abstract fun bookDao(): BookDao

    abstract fun chapterDao(): ChapterDao

    abstract fun searchDao(): SearchDao

    abstract fun readProgressDao(): ReadProgressDao

    companion object {
        const val DB_NAME = "drama.db"

        @Volatile
        private var instance: AppDataBase? = null

        /**
         * The DAOs are synchronous and the repositories call them on the caller's thread, so main
         * thread queries are allowed.
         */
        @JvmStatic
        fun getInstance(context: Context): AppDataBase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, DB_NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
    }
}
