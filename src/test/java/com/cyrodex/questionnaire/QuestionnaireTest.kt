/*
 * Walks the four-step sign-up questionnaire in QuestionnaireActivity, keyed by the "signup_stage"
 * extra, from stage "empty" through "basic_info", "personal" and "background". Each step test
 * checks the validation messages first, then fills spinners and fields and moves on. It then
 * checks the next fragment tag, the progress bar, and the member's fields through server.read.
 * pickPhoto, at the end, answers the image picker and then the crop screen in order, since each
 * result starts the next screen.
 */
package com.cyrodex.questionnaire

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.utilities.Prefs
import com.nguyenhoanglam.imagepicker.model.Image
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

class QuestionnaireTest : AppTest() {

    private fun open(stage: String) =
        launch(QuestionnaireActivity::class.java, Intent().putExtra("signup_stage", stage))

    /**
     * The current step is identified by the fragment tag in frameContainer.
     */
    private fun QuestionnaireActivity.step() = supportFragmentManager.findFragmentById(R.id.frameContainer)?.tag

    private fun QuestionnaireActivity.progress() = findViewById<ProgressBar>(R.id.progress_bar_horizontal).progress

    /**
     * A spinner counts as loaded once it has at least two entries and the spinner view is hidden.
     */
    private fun QuestionnaireActivity.loaded(spinner: Int) = waitUntil("the options") {
        (findViewById<Spinner>(spinner)?.count ?: 0) > 1 && findViewById<View>(R.id.progress).visibility == View.GONE
    }

    private fun QuestionnaireActivity.choose(spinner: Int, position: Int) =
        findViewById<Spinner>(spinner).setSelection(position)

    private fun QuestionnaireActivity.next() = findViewById<View>(R.id.btn_next).performClick()

    /**
     * Both must hold together: the spinner view is gone and a "Failed to connect" text is shown.
     */
    private fun QuestionnaireActivity.failed() = waitUntil("the error") {
        findViewById<View>(R.id.progress).visibility == View.GONE && texts(this).any { it.startsWith("Failed to connect") }
    }

    @Test
    fun eachStageOpensTheStepAfterItWithItsProgress() {
        val me = signIn(status = "new", stage = "empty")
        val steps = listOf("empty" to "BasicInfoFragment", "basic_info" to "PersonalInfoFragment",
            "personal" to "BackgroundInfoFragment", "background" to "FinishingTouchFragment")
        // Progress is 25 × (index + 1): the stage "empty" at index 0 shows 25, and "background" at
        // index 3 shows 100.
        for ((i, stage) in steps.withIndex()) {
            // The stage is set on the server before splash runs, so splash's started intent
            // carries the step to open.
            server.read { me.stage = stage.first }
            launch(SplashActivity::class.java)
            val a = launch(QuestionnaireActivity::class.java, nextStarted())
            waitUntil(stage.second) { a.step() == stage.second }
            assertEquals(25 * (i + 1), a.progress())
        }
    }

