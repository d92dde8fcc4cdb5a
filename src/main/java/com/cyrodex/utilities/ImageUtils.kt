package com.cyrodex.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cyrodex.and.R
import com.cyrodex.models.Country
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

/**
 * Shared helpers for images, spinners, the country list (assets/countries.json, one list per key),
 * dates and sharing. Server dates are ISO 8601 ("2024-05-01T10:20:30Z", fraction and zone optional).
 */
object ImageUtils {

    private const val COUNTRIES_FILE = "countries.json"

    // Placeholders shown while an image loads or when there is none.

    fun placeholder(context: Context?): Drawable? = drawable(context, R.drawable.avatar_placeholder)

    fun getPlaceholder(context: Context?): Drawable? = placeholder(context)

    fun placeholderFor(context: Context?): Drawable? = placeholder(context)

    fun getDefaultAvatarDrawable(context: Context?): Drawable? = placeholder(context)

    fun avatarMale(context: Context?): Drawable? = drawable(context, R.drawable.avatar_male)

    fun getRandomAvatar(context: Context?): Drawable? =
        drawable(context, if (Random().nextBoolean()) R.drawable.avatar_male else R.drawable.avatar_female)

    fun inativeImage(context: Context?): Drawable? = drawable(context, R.drawable.image_inactive)

    private fun drawable(context: Context?, id: Int): Drawable? =
        if (context == null) null else ContextCompat.getDrawable(context, id)

    /**
     * Rounds the corners of list thumbnails by 8 dp.
     */
    fun transformation(context: Context): Transformation<Bitmap> =
        RoundedCorners((8 * context.resources.displayMetrics.density).toInt())

    // Spinner adapters: the items as shown, one line each.

    fun createAdapter(context: Context?, items: List<String?>): ArrayAdapter<String?> {
        val adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }

    fun createSpinnerAdapter(context: Context?, items: List<String?>): ArrayAdapter<String?> = createAdapter(context, items)

    fun getSpinnerAdapter(context: Context?, items: List<String?>): ArrayAdapter<String?> = createAdapter(context, items)

    // Keyboard.

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setup(activity: Activity) = hideKeyboard(activity)

    // Countries with their dialling codes, read from the assets file under key.

    fun getCountries(key: String, context: Context): List<Country> {
        val json = context.assets.open(COUNTRIES_FILE).bufferedReader().use { it.readText() }
        val lists = Gson().fromJson(json, JsonObject::class.java)
        return Gson().fromJson(lists.getAsJsonArray(key), Array<Country>::class.java).toList()
    }

    fun loadCountries(key: String, context: Context): List<Country> = getCountries(key, context)

    fun getCountryList(key: String, context: Context): List<Country> = getCountries(key, context)

    // Dates.

    private fun isoFormat(pattern: String): SimpleDateFormat {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * Milliseconds since the epoch of an ISO 8601 date or date-time; a time without a zone is UTC.
     */
    fun parseTimestamp(text: String): Long {
        val value = text.trim().replace(Regex("\\.\\d+"), "")
        val date = when {
            value.length <= 10 -> isoFormat("yyyy-MM-dd").parse(value)
            value.length == 19 -> isoFormat("yyyy-MM-dd'T'HH:mm:ss").parse(value.replace(' ', 'T'))
            else -> isoFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(value.replace(' ', 'T'))
        }
        return date!!.time
    }

    fun parseDate(text: String): Long = parseTimestamp(text)

    fun getCurrentDateTime(): String = isoFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(Date())

    /**
     * A date for display, e.g. "May 1, 2024", from epoch seconds or an ISO 8601 date.
     */
    fun convertTimestampToDate(timestamp: String): String {
        val millis = if (timestamp.all { it.isDigit() }) timestamp.toLong() * 1000L else parseTimestamp(timestamp)
        return SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(millis))
    }

    // Sharing.

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
