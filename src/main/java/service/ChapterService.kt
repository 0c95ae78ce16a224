package service

/** Local chapter storage as the app uses it (ChapterRepository keeps it in the Room database). */
interface ChapterService {
    fun clearChapters()
}
