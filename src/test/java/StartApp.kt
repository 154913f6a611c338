/*
 * Robolectric entry point that opens one screen and writes out what it shows. It loads gym info, a
 * catalog item or a profile from files named by system properties. It opens CheckoutActivity when
 * screen is checkout and EditProfileActivity otherwise. Then it prints every visible text and
 * saves the window as a PNG, using native graphics mode so the drawn bitmap holds rendered pixels.
 */
import android.app.Activity
import android.graphics.*
import android.os.Looper
import android.view.*
import android.widget.TextView
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.viewmodels.CheckoutValues
import gym.*
import json.JsonSerializer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import server.*
import java.io.File
import java.math.BigDecimal

/** Starts the app and opens one screen by the app's own intent; see README. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Reads the file whose path is in the given system property, or returns null when the property
     * is not set.
     */
    private fun read(name: String) = System.getProperty(name)?.let { File(it).readText() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Gym info is stored only when a gym file is given; otherwise whatever is already in
        // preferences stays.
        read("gym")?.let { GymInfoProvider.from(app).gymInfo = JsonSerializer.fromJson(it, GymInfo::class.java) }
        val activity: Activity = if (System.getProperty("screen") == "checkout") {
            // The checkout screen needs the item property; without it the !! throws.
            val item = JsonSerializer.fromJson(read("item")!!, CatalogItem::class.java)
            // values defaults to 1,0,0 and needs at least three comma-separated parts, read as
            // quantity, promo and gift card. For example, 2,10,25 gives 2, 10 and 25, and fewer
            // parts make the destructuring throw.
            val (quantity, promo, giftCard) = System.getProperty("values", "1,0,0").split(",")
            val values = CheckoutValues(quantity.toInt(), promo.toInt(), BigDecimal(giftCard))
            Robolectric.buildActivity(CheckoutActivity::class.java, CheckoutActivity.createIntent(app, item, values)).setup().get()
        } else {
            // Without a profile file, no one is signed in. With one, the profile is stored under
            // its own id and that id is selected, so an entry missing a required address field
            // throws here.
            SignIn.selectedUserId = read("profile")?.let { JsonSerializer.fromJson(it, Profile::class.java) }
                ?.also { ProfileServer.update(it.id, it) }?.id
            Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        }
        // Lets queued main-thread work finish before texts are read and the window is measured.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        printTexts(root)
        // Uses the laid-out window size; a width or height of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The output path comes from png, defaulting to target/screen.png. PNG is lossless, so the
        // quality of 100 has no effect.
        File(System.getProperty("png", "target/screen.png")).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // Skips hidden views and all their children, so texts print depth-first for visible views
        // only.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
