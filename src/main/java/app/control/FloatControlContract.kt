package app.control

/** The app's floating-view controls (app.platform.FloatingControl), as FloatingXManager keeps them. */
interface FloatControlContract
