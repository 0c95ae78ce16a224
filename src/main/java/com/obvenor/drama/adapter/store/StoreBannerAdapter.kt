/*
 * Binds store banner items in a carousel. Each bind loads the banner image, shows the optional
 * banner text and corner badge, and forwards clicks along with the fixed channel and column
 * context and the page position. Once an image is ready, an IO task derives a muted color from it
 * with Palette, forces its saturation to 0.5, caches it per URL and reports it through
 * ComponentListener. getColorForUrl reads that cache, and every read and write of bannerColors
 * happens inside a lock on the map, because writes come from the IO task.
 */
package com.obvenor.drama.adapter.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.task.TaskManager
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import app.transform.ImageLoader
import app.util3.ThemeHelper
import app.util3.dpToPx
import app.util3.TextViewUtils.setStringIfNotEmpty
import java.util.HashMap

class StoreBannerAdapter(
    private val context: Context,
    private val list: List<StoreItem>,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val columnId: String,
    private val columnName: String,
    private val columnPos: String,
    private val componentListener: ComponentListener,
    private val listener: ItemClickListener
) : BannerAdapter<StoreItem, RecyclerView.ViewHolder>(list) {



    /**
     * Maps image URL to resolved color, and the shown code only ever adds entries.
     */
    private val bannerColors: HashMap<String, Int> = HashMap<String, Int>()


    /**
     * Delegates to the banner library's setDatas to replace the items shown.
     */
    fun updateBanners(infos: MutableList<StoreItem>) {
        setDatas(infos)
    }


    /**
     * Returns Color.TRANSPARENT until a color has been resolved for that URL, including after a
     * failed load.
     */
    fun getColorForUrl(url: String): Int {
        return synchronized(bannerColors) { bannerColors[url] } ?: Color.TRANSPARENT
    }

    override fun onCreateHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = BannerUtils.getView(
            parent,
            R.layout.item_main_banner
        )
        return ImageHolder(view)
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder, data: StoreItem,
        position: Int,
        size: Int
    ) {
        val holder1 = holder as ImageHolder

        // Chosen from the theme at bind time and used for both the loading and the error image.
        val placeholderId = if (ThemeHelper.isDarkMode()) {
            R.drawable.ic_placeholder_banner
        } else {
            R.drawable.ic_placeholder_banner_day
        }

        ImageLoader.load(
            holder1.image,
            data.bannerUrl,
            placeholderId,
            placeholderId,
            object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    // The request model is the URL string given to ImageLoader.load, and it serves
                    // as the cache key.
                    val url = model as String
                    // A URL that already has a color is skipped. Returning false lets Glide still
                    // put the drawable into the view.
                    if (synchronized(bannerColors) { bannerColors[url] } != null) {
                        return false
                    }


                    // Bitmap rendering and Palette generation run in the IO task rather than in
                    // the bind call.
                    TaskManager.ioTask {


                        // Drops the work if the item's bannerUrl no longer equals the URL that was
                        // loaded.
                        if(!TextUtils.equals(data.bannerUrl, url)){
                            return@ioTask
                        }

                        var palette: Palette? = null
                        val drawable: Drawable? = resource
                        if (drawable != null) {
                            // Draws the drawable at its intrinsic size into a bitmap, and with no
                            // resource the palette stays null and nothing is cached.
                            val bitmap = drawable.toBitmap(
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight
                            )
                            palette = Palette.from(bitmap).generate()
                        }


                        if (context == null || componentListener == null){
                            return@ioTask
                        }



                        if (palette != null) {

                            // The dark theme takes the dark muted swatch and the light theme the
                            // light muted one, with cl_F5F5F6 returned when that swatch is absent.
                            val color: Int = if (ThemeHelper.isDarkMode()) {
                                palette.getDarkMutedColor(
                                    context.getColor(
                                        R.color.cl_F5F5F6
                                    )
                                )
                            } else {
                                palette.getLightMutedColor(
                                    context.getColor(
                                        R.color.cl_F5F5F6
                                    )
                                )
                            }


                            // Keeps hue and lightness and replaces saturation, so for example HSL
                            // (200, 0.1, 0.4) becomes (200, 0.5, 0.4).
                            val hsl = FloatArray(3)
                            ColorUtils.colorToHSL(color, hsl)
                            hsl[1] = 0.5f // fixed saturation

                            val result: Int = ColorUtils.HSLToColor(hsl)

                            // The color is cached before the listener is told, and the listener is
                            // called from inside the IO task block.
                            synchronized(bannerColors) { bannerColors.put(url, result) }
                            componentListener.onColorResolved(
                                url, result
                            )
                        }
                    }


                    return false
                }

                // Nothing is cached on failure, and returning false lets Glide show the error
                // placeholder.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })


        // Both branches set visibility because holders are reused across items.
        if (data.bannerText == null || data.bannerText!!.isEmpty()) {
            holder1.bannerText.visibility = View.GONE
        } else {
            holder1.bannerText.visibility = View.VISIBLE
            setStringIfNotEmpty(holder1.bannerText, data.bannerText)
        }

        // The reported position is the one passed to onBindView, sent as a string. The click is
        // tracked whether or not the listener was called.
        holder1.image.setOnClickListener(View.OnClickListener { v ->

            if (listener != null && data != null) {

                listener.onItemClick(
                    "banner",
                    data,
                    channelId,
                    channelName,
                    channelType,
                    columnId,
                    columnName,
                    columnPos,
                    position.toString()
                )

            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        // 角标
        val corner = data.corner
        // A named corner whose type is not 4 gets a 4dp rounded background in corner.color with
        // white text. A missing or malformed color string leaves the background without a color.
        if (corner?.name?.isNotEmpty() == true
            && corner.cornerType!= 4){
            val drawable = GradientDrawable().apply {

                cornerRadii = ThemeHelper.getCornerRadii(
                    dpToPx(4F),
                    dpToPx(4F),
                    dpToPx(4F),
                    dpToPx(4F)
                )
                runCatching { setColor(Color.parseColor(corner?.color)) }
            }
            holder1.cornerText.background = drawable
            setStringIfNotEmpty(holder1.cornerText, corner?.name)
            holder1.cornerText.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder1.cornerText.visibility = View.VISIBLE
        } else if(corner?.name?.isNotEmpty() == true){
            setStringIfNotEmpty(holder1.cornerText, corner?.name)
            holder1.cornerText.setBackgroundResource(R.drawable.corner_top_reversed)
            holder1.cornerText.setTextColor(ContextCompat.getColor(context, R.color.cl_000000))
            holder1.cornerText.visibility = View.VISIBLE

        }else{
            // Hidden when there is no name, so a reused holder does not keep a previous badge.
            holder1.cornerText.visibility = View.GONE
        }
    }


    /**
     * banner主色回调
     */
    public interface ComponentListener {

        /**
         * Receives the banner URL and the adjusted color resolved for it.
         */
        fun onColorResolved(url: String, color: Int)
    }

    /**
     * Looks up the image, banner text and corner views once when the holder is created.
     */
    inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val image: ImageView = view.findViewById(R.id.image)
        val bannerText: TextView = view.findViewById(R.id.banner_text)
        val cornerText: TextView = view.findViewById(R.id.corner)

    }


}
