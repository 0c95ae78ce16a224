package category

/** Collapsed filter rows: the names of the tags chosen away from the defaults. */
class CategorySummaryInfo {
    val tagNames: MutableList<String> = mutableListOf()
}
