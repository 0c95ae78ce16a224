package app.binding

interface UniqueIdProvider {
    val uniqueId: String
}
