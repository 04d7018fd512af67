/*
 * Covers the three Sangam screens opened from MORNING STAR. Each test fills the text fields in
 * order, taps the screen's add button and checks the toast for incomplete or invalid input, then
 * submits. submitAndCheck compares the chosen keys of every bid ApiStub recorded, in the order
 * they were added. It also checks the balance left after the total points are debited from the
 * 1000 deposit.
 */
package com.solnovia.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solnovia.stub.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Half Sangam A, Half Sangam B and Full Sangam bids, from home through the bidding menu. */
@RunWith(RobolectricTestRunner::class)
class SangamTest {
    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val phone = newPhone()

    @Before
    fun login() {
        createUser(phone)
        loginAs(phone)
    }

    /** Sets the screen's text fields, top to bottom, to [values], then taps [button]. */
    private fun enter(vararg values: String, button: String) {
        // Fields are matched by their order on screen; performTextReplacement overwrites any text
        // left from an earlier entry.
        values.forEachIndexed { i, v -> rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }
        rule.onNodeWithText(button).performClick()
        rule.waitForIdle()
    }

    /**
     * fields names the bid keys to compare, and debit is the expected total of the points.
     */
    private fun submitAndCheck(fields: List<String>, expected: List<List<String>>, debit: Double) {
        rule.waitForText("₹1000") // the fetched balance, which the screen checks the total against
        rule.onNodeWithText("SUBMIT").performClick()
        rule.waitForText("Bid Placed")
        val bids = ApiStub.bids(phone)
        // Keys a bid lacks read as empty strings.
        assertEquals(expected, bids.map { row -> fields.map { row[it] ?: "" } })
        assertEquals(1000.0 - debit, ApiStub.balance(phone))
    }

    @Test
    fun halfSangamASendsOpenPanaAndCloseDigit() {
        rule.openGame("MORNING STAR", "Half Sangam A")
        rule.waitForText("HALF SANGAM A")
        enter("128", "", "20", button = "ADD BID")
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast())
        // 321 breaks the pana order, 12 is not a single digit and x is not a number of points;
        // only the last toast is checked.
        for (bad in listOf(listOf("321", "1", "20"), listOf("128", "12", "20"), listOf("128", "1", "x"))) {
            enter(*bad.toTypedArray(), button = "ADD BID")
        }
        assertEquals("Enter a valid pana, close digit and points", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("SUBMIT").assertDoesNotExist() // none of the three was added
        enter("128", "1", "20", button = "ADD BID")
        enter("335", "6", "30", button = "ADD BID")
        // 20 + 30 points makes the 50 debited.
        submitAndCheck(listOf("game_type", "open_pana", "close_digit"),
            listOf(listOf("Half Sangam A", "128", "1"), listOf("Half Sangam A", "335", "6")), 50.0)
    }

    @Test
    fun halfSangamBSendsClosePanaAndOpenDigit() {
        rule.openGame("MORNING STAR", "Half Sangam B")
        rule.waitForText("HALF SANGAM B")
        // This screen labels its button Add Bid, not ADD BID.
        enter("321", "4", "20", button = "Add Bid")
        assertEquals("Enter valid 3-digit Close Pana", ShadowToast.getTextOfLatestToast())
        enter("128", "4", "20", button = "Add Bid")
        enter("557", "2", "15", button = "Add Bid")
        // 20 + 15 points makes the 35 debited.
        submitAndCheck(listOf("game_type", "close_pana", "open_digit"),
            listOf(listOf("Half Sangam B", "128", "4"), listOf("Half Sangam B", "557", "2")), 35.0)
    }

    @Test
    fun fullSangamSendsBothPanas() {
        rule.openGame("MORNING STAR", "Full Sangam")
        rule.waitForText("FULL SANGAM")
        // 321 is not a valid open pana.
        enter("321", "128", "25", button = "Bulk Bid")
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast())
        // ADD Panel and Bulk Bid both queue the entry, since both rows reach the stub.
        enter("137", "128", "25", button = "ADD Panel")
        enter("335", "579", "40", button = "Bulk Bid")
        // 25 + 40 points makes the 65 debited.
        submitAndCheck(listOf("game_type", "open_pana", "close_pana"),
            listOf(listOf("Full Sangam", "137", "128"), listOf("Full Sangam", "335", "579")), 65.0)
    }
}
