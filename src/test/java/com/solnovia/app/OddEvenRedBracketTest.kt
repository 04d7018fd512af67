/*
 * Covers the Odd Even and Red Bracket screens, reached from the home market list. A kind must be
 * chosen and at least 10 points entered before Add, and one Add then queues a whole set of bids.
 * submit waits for the fetched balance, sends the bids and reads back from ApiStub each recorded
 * bid's session and digits. These are compared as sets, so the order is not checked.
 */
package com.solnovia.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

/** Odd Even and Red Bracket: one tap adds every number of the chosen kind, then one submit sends them. */
@RunWith(RobolectricTestRunner::class)
class OddEvenRedBracketTest {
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

    private fun add(points: String) {
        // These screens have a single text field; onNode fails if more than one node matches.
        rule.onNode(hasSetTextAction()).performTextReplacement(points)
        rule.onNodeWithText("Add").performClick()
        rule.waitForIdle()
    }

    /** Submits and returns (session, digit) of each bid the stand-in recorded. */
    private fun submit(): List<Pair<String?, String?>> {
        rule.waitForText("₹1000") // the fetched balance, which the screen checks the total against
        rule.onNodeWithText("SUBMIT").performClick()
        rule.waitForText("Bid Placed")
        // Missing digit keys count as empty, so the string holds whichever digits the bid carried,
        // open first and then close.
        return ApiStub.bids(phone).map { it["session"] to (it["open_digit"] ?: "") + (it["close_digit"] ?: "") }
    }

    @Test
    fun oddEvenAddsTheFiveDigitsOfTheChosenKind() {
        rule.openGame("MORNING STAR", "Odd Even")
        rule.waitForText("ODD EVEN")
        add("20")
        assertEquals("Please select Odd or Even", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Even").performClick()
        add("5")
        assertEquals("Minimum points ₹10", ShadowToast.getTextOfLatestToast())
        add("20")
        // Five even digits at 20 points each cost 100, leaving 900 of the 1000 that createUser
        // deposited.
        assertEquals(listOf("2", "4", "6", "8", "0").map { "OPEN" to it }.toSet(), submit().toSet())
        assertEquals(900.0, ApiStub.balance(phone))
    }

    @Test
    fun redBracketAddsTheJodisOfTheChosenBracket() {
        rule.openGame("MORNING STAR", "Red Bracket")
        rule.waitForText("RED BRACKET")
        add("10")
        assertEquals("Please select Half or Full", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Half Red Bracket").performClick()
        add("9")
        assertEquals("Minimum points ₹10", ShadowToast.getTextOfLatestToast())
        // Tapping the current session label opens the picker, and CLOSE then selects that session.
        rule.onNodeWithText("OPEN").performClick() // the session picker
        rule.onNodeWithText("CLOSE").performClick()
        add("10")
        // Ten jodis at 10 points each also cost 100.
        assertEquals(listOf("61", "72", "50", "05", "83", "94", "16", "27", "38", "49").map { "CLOSE" to it }.toSet(), submit().toSet())
        assertEquals(900.0, ApiStub.balance(phone))
    }
}
