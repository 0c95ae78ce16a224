package converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a chapter's backup URLs in one text column (BACKUP_URLS) as a JSON array; null stays
 * null both ways.
 */
class BackupUrlsConverter {
    private val gson = Gson()

    @TypeConverter
    fun toDatabaseValue(urls: List<String>?): String? =
        urls?.let { gson.toJson(it) }

    @TypeConverter
    fun fromDatabaseValue(value: String?): List<String>? =
        value?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
}
