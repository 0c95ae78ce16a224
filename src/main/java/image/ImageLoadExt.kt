package image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads [data] (a drawable, url, resource or file) into this view with [placeholder] while it loads,
 * its corners rounded by [radius] px when above 0.
 */
fun ImageView.loadInto(data: Any?, placeholder: Int, radius: Int) {
    var request = Glide.with(this).load(data).placeholder(placeholder)
    if (radius > 0) request = request.transform(CenterCrop(), RoundedCorners(radius))
    request.into(this)
}
