/*
 * A paged view's callback contract: events keyed by page position, plus checks on dx, dy and moveY
 * that decide whether sliding may continue.
 */
package pager

interface PageSlideCallback {

    fun onPageSelected(position:Int)

    fun onPageShow(position:Int)

    fun onPageStartChange(position:Int)

    fun onPageStopChange(position:Int)

    fun onPageRelease(position: Int)

    /** 顶部是否可以继续滑动 */
    fun canSlide(dx:Int,dy:Int):Boolean
    /** 底部是否可以继续滑动 */
    fun canSlideDown(dx:Int,dy:Int):Boolean

    /** 顶部是否可以继续滑动 */
    fun canSlideUp(dx:Int,dy:Int,moveY:Int):Boolean

}
