package quality

import app.QualityUtils

/** The quality counters (playing and loading durations) are kept by QualityUtils' shared instance. */
typealias PlayerQualityConfig = QualityUtils