    @Test
    fun stepOneSavesNameEmailGenderRegionAreaAndBirthDate() {
        val me = signIn(status = "new", stage = "empty")
        val a = open("empty")
        a.loaded(R.id.spinner_region)
        a.findViewById<EditText>(R.id.editText_firstname).setText("Abebe")
        // Only the first name is filled, so the generic fields message is expected at once.
        a.next()
        assertTrue(texts(a).contains("Please fill in all the fields."))

        a.findViewById<EditText>(R.id.editText_lastname).setText("Kebede")
        // An address without "@" is entered now; it only fails later, once all fields are
        // complete.
        a.findViewById<EditText>(R.id.editText_email).setText("abebe.example.com")
        a.choose(R.id.spinner_gender, 1)
        // Region position 3 triggers the area load; the wait makes sure the area list is filled
        // before position 2 is chosen.
        a.choose(R.id.spinner_region, 3)
        a.loaded(R.id.spinner_area)
        assertEquals("Jimma", a.findViewById<Spinner>(R.id.spinner_area).getItemAtPosition(2))
        a.choose(R.id.spinner_area, 2)
        a.findViewById<View>(R.id.editText_dob).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month passed is zero-based: 4 shows as "7/5/1995" and is saved as "1995-5-7".
        picker.datePicker.updateDate(1995, 4, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the date") { a.findViewById<EditText>(R.id.editText_dob).text.toString() == "7/5/1995" }
        a.next()
        waitUntil("the refusal") { texts(a).contains("Please enter a valid email address.") }

        a.findViewById<EditText>(R.id.editText_email).setText("abebe@example.com")
        a.next()
        // Gender position 1 is saved as "male", region 3 as "3" and area 2 as "32", and the stage
        // advances to "basic_info".
        waitUntil("step two") { a.step() == "PersonalInfoFragment" }
        assertEquals(50, a.progress())
        server.read {
            assertEquals(listOf("Abebe", "Kebede", "abebe@example.com", "male", "3", "32", "1995-5-7", "basic_info"),
                listOf(me.firstName, me.lastName, me.email, me.gender, me.region, me.area, me.dob, me.stage))
        }
    }

    @Test
    fun stepTwoSavesReligionHeightMaritalStatusAndLanguages() {
        val me = signIn(status = "new", stage = "basic_info")
        val a = open("basic_info")
        a.loaded(R.id.spinner_marital_status)
        // Validation runs in order: empty fields are refused first, then missing languages once
        // the spinners are set.
        a.next()
        assertTrue(texts(a).contains("Please fill in all the fields."))
        a.choose(R.id.spinner_religion, 2)
        a.choose(R.id.spinner_height, 36)
        a.choose(R.id.spinner_marital_status, 2)
        a.next()
        assertTrue(texts(a).contains("Please select at least one language."))

        val languages = a.findViewById<RecyclerView>(R.id.recyclerView_languages)
        waitUntil("the languages") { languages.findViewHolderForAdapterPosition(3) != null }
        // Rows 0 and 3 are checked; the languages are compared as a set, so their stored order
        // does not matter.
        for (row in listOf(0, 3)) languages.findViewHolderForAdapterPosition(row)!!.itemView
            .findViewById<CheckBox>(R.id.checkbox_language).performClick()
        a.next()
        waitUntil("step three") { a.step() == "BackgroundInfoFragment" }
        assertEquals(75, a.progress())
        server.read {
            assertEquals(listOf("muslim", 175, "divorced", "personal"), listOf(me.religion, me.heightCm, me.maritalStatus, me.stage))
            assertEquals(setOf("am", "en"), me.languages.toSet())
        }
    }

    @Test
    fun stepThreeSavesEducationEmploymentOccupationAndWhereGrownUp() {
        val me = signIn(status = "new", stage = "personal")
        val a = open("personal")
        a.loaded(R.id.spinner_grewup)
        // Education alone still leaves the other fields empty, so the fields message is expected.
        a.choose(R.id.spinner_education, 3)
        a.next()
        assertTrue(texts(a).contains("Please fill in all the fields."))
        a.choose(R.id.spinner_employment, 1)
        a.choose(R.id.spinner_occupation, 5)
        a.choose(R.id.spinner_grewup, 2)
        a.next()
        waitUntil("step four") { a.step() == "FinishingTouchFragment" }
        assertEquals(100, a.progress())
        server.read {
            assertEquals(listOf("bachelors", "employed", "it", "town", "background"),
                listOf(me.education, me.employment, me.occupation, me.grewUp, me.stage))
        }
    }

    @Test
    fun stepFourUploadsBioAndCroppedAvatarAndEntersTheMainScreen() {
        val me = signIn(status = "new", stage = "background")
        val a = open("background")
        // The hint text appearing is taken as the sign that the step has loaded.
        waitUntil("the options") { texts(a).contains("Write at least 30 characters about yourself.") }
        val bio = a.findViewById<EditText>(R.id.editText_bio)
        // "Hello there" has 11 characters, under 30, so finish is refused; the later bio has 46.
        bio.setText("Hello there")
        a.findViewById<View>(R.id.btn_finish).performClick()
        assertTrue(texts(a).contains("Your bio must be at least 30 characters long."))
        bio.setText("I teach maths and I love football on weekends.")
        a.findViewById<View>(R.id.btn_select_photo).performClick()
        // Answering the picker with RESULT_CANCELED leaves no photo chosen, so finish asks for
        // one.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null)
        a.findViewById<View>(R.id.btn_finish).performClick()
        assertTrue(texts(a).contains("Please choose a profile photo."))

        val preview = a.findViewById<ImageView>(R.id.avatar_image)
        val placeholder = preview.drawable
        a.findViewById<View>(R.id.btn_select_photo).performClick()
        pickPhoto(a)
        // The preview is compared by identity with the placeholder drawable, so any newly set
        // image ends the wait.
        waitUntil("the cropped preview") { preview.drawable !== placeholder }
        a.findViewById<View>(R.id.btn_finish).performClick()
        // Finishing must start MainActivity with the server's announcements, in order, and close
        // the questionnaire.
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Welcome", "Stay safe"),
            (main.getSerializableExtra("announcements") as ArrayList<AnnouncementItem>).map { it.title })
        assertTrue(a.isFinishing)
        server.read {
            assertEquals(listOf("I teach maths and I love football on weekends.", "complete", "active"),
                listOf(me.bio, me.stage, me.status))
            // The avatar stored on the server must have non-empty bytes.
            assertTrue(media[me.avatar]!!.bytes.isNotEmpty())
        }
    }

