package converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a book's label list in one text column as a JSON array; null stays null both ways.
 */
class LabelsConverter {
    private val gson = Gson()

    @TypeConverter
    fun convertToString(labels: List<String>?): String? =
        labels?.let { gson.toJson(it) }

    @TypeConverter
    fun convertToList(value: String?): List<String>? =
        value?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
}
