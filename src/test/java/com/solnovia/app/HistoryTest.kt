/*
 * Places bids with placeBids, then opens the main and Gali Disawar history screens from home and
 * waits for their rows. The winning tests declare a result in ApiStub and reset it in a finally
 * block, so a failed assertion still leaves later tests with no declared result. The screen is
 * 411×891dp.
 */
package com.solnovia.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solnovia.stub.ApiStub
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Bids placed through the app, then listed by the history screens reached from home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HistoryTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val phone = newPhone()

    @Before
    fun login() {
        createUser(phone)
        loginAs(phone)
    }

    private fun open(vararg taps: String) = taps.forEach { rule.tapText(it) }

    /**
     * Each text is awaited in turn with waitForText, not checked once.
     */
    private fun assertShown(vararg texts: String) = texts.forEach { rule.waitForText(it) }

    @Test
    fun bidHistoryListsTheBidsPlaced() {
        placeBids(phone, "MORNING STAR", "Single Digit", "Open", "5" to "10", "7" to "20")
        open("All Bids", "Bid History")
        assertShown("Open Digit", "₹10", "₹20", "5", "7")
        // One row per bid, and each row names the market and the game.
        rule.onAllNodesWithText("MORNING STAR").assertCountEquals(2)
        rule.onAllNodesWithText("Single Digit").assertCountEquals(2)
    }

    @Test
    fun winningHistoryListsTheWinsAndRefusesAReversedRange() {
        placeBids(phone, "MORNING STAR", "Single Digit", "Open", "5" to "10")
        placeBids(phone, "MORNING STAR", "Single Pana", "Open", "140" to "30")
        placeBids(phone, "MORNING STAR", "Single Digit", "Open", "3" to "40")    // loses
        // With 140 declared, the test expects wins of 95 for the 10-point digit bid and 4200 for
        // the 30-point pana bid. The 40-point bid on 3 must not appear.
        ApiStub.declareResult("MORNING STAR", "140")
        try {
            open("All Bids", "Winning History")
            assertShown("Single Digit", "Single Pana", "5", "140", "₹10", "₹30", "95", "4200")
            rule.onAllNodesWithText("₹40").assertCountEquals(0)

            // Substring matching is used because the label carries the chosen date after "From: ".
            rule.onNodeWithText("From: ", substring = true).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            val tomorrow = LocalDate.now().plusDays(1)
            // DatePickerDialog months run from 0, hence monthValue − 1. Tomorrow as the From date
            // is later than the To date, so the range is refused.
            picker.updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertShown("From date cannot be after To date")
        } finally {
            // Clearing the result in finally runs even when an assertion fails.
            ApiStub.declareResult("MORNING STAR", null)
        }
    }

    @Test
    fun disawarBidHistoryListsTheBidsPlaced() {
        // Disawar bids pass an empty session and isDisawar = true.
        placeBids(phone, "GALI", "Left Digit", "", "4" to "20", isDisawar = true)
        placeBids(phone, "DISAWAR", "Jodi", "", "47" to "10", isDisawar = true)
        open("Gali Disawar", "Bid History")
        // Jodi 47 is shown split under Left 4 and Right 7.
        assertShown("GALI", "DISAWAR", "₹20", "₹10", "Left", "Right", "4", "7")
    }

    @Test
    fun disawarWinningHistoryListsTheWins() {
        placeBids(phone, "GALI", "Left Digit", "", "4" to "20", isDisawar = true)
        placeBids(phone, "GALI", "Jodi", "", "47" to "10", isDisawar = true)
        // GALI is declared with left 4 and right 7, so both the Left Digit 4 bid and the Jodi 47
        // bid win: 190 for 20 points and 950 for 10.
        ApiStub.declareDisawarResult("GALI", "4", "7")
        try {
            open("Gali Disawar", "Win History")
            assertShown("Disawar Winning History", "4", "47", "₹20", "₹10", "190", "950")
        } finally {
            // Empty digits clear GALI's result, even after a failure.
            ApiStub.declareDisawarResult("GALI", "", "")
        }
    }
}
