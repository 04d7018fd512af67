/*
 * Covers the Gali Disawar flow in MainActivity: the dashboard of markets, a closed market's
 * refusal, the game menu, and the Left Digit, Right Digit and Jodi forms. Each test logs in a
 * fresh user. After submitting, it compares ApiStub's recorded bids and balance with what was
 * entered. Form validation is read from the latest toast through ShadowToast.
 */
package com.solnovia.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a common phone screen: the bid forms fit without scrolling
class DisawarTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit makes a new instance for every test, so each test has its own number.
     */
    private val phone = newPhone()

    @Before
    fun login() {
        createUser(phone)
        loginAs(phone)
    }

    private fun tap(text: String) = rule.tapText(text)

    private fun openDashboard() {
        tap("Gali Disawar")
        // GALI appears once the dashboard's markets have loaded.
        rule.waitForText("GALI")
    }

    private fun openGame(game: String, subtitle: String) {
        openDashboard()
        tap("DISAWAR")
        tap(game)
        rule.waitForText(subtitle)
    }

    /** The user's Disawar bids as (game type, left digit, right digit, points), sorted. */
    private fun bids() = ApiStub.bids(phone).map { listOf(it["game_type"], it["left_digit"], it["right_digit"], it["points"]) }
        .sortedBy { it.toString() }

    /** Waits for the fetched balance (the screen checks the total against it), then taps [button]. */
    private fun submit(button: String = "SUBMIT") {
        // ₹1000 is the balance a new user is expected to show here.
        rule.waitForText("₹1000")
        tap(button)
        rule.waitForText("Bid Placed")
    }

    @Test
    fun dashboardListsMarketsAndOpensAnOpenOnesMenu() {
        openDashboard()
        // The dashboard lists a close time, NOON GALI's result and a closed label.
        rule.onNodeWithText("Close: 12:01 AM").assertExists()
        rule.onNodeWithText("26").assertExists() // NOON GALI's result today: left 2, right 6
        rule.onNodeWithText("Betting is closed").assertExists()
        // A closed market only tells why it doesn't open.
        tap("NOON GALI")
        assertEquals("Betting is closed for NOON GALI", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Left Digit").assertDoesNotExist()
        // GALI is open, so tapping it leads to the menu that offers Left Digit.
        tap("GALI")
        rule.waitForText("Left Digit")
        rule.onNodeWithText("GALI").assertExists()
    }

    @Test
    fun gameMenuLeadsToEachGame() {
        openDashboard()
        tap("DISAWAR")
        // Each game is opened and its subtitle awaited before Back. waitForIdle plus waiting for
        // Right Digit confirms that the menu is back before the next game is tapped.
        for ((game, subtitle) in listOf("Jodi" to "JODI (DISAWAR)", "Left Digit" to "LEFT DIGIT", "Right Digit" to "RIGHT DIGIT")) {
            tap(game)
            rule.waitForText(subtitle)
            rule.onNodeWithContentDescription("Back").performClick()
            rule.waitForIdle()
            rule.waitForText("Right Digit")
        }
    }

    @Test
    fun leftDigitBidsAreRecordedAsLeftDigits() {
        openGame("Left Digit", "LEFT DIGIT")
        // Left Digit picks its digit by tapping, and onNode requires that points is then the only
        // text field.
        tap("4")
        tap("ADD BID") // no points yet
        assertEquals("Please enter points", ShadowToast.getTextOfLatestToast())
        rule.onNode(hasSetTextAction()).performTextInput("10")
        tap("ADD BID")
        tap("7")
        // performTextInput appends, and 20 was recorded rather than 1020, so the points field must
        // have been cleared after the previous add.
        rule.onNode(hasSetTextAction()).performTextInput("20")
        tap("ADD BID")
        submit()
        // Left bids set left_digit only, with right_digit null. 1000 − 30 = 970.
        assertEquals(listOf(listOf("left", "4", null, "10"), listOf("left", "7", null, "20")), bids())
        assertEquals(970.0, ApiStub.balance(phone)!!, 0.001)
    }

    @Test
    fun rightDigitBidsAreRecordedAsRightDigits() {
        openGame("Right Digit", "RIGHT DIGIT")
        // "x" is not a digit and is refused. Points 10 stays typed, because only the digit is
        // replaced before the next add.
        rule.onNodeWithText("Right Digit (0-9)").performTextInput("x")
        rule.onNodeWithText("Points").performTextInput("10")
        tap("ADD BID")
        assertEquals("Please enter one digit (0-9)", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Right Digit (0-9)").performTextReplacement("3")
        tap("ADD BID")
        // Both fields are typed again from empty, so the earlier add cleared them.
        rule.onNodeWithText("Right Digit (0-9)").performTextInput("8")
        rule.onNodeWithText("Points").performTextInput("25")
        tap("ADD BID")
        submit()
        assertEquals(listOf(listOf("right", null, "3", "10"), listOf("right", null, "8", "25")), bids())
        // 10 + 25 = 35, and 1000 − 35 = 965.
        assertEquals(965.0, ApiStub.balance(phone)!!, 0.001)
    }

    @Test
    fun jodiBidsAreSplitIntoLeftAndRightDigits() {
        openGame("Jodi", "JODI (DISAWAR)")
        rule.onNodeWithText("Jodi").performTextInput("47")
        tap("ADD BID") // no points yet
        // A jodi without points gets one message covering both fields.
        assertEquals("Enter a valid jodi and points", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Points").performTextInput("10")
        tap("ADD BID")
        rule.onNodeWithText("Jodi").performTextInput("05")
        rule.onNodeWithText("Points").performTextInput("20")
        tap("ADD BID")
        // The total sums 10 + 20 before the submit. This screen's button is labelled "Submit".
        rule.waitForText("Total: 30")
        submit("Submit")
        // Each jodi is split into two digits: 47 becomes left 4 and right 7, and 05 becomes left 0
        // and right 5. 05's row sorts first.
        assertEquals(listOf(listOf("jodi", "0", "5", "20"), listOf("jodi", "4", "7", "10")), bids())
        assertEquals(970.0, ApiStub.balance(phone)!!, 0.001)
    }
}
