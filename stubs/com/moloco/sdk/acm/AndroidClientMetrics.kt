// Stand-in for Moloco's client metrics recorder (AndroidClientMetrics): handed to the bundled init
// storage; it records nothing here.
package com.moloco.sdk.acm

object AndroidClientMetrics
