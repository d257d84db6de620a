package com.cleversolutions.ads

import android.content.Context
import kotlin.math.roundToInt

/**
 * A banner size in dp. Adaptive sizes span the screen width.
 */
class AdSize2 private constructor(
    val width: Int,
    val height: Int,
    private val fullWidth: Boolean = false
) {

    fun isFullWidth() = fullWidth

    fun widthPixels(context: Context) = toPixels(context, width)

    fun heightPixels(context: Context) = toPixels(context, height)

    /**
     * The largest standard size that fits in this one, BANNER when none does. An adaptive size
     * is its own closest size.
     */
    fun closestStandard(): AdSize2 = when {
        fullWidth -> this
        width >= MEDIUM_RECTANGLE.width && height >= MEDIUM_RECTANGLE.height -> MEDIUM_RECTANGLE
        width >= LEADERBOARD.width && height >= LEADERBOARD.height -> LEADERBOARD
        else -> BANNER
    }

    override fun equals(other: Any?): Boolean {
        return other is AdSize2 && width == other.width && height == other.height
                && fullWidth == other.fullWidth
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + fullWidth.hashCode()
        return result
    }

    override fun toString() = "(${width}x$height)"

    object ADAPTIVE {

        /**
         * 90 dp high on screens at least as wide as a leaderboard, 50 dp on others.
         */
        fun getAnchored(context: Context): AdSize2 {
            val width = screenWidth(context)
            return AdSize2(width, if (width >= LEADERBOARD.width) LEADERBOARD.height else BANNER.height, true)
        }

        /**
         * As high as a medium rectangle, for banners placed within content.
         */
        fun getInline(context: Context): AdSize2 {
            return AdSize2(screenWidth(context), MEDIUM_RECTANGLE.height, true)
        }
    }

    companion object {
        val BANNER = AdSize2(320, 50)
        val LEADERBOARD = AdSize2(728, 90)
        val MEDIUM_RECTANGLE = AdSize2(300, 250)

        private fun toPixels(context: Context, dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).roundToInt()
        }

        private fun screenWidth(context: Context): Int {
            val metrics = context.resources.displayMetrics
            return (metrics.widthPixels / metrics.density).toInt()
        }
    }
}
