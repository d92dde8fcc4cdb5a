package com.cyrodex.questionnaire

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import com.cyrodex.AppTest
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.and.R
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class QuestionnaireTest : AppTest() {

    private fun open(stage: String) =
        launch(QuestionnaireActivity::class.java, Intent().putExtra("signup_stage", stage))

    private fun QuestionnaireActivity.step() = supportFragmentManager.findFragmentById(R.id.frameContainer)?.tag

    private fun QuestionnaireActivity.progress() = findViewById<ProgressBar>(R.id.progress_bar_horizontal).progress

    private fun QuestionnaireActivity.loaded(spinner: Int) =
        waitUntil("the options") { (findViewById<Spinner>(spinner)?.count ?: 0) > 1 }

    private fun QuestionnaireActivity.next() = findViewById<View>(R.id.btn_next).performClick()

    @Test
    fun stepOneSavesNameEmailGenderRegionAreaAndBirthDate() {
        val me = signIn(status = "new", stage = "empty")
        val a = open("empty")
        a.loaded(R.id.spinner_region)
        assertEquals(25, a.progress())
        a.findViewById<EditText>(R.id.editText_firstname).setText("Abebe")
        a.next()
        assertTrue(texts(a).contains("Please fill in all the fields."))

        a.findViewById<EditText>(R.id.editText_lastname).setText("Kebede")
        a.findViewById<EditText>(R.id.editText_email).setText("abebe.example.com")
        a.findViewById<Spinner>(R.id.spinner_gender).setSelection(1)
        a.findViewById<Spinner>(R.id.spinner_region).setSelection(3)
        a.loaded(R.id.spinner_area)
        assertEquals("Jimma", a.findViewById<Spinner>(R.id.spinner_area).getItemAtPosition(2))
        a.findViewById<Spinner>(R.id.spinner_area).setSelection(2)
        a.findViewById<View>(R.id.editText_dob).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.datePicker.updateDate(1995, 4, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("7/5/1995", a.findViewById<EditText>(R.id.editText_dob).text.toString())
        a.next()
        waitUntil("the refusal") { texts(a).contains("Please enter a valid email address.") }

        a.findViewById<EditText>(R.id.editText_email).setText("abebe@example.com")
        a.next()
        waitUntil("step two") { a.step() == "PersonalInfoFragment" }
        assertEquals(50, a.progress())
        server.read {
            assertEquals(listOf("Abebe", "Kebede", "abebe@example.com", "male", "3", "32", "1995-5-7", "basic_info"),
                listOf(me.firstName, me.lastName, me.email, me.gender, me.region, me.area, me.dob, me.stage))
        }
    }
}
