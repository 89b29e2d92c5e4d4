package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Watches the placeholder request of ViewUtils.loadImage: the blue background set before loading
 * is taken away once an image is ready to be drawn, and stays when loading fails.
 */
class ImageLoadListener(private val imageView: ImageView) : RequestListener<Drawable> {

    /**
     * The background is left in place, so a failed load keeps the blue placeholder.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // false lets Glide show its error drawable, if any
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Cleared so that transparent parts of the image do not show the blue placeholder.
        imageView.background = null
        // false lets Glide put the drawable into the view
        return false
    }
}
