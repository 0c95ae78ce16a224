package quality

import app.QualityUtils

/** The video quality settings and counters are kept by QualityUtils (one shared instance). */
typealias QualityManager = QualityUtils
