/*
 * Retrofit endpoint that posts a map of fields as a metrics dot event.
 */
package app.network2

import com.lib.http.model.BaseEntity
import retrofit2.http.Body
import retrofit2.http.POST

interface MetricsService {
    @POST("/metrics/client/dot")
    suspend fun postDot(@Body body: HashMap<String,Any?>): BaseEntity<Any?>
}
