package com.obvenor.drama.fragment

import com.obvenor.drama.net.RequestApiLib

/** Reports the viewing progress of a chapter; the response is ignored. */
internal suspend inline fun readUpdateRequest(
  bookId: String,
  chapterId: String,
  chapterIndex: String,
  isBottomBook: Boolean,
  sectionId: Int,
  isLastSectionId: Int,
  viewingDuration: Long,
): Unit {
  // This suspends until the returned flow completes, and every emitted result is discarded.
  RequestApiLib.getInstance().reportReadUpdate(bookId, chapterId, chapterIndex, 1,
      isBottomBook, sectionId = sectionId, isLastSectionId = isLastSectionId,
      viewingDuration = viewingDuration).collect(ReadUpdateCollector)
}
