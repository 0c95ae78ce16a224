package category

/** Placeholder row shown in the category grid when a refresh found no books. */
data class EmptyItem(val name: String)
