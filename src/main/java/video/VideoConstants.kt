package video

/**
 * Player-wide values: [cdnDomain] is the CDN domain videos are played from; preloading picks the
 * video path of that domain.
 */
object VideoConstants {

    @JvmStatic
    var cdnDomain: String = ""
}
