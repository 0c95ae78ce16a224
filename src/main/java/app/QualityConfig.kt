package app

/** The video quality settings and counters are kept by QualityUtils (one shared instance). */
typealias QualityConfig = QualityUtils
