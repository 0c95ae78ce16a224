package androidx.palette.GmC

/** Holder of a hidden string; its value here is opaque (the field's own name). */
object MzZUxwEFFNCQJ {
    @JvmField var nUGRbx = "nUGRbx"
}
