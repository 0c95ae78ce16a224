package database

import com.lib.db.core.AppDataBase

/** The app's Room database under the names the screens look it up by. */
typealias AppDatabase = AppDataBase

typealias BookDatabase = AppDataBase
