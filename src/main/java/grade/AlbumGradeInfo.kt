package grade

/** The rating grade of a book with its label, approval date and broadcaster mark. */
data class AlbumGradeInfo(
    val grade: Int = -1,
    val gradeText: String = "",
    val approvedDate: String? = "",
    val tvStation: String? = ""
)
