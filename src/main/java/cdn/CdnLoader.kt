package cdn

import io.ktor.http.content.CdnSource

/**
 * CDN数据加载 [CdnSource]
 */
public interface CdnLoader {

    /**
     * Suspending, so it must be called from a coroutine.
     */
    public suspend fun load(): CdnSource
}
