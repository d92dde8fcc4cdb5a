/*
 * Covers the edit pages opened through CommonActivity by mode: 1 match preferences, 3 bio, 4 basic
 * info, 5 critical info, 6 background. Each test waits for the spinner to hide plus a
 * page-specific sign of loaded data, checks the shown values, triggers any validation message,
 * then saves. It then compares the member's fields inside server.read. The error tests stop the
 * server either before opening or after a chosen request has been answered.
 */
package com.cyrodex.profile

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileEditTest : AppTest() {

    /**
     * The intent carries no component; launch supplies the activity class.
     */
    private fun open(mode: Int) = launch(CommonActivity::class.java, Intent().putExtra("mode", mode))

    /**
     * The spinner being hidden alone is not enough, so a page-specific condition must also hold;
     * it defaults to true.
     */
    private fun CommonActivity.loaded(what: String, done: () -> Boolean = { true }) =
        waitUntil(what) { findViewById<View>(R.id.progress).visibility == View.GONE && done() }

    private fun CommonActivity.spinner(id: Int) = findViewById<Spinner>(id)

    private fun CommonActivity.selected(vararg ids: Int) = ids.map { spinner(it).selectedItem }

    private fun CommonActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun CommonActivity.offline() = texts(this).any { it.startsWith("Failed to connect") }

    /** Opens the page; once the server has answered [request] (the app not yet told), the server goes down. */
    private fun openThenStopAfter(mode: Int, request: String): CommonActivity {
        // The page is opened inside server.read, then the request log is polled every 20 ms; the
        // extra 300 ms lets that answer go out before stop(), so a later call fails instead of
        // this one.
        val a = server.read { open(mode) }
        while (server.read { request !in requests }) Thread.sleep(20)
        Thread.sleep(300)
        server.stop()
        return a
    }

    /**
     * Waiting for the activity to finish means the server assertions that follow see the saved
     * values.
     */
    private fun CommonActivity.save() {
        findViewById<View>(R.id.btn_update).performClick()
        waitUntil("the screen to close") { isFinishing }
    }

    @Test
    fun editBioShowsTheCurrentBioAndSavesANewOne() {
        val me = signIn()
        val a = open(3)
        a.loaded("the bio") { a.text(R.id.editText_bio) == server.read { me.bio } }
        // "Too short" has 9 characters, under the 30 the message asks for; the refusal is checked
        // right after the click, with no wait.
        a.findViewById<EditText>(R.id.editText_bio).setText("Too short")
        a.findViewById<View>(R.id.btn_update).performClick()
        assertTrue(texts(a).contains("Your bio must be at least 30 characters long."))
        // This bio has 51 characters, enough to pass.
        a.findViewById<EditText>(R.id.editText_bio).setText("Quiet engineer, loves books, coffee and long walks.")
        a.save()
        assertEquals("Quiet engineer, loves books, coffee and long walks.", server.read { me.bio })
    }

    @Test
    fun editBasicInfoShowsNameRegionAreaAndLanguagesAndSavesThem() {
        val me = signIn()
        val a = open(4)
        val languages = a.findViewById<RecyclerView>(R.id.recyclerView_languages)
        fun language(i: Int) = languages.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<CheckBox>(R.id.checkbox_language)
        // Waits for the fourth language row and a filled area spinner, since both are read right
        // after.
        a.loaded("the basic info") { language(3) != null && a.spinner(R.id.spinner_area).count > 0 }
        assertEquals("Dawit", a.text(R.id.editText_firstname))
        assertEquals(listOf("Addis Ababa", "Bole"), a.selected(R.id.spinner_region, R.id.spinner_area))
        assertEquals(listOf(true, false, false, false), (0..3).map { language(it)!!.isChecked })

        // Only the first language starts checked, so unchecking it leaves none and the save is
        // refused.
        language(0)!!.performClick()
        a.findViewById<View>(R.id.btn_update).performClick()
        assertTrue(texts(a).contains("Please select at least one language."))
        // Checking row 3 instead leaves ["en"] on the server as the only language.
        language(3)!!.performClick()
        a.findViewById<EditText>(R.id.editText_lastname).setText("Tadesse")
        // Changing the region reloads the areas; the wait for the new first area keeps
        // setSelection(1) from landing on the old list.
        a.spinner(R.id.spinner_region).setSelection(1)
        a.loaded("the areas") { a.spinner(R.id.spinner_area).getItemAtPosition(0) == "Bahir Dar" }
        a.spinner(R.id.spinner_area).setSelection(1)
        a.save()
        server.read {
            assertEquals(listOf("Tadesse", "2", "22", listOf("en")), listOf(me.lastName, me.region, me.area, me.languages))
        }
    }

    @Test
    fun editCriticalInfoSavesOnceAndIsThenLocked() {
        val me = signIn()
        var a = open(5)
        a.loaded("the critical info") { a.spinner(R.id.spinner_marital_status).count > 0 }
        assertEquals("You can change these details once, so check them carefully.", a.text(R.id.textView_warning))
        assertEquals("17/5/1995", a.text(R.id.editText_dob))
        assertEquals(listOf("Man", "Orthodox Christian", "172 cm (5' 7\")", "Never married"),
            a.selected(R.id.spinner_gender, R.id.spinner_religion, R.id.spinner_height, R.id.spinner_marital_status))
        // Marital position 1 is expected as "divorced", height position 40 as 180, and the edit
        // counter as 1.
        a.spinner(R.id.spinner_marital_status).setSelection(1)
        a.spinner(R.id.spinner_height).setSelection(40)
        a.save()
        server.read { assertEquals(listOf("divorced", 180, 1), listOf(me.maritalStatus, me.heightCm, me.criticalEdits)) }

        // A second open must show the locked state: warning changed, update button invisible and
        // gender disabled.
        a = open(5)
        a.loaded("the locked screen") { a.text(R.id.textView_warning).startsWith("You have already changed") }
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.btn_update).visibility)
        assertFalse(a.spinner(R.id.spinner_gender).isEnabled)
    }

    @Test
    fun editBackgroundInfoShowsTheCurrentChoicesAndSavesThem() {
        val me = signIn()
        val a = open(6)
        a.loaded("the background") { a.spinner(R.id.spinner_grewup).count > 0 }
        assertEquals(listOf("High school", "Employed", "Engineer", "In a city"),
            a.selected(R.id.spinner_education, R.id.spinner_employment, R.id.spinner_occupation, R.id.spinner_grewup))
        // Only education and where grown up change; employment and occupation must keep their
        // loaded values on save.
        a.spinner(R.id.spinner_education).setSelection(3)
        a.spinner(R.id.spinner_grewup).setSelection(2)
        a.save()
        server.read {
            assertEquals(listOf("masters", "employed", "engineer", "abroad"), listOf(me.education, me.employment, me.occupation, me.grewUp))
        }
    }

    @Test
    fun matchPreferencesOfAFreeMemberSaveTheBasicFiltersOnly() {
        val me = signIn()
        val a = open(1)
        a.loaded("the preferences") { a.spinner(R.id.spinner_grewup).count > 0 }
        assertEquals(listOf("21", "40", "Any"), a.selected(R.id.spinner_age_from, R.id.spinner_age_to, R.id.spinner_region))
        assertEquals("Upgrade to search by height, language, education and more.", a.text(R.id.preference_upsell))
        // A free member's height filter is disabled, which is why height_min is later expected to
        // be absent.
        assertFalse(a.spinner(R.id.spinner_height_from).isEnabled)

        // Positions 7 → "25" and 20 → "38" both count up from 18, so position 40 is 58, above the
        // oldest age of 38, and the save is refused.
        a.spinner(R.id.spinner_age_from).setSelection(40)
        a.spinner(R.id.spinner_age_to).setSelection(20)
        a.findViewById<View>(R.id.btn_update).performClick()
        waitUntil("the refusal") { texts(a).contains("The youngest age must not be above the oldest.") }

        // Marital status and religion stay untouched and must save as "any".
        a.spinner(R.id.spinner_age_from).setSelection(7)
        a.spinner(R.id.spinner_region).setSelection(3)
        a.save()
        server.read {
            assertEquals(listOf("25", "38", "any", "3", "any"),
                listOf("age_min", "age_max", "marital_status", "region", "religion").map { me.prefs[it] })
            assertNull(me.prefs["height_min"])
        }
    }

    @Test
    fun matchPreferencesOfAPremiumMemberSaveEveryFilter() {
        val me = signIn()
        // 86,400,000 ms is one day, enough to make the member premium for this test; the stored
        // language must preselect English.
        server.read { me.paidThru = now() + 86_400_000L; me.prefs["language"] = "en" }
        val a = open(1)
        a.loaded("the preferences") { a.spinner(R.id.spinner_grewup).count > 0 }
        assertEquals("English", a.spinner(R.id.spinner_language).selectedItem)
        assertEquals(View.GONE, a.findViewById<View>(R.id.preference_upsell).visibility)
        // height_max and grew_up are left alone, so their saved values come from what the page
        // loaded.
        a.spinner(R.id.spinner_height_from).setSelection(20)
        a.spinner(R.id.spinner_education).setSelection(3)
        a.save()
        server.read {
            assertEquals(listOf("160", "210", "en", "bachelors", "any"),
                listOf("height_min", "height_max", "language", "education", "grew_up").map { me.prefs[it] })
        }
    }

    @Test
    fun eachEditPageShowsAnErrorWhenItCannotLoad() {
        signIn()
        server.stop()
        // Modes 1, 3, 4 and 6 each open with the server already down and must show the connection
        // error.
        for (mode in listOf(1, 3, 4, 6)) open(mode).let { a -> a.loaded("the error on page $mode") { a.offline() } }
    }

    @Test
    fun editBioShowsAnErrorWhenItsOptionsCannotLoad() {
        signIn()
        // The bio page's own GET is answered before the server stops, so the failure shown comes
        // from a later load.
        val a = openThenStopAfter(3, "GET account/api/bio/")
        a.loaded("the error") { a.offline() }
    }

    @Test
    fun matchPreferencesShowAnErrorWhenTheirOptionsCannotLoad() {
        signIn()
        val a = openThenStopAfter(1, "GET account/api/preferences/")
        a.loaded("the error") { a.offline() }
    }
}
