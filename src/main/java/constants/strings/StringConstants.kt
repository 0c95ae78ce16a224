package constants.strings

object StringConstants {
    /** Root tag of layout/view_item_about.xml, as DataBinderMapperImpl checks it. */
    @JvmField var bindingTag = "layout/view_item_about_0"
}