    @Test
    fun eachStepShowsAnErrorWhenItsOptionsCannotLoad() {
        signIn(status = "new", stage = "empty")
        server.stop()
        // All four stages are opened with the server already down, and each must show the
        // connection error.
        for (stage in listOf("empty", "basic_info", "personal", "background")) open(stage).failed()
    }

    @Test
    fun stepOneShowsAnErrorWhenTheAreasCannotLoad() {
        signIn(status = "new", stage = "empty")
        val a = open("empty")
        // The regions load first; stopping the server afterwards makes only the area request fail.
        a.loaded(R.id.spinner_region)
        server.stop()
        a.choose(R.id.spinner_region, 3)
        a.failed()
    }

    @Test
    fun stepOnePreselectsTheSavedGenderPosition() {
        signIn(status = "new", stage = "empty")
        var a = open("empty")
        a.loaded(R.id.spinner_region)
        assertEquals(0, a.findViewById<Spinner>(R.id.spinner_gender).selectedItemPosition)
        // A gender position saved in Prefs under this key must preselect that spinner position on
        // the next open; without it, position 0 is used.
        Prefs.putInt("intereseted_gender_position", 2)
        a = open("empty")
        a.loaded(R.id.spinner_region)
        assertEquals(2, a.findViewById<Spinner>(R.id.spinner_gender).selectedItemPosition)
    }

    @Test
    fun stepFourShowsAnErrorWhenTheProfileCannotLoadAfterTheUpload() {
        signIn(status = "new", stage = "background")
        val a = open("background")
        waitUntil("the options") { texts(a).contains("Write at least 30 characters about yourself.") }
        a.findViewById<EditText>(R.id.editText_bio).setText("I teach maths and I love football on weekends.")
        a.findViewById<View>(R.id.btn_select_photo).performClick()
        pickPhoto(a)
        a.findViewById<View>(R.id.btn_finish).performClick()
        // The upload is answered while the app waits for the main looper; the server goes down before the next calls.
        while (server.read { "POST account/api/signup_bio_avatar/" !in requests }) Thread.sleep(20)
        // The pause lets the upload's answer go out before stop(), so the failure comes from the
        // profile load that follows.
        Thread.sleep(300)
        server.stop()
        a.failed()
    }
}

/** Answers the started image picker with a real picture from the server, then runs the started crop. */
fun AppTest.pickPhoto(a: Activity, colour: String = "ff7043") {
    // The picker's started intent must be answered with that same intent for the result to reach
    // the activity.
    val picker = nextStarted()
    // The picture is downloaded from the test server into the cache directory, so the crop screen
    // has a real file to read.
    val photo = File(a.cacheDir, "$colour.png").apply { writeBytes(URL(server.baseUrl + "media/color/$colour.png").readBytes()) }
    shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
        Intent().putParcelableArrayListExtra("ImagePickerImages", arrayListOf(Image(1, photo.name, photo.path))))
    // The picker result starts the crop, so its intent can only be read after receiveResult.
    val crop = nextStarted()
    // The crop screen runs as its own activity; its result code and intent are forwarded to the
    // caller once it finishes.
    val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
    waitUntil("the crop") { cropper.isFinishing }
    shadowOf(a).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
}
