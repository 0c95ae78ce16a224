package app.provider

/**
 * Service (looked up through ServiceLocator) that tells the source of the current ad; the album
 * page adds it to its unlock reports.
 */
interface SourceProvider {
    val source: String?
}
