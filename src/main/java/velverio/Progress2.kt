package velverio

/** Overall animation progress (0..1) handed to a rolling-text char strategy. */
data class Progress2(val progress: Double)
