/*
 * Four Robolectric tests on a plain Application check that data written through the app's own
 * storage entry points reads back the same. The first stores a book with the book DAO, updates and
 * looks it up, checks that the chapter table holds nothing for it, saves and deletes a downloaded
 * series through readProgressDao, and finally removes the book. The other two build the preference
 * store from DataStoreFactory and wrap it in a DataStoreWrapper before any preference call. Only
 * then do they read and write through the static UserPrefs, DramaBoxConfig and AppPreferences
 * accessors.
 */
package com.obvenor.drama.data

import android.app.Application
import app.download.Series
import app.preferences.AppPreferences
import com.lib.datastore.DataStoreWrapper
import com.lib.datastore.KVDataStore
import com.lib.db.core.AppDataBase
import com.obvenor.drama.db.entity.Book
import config.DramaBoxConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.DataModule
import modules.DataStoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.UserPrefs

/** The app's Room database and its preference store, opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {

    @Test
    fun bookIsSavedAndReadBackThroughTheAppsDao() {
        val db = AppDataBase.getInstance(RuntimeEnvironment.getApplication())
        val books = db.bookDao()
        books.insertBook(Book(bookId = "b1", bookName = "First", chapterCount = 3, labels = listOf("love", "revenge")))

        // The !! fails the test at once if the insert stored no row for b1.
        val read = books.findBook("b1")!!
        assertEquals("First", read.bookName)
        assertEquals(3, read.chapterCount)
        // The labels must come back equal in both content and order, however the database stores
        // the list.
        assertEquals(listOf("love", "revenge"), read.labels)

        books.updateFirstPlaySource("b1", "push", "Push")
        assertEquals("push", books.findBook("b1")!!.firstPlaySource)
        // a book that is not stored is left alone, not created
        books.updateFirstPlaySource("nope", "push", "Push")
        assertNull(books.findBook("nope"))

        // Saving the book adds no chapters of its own, so the chapter query for b1 is empty.
        assertTrue(db.chapterDao().getChaptersByBookId("b1").isEmpty())

        // its chapters are kept with the saved series, as the download screen saves them
        val chapters = "[{\"chapterId\":\"c1\",\"chapterIndex\":0},{\"chapterId\":\"c2\",\"chapterIndex\":1}]"
        val series = db.readProgressDao()
        // The chapters go in as a raw JSON string, and the assertion below expects the same string
        // back, character for character.
        series.insert(Series("b1", "First", "cover.png", chapters, "desc", true, 1, false, "love", "", "9", "intro"))
        val savedSeries = series.getLastReadChapter("b1")!!
        assertEquals(chapters, savedSeries.chapterList)
        assertEquals(true, savedSeries.inLibrary)
        // After the delete, the same lookup must find nothing.
        series.deleteByBookId("b1")
        assertNull(series.getLastReadChapter("b1"))

        books.removeByIds(listOf("b1"))
        assertNull(books.findBook("b1"))
    }

    @Test
    fun preferenceIsWrittenAndReadBackThroughTheAppsStore() {
        val app = RuntimeEnvironment.getApplication()
        val dataStore = DataStoreFactory.provideDataStore(DataModule(), app, Dispatchers.IO)
        DataStoreWrapper(KVDataStore(dataStore, CoroutineScope(Dispatchers.IO), Dispatchers.IO))

        // A new store holds no coins yet, so the getter's default of 0 is read before any write.
        assertEquals(0, UserPrefs.getCoins())
        UserPrefs.setCoins(42)
        assertEquals(42, UserPrefs.getCoins())
    }

    @Test
    fun theConfigsPushSwitchesEachKeepTheirOwnValue() {
        val app = RuntimeEnvironment.getApplication()
        val dataStore = DataStoreFactory.provideDataStore(DataModule(), app, Dispatchers.IO)
        DataStoreWrapper(KVDataStore(dataStore, CoroutineScope(Dispatchers.IO), Dispatchers.IO))

        // as the config answer stores them (MainVMConfig)
        DramaBoxConfig.setPushAuthOptimize(1)
        // The two switches get different values, 1 and 0, so a key shared between them would show
        // one wrong value.
        DramaBoxConfig.setNewPushAuthUiSwitch(0)
        assertEquals(1, AppPreferences.pushAuthOptimize)
        assertEquals(0, AppPreferences.newPushAuthUiSwitch)
    }
}
