package velverio

/**
 * Where one rolling column stands: the index of the char shown in its char list, how far (0..1)
 * it has moved on towards the next one, and the overall progress.
 */
data class ProgressResult(val currentIndex: Int, val offsetPercentage: Double, val progress: Double)
