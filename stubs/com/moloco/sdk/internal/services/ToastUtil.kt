// Stand-in for the Moloco ad-data signal type the bundled ClientSignals names (as ToastUtil): only
// the type is named.
package com.moloco.sdk.internal.services

class ToastUtil
