/*
 * Drives main-market bidding in MainActivity: from the home list to a market's game menu, then
 * into Single Digit and Jodi to add, delete and submit bids. Before each test a fresh phone is
 * registered with a balance of 100 and logged in, so wallet checks start from ₹100. Helpers find
 * fields by semantics (text-entry action, popup ancestors, scroll actions) rather than by screen
 * position. Each outcome is checked on screen and again in ApiStub's recorded balance and bids.
 */
package com.solnovia.app

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solnovia.stub.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Home → an open market → the bidding menu → Single Digit / Jodi, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BiddingTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() { startStub() }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit builds a new instance for every test method, so each test gets its own number and
     * account.
     */
    private val phone = newPhone()

    @Before fun user() {
        createUser(phone, balance = 100)
        loginAs(phone)
    }

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    /** Scrolls the screen's list to the first node matching [matcher]. */
    private fun inList(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Scrolling first brings a lazily composed item into the tree. onNode needs exactly one
        // scrollable node on screen, and the first match is returned because several nodes may
        // match.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)
        return rule.onAllNodes(matcher)[0]
    }

    /** Taps [market]'s card on home, which opens the bidding menu. */
    private fun openMenu(market: String) {
        rule.waitForText("Place Bet")
        // Only the scrollable that contains Place Bet is scrolled, which keeps onNode from
        // matching any other scrollable on home. The first node with the market's name is then
        // tapped.
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Place Bet"))).performScrollToNode(hasText(market))
        rule.onAllNodesWithText(market)[0].performClick()
        rule.waitForText("Single Digit")
    }

    private fun openGame(market: String, game: String) {
        openMenu(market)
        tap(game)
    }

    /** Types [number] (picking it from the suggestions when they offer it) and [points], then ADD BID. */
    private fun addBid(number: String, points: String) {
        // The first text field in the list receives the number.
        inList(hasSetTextAction()).performTextInput(number)
        // fetchSemanticsNodes checks for a suggestion popup without failing when none is shown.
        // Only a popup entry with exactly this number is tapped.
        rule.onAllNodes(hasText(number) and hasAnyAncestor(isPopup())).fetchSemanticsNodes().firstOrNull()?.let {
            rule.onNode(hasText(number) and hasAnyAncestor(isPopup())).performClick()
        }
        // Index 1 takes the points field, which relies on the number field coming first in the
        // tree.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(points)
        inList(hasText("ADD BID")).performClick()
    }

    private fun submitAndWaitForDialog() {
        // Confirming the dialog and then waiting for the empty-list text shows that the pending
        // bids were cleared after the submit.
        tap("SUBMIT")
        rule.waitForText("Bid Placed")
        tap("OK")
        rule.waitForText("No bids added yet")
    }

    @Test fun menuOffersFewerGamesOutsideTheOpenSession() {
        // DAY STAR is opened outside its open session: Single Pana is offered, Jodi is absent, and
        // the menu shows Close Session.
        openMenu("DAY STAR")
        rule.onNodeWithText("Single Pana").assertExists()
        rule.onNodeWithText("Jodi").assertDoesNotExist()
        rule.onNodeWithText("Close Session").assertExists()
        // Back goes through the dispatcher on the UI thread and returns to home before the next
        // market is opened.
        rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        openGame("MORNING STAR", "Jodi")
        rule.waitForText("JODI")
    }

    @Test fun singleDigitBidsDebitTheWallet() {
        openGame("MORNING STAR", "Single Digit")
        rule.waitForText("₹100")
        // Tapping ADD BID with nothing typed must raise this toast, which ShadowToast reads.
        tap("ADD BID")
        assertEquals("Please enter a digit", ShadowToast.getTextOfLatestToast())
        addBid("2", "10")
        addBid("5", "30")
        // The session selector is switched from OPEN to CLOSE, so the 7 bid becomes a
        // close-session bid.
        inList(hasText("OPEN")).performClick()
        tap("CLOSE")
        addBid("7", "20")
        // This deletes the first row, digit 2 for 10 points, which leaves 30 + 20 = 50 as the
        // shown total.
        inList(hasContentDescription("Delete")).performClick()
        rule.onNodeWithText("50").assertExists()
        submitAndWaitForDialog()
        rule.waitForText("₹50")
        // 100 − 50 = 50 is left in the wallet.
        assertEquals(50.0, ApiStub.balance(phone))
        // Each recorded row holds its digit in open_digit or close_digit depending on its session.
        // The elvis takes whichever field is set: 5 comes from open_digit and 7 from close_digit.
        assertEquals(listOf("Single Digit" to "5", "Single Digit" to "7"),
            ApiStub.bids(phone).map { it["game_type"] to (it["open_digit"] ?: it["close_digit"]) })
        assertEquals(listOf("OPEN", "CLOSE"), ApiStub.bids(phone).map { it["session"] })
    }

    @Test fun jodiBidsPastTheBalanceAreRefusedUntilOneIsDeleted() {
        openGame("MORNING STAR", "Jodi")
        rule.waitForText("₹100")
        addBid("47", "60")
        addBid("05", "60")
        // 60 + 60 = 120 is more than the balance of 100, so SUBMIT is refused with a toast.
        tap("SUBMIT")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Insufficient wallet balance"))
        // Deleting the first row, 47, leaves only the 60-point bid on 05, and 100 − 60 = 40 after
        // the submit.
        inList(hasContentDescription("Delete")).performClick()
        submitAndWaitForDialog()
        assertEquals(40.0, ApiStub.balance(phone))
        // The jodi's two digits are recorded together in open_digit.
        assertEquals(listOf("05"), ApiStub.bids(phone).map { it["open_digit"] })
        // A jodi takes two digits and points above 0: neither of these is added.
        addBid("47", "-10")
        // SUBMIT appears only when the list has a bid. Its absence shows that the -10 bid was not
        // added.
        rule.onNodeWithText("SUBMIT").assertDoesNotExist()
        // The fields are replaced in place: 475 has three digits, even though the points value of
        // 10 is valid.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("475")
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("10")
        inList(hasText("ADD BID")).performClick()
        rule.onNodeWithText("SUBMIT").assertDoesNotExist()
    }
}
