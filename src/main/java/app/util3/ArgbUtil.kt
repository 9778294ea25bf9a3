/*
 * Splits ARGB ints into components from 0 to 1, blends two colors channel by channel, and packs
 * the result back with a given alpha.
 */
package app.util3

object ArgbUtil {

    fun blendColors(
        c0: Int,
        c1: Int,
        ratio: Float,
        alpha: Float = 1.0f
    ): Int {
        val v0 = toComponents(c0)
        val v1 = toComponents(c1)

        // Linear interpolation between both colors
        val r = (1 - ratio) * v0[1] + ratio * v1[1]
        val g = (1 - ratio) * v0[2] + ratio * v1[2]
        val b = (1 - ratio) * v0[3] + ratio * v1[3]
        // The inputs' own alpha is ignored; the result takes the alpha argument. Blending black
        // and white at ratio 0.5 gives 0.5 per channel, packed as 0xFF808080.
        return toArgb(alpha, r, g, b)
    }

    fun toComponents(
        color: Int
    ): List<Float> {
        val v = mutableListOf(0f, 0f, 0f, 0f)
        v[0] = (color shr 24 and 0xff).toFloat()/255.0f
        v[1] = (color shr 16 and 0xff).toFloat()/255.0f
        v[2] = (color shr 8 and 0xff).toFloat()/255.0f
        v[3] = (color and 0xff).toFloat()/255.0f

        return v
    }

    fun toArgb(
        a: Float,
        r: Float,
        g: Float,
        b: Float
    ): Int {
        // Adding 0.5 before truncating rounds to the nearest value: 0.5 * 255 + 0.5 = 128 = 0x80.
        return (a * 255.0f + 0.5f).toInt() shl 24 or
               ((r * 255.0f + 0.5f).toInt() shl 16) or
               ((g * 255.0f + 0.5f).toInt() shl 8) or
              (b * 255.0f + 0.5f).toInt()
    }


}
