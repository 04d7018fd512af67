/*
 * Walks each pana screen through its validation toasts for a wrong pana or missing points, then
 * adds rows with ADD BID and taps SUBMIT. The test then reads the open_pana of every bid ApiStub
 * recorded, along with the wallet balance left from the 1000 that createUser deposits. Text fields
 * are addressed by their order on screen, with the pana first and the points second.
 */
package com.solnovia.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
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

/** Single, Double, Triple Pana and SP DP TP bids, from home through the bidding menu to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PanaBidsTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() { startStub() }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val phone = newPhone()

    @Before fun user() {
        createUser(phone)
        loginAs(phone)
    }

    private fun openGame(title: String) {
        rule.openGame("MORNING STAR", title)
        // Waits for the game's text fields, since the screen may still be composing after the tap.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun type(index: Int, text: String) = rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    private fun tap(text: String) {
        // Scrolling first lets buttons below the fold be tapped on the default screen size.
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Submits, waits for the success dialog, and returns the recorded panas and the balance. */
    private fun submit(): Pair<List<String?>, Double?> {
        rule.waitForText("₹1000") // the fetched balance, which the screen checks the total against
        rule.onNodeWithText("SUBMIT").performClick()
        rule.waitForText("Bid Placed")
        return ApiStub.bids(phone).map { it["open_pana"] } to ApiStub.balance(phone)
    }

    /** Enters pana and points, then taps ADD BID. */
    private fun add(pana: String, points: String) {
        type(0, pana)
        type(1, points)
        tap("ADD BID")
    }

    @Test fun singlePana() {
        openGame("Single Pana")
        // 121 repeats a digit, so it is not a single pana.
        add("121", "10")
        assertEquals("Please enter a valid single pana", toast())
        add("128", "")
        assertEquals("Please enter valid points", toast())
        add("128", "10")
        add("190", "20")
        // 10 + 20 points leaves 970.
        assertEquals(listOf("128", "190") to 970.0, submit())
    }

    @Test fun doublePana() {
        openGame("Double Pana")
        // A double pana is written with its digits rising and 0 highest, so this pair of zeros
        // must be 100.
        add("001", "10")
        assertEquals("Please enter a valid double pana", toast())
        add("100", "10")
        add("557", "15")
        assertEquals(listOf("100", "557") to 975.0, submit())
    }

    @Test fun triplePana() {
        openGame("Triple Pana")
        add("778", "10")
        assertEquals("Please enter a valid triple pana", toast())
        add("777", "")
        assertEquals("Please enter valid points", toast())
        add("777", "10")
        add("000", "25")
        assertEquals(listOf("777", "000") to 965.0, submit())
    }

    @Test fun spDpTp() {
        openGame("SP DP TP")
        tap("SP")
        // The panas tapped next all have digit sums ending in 0, for example 1 + 2 + 7 = 10.
        type(0, "0")
        listOf("127", "136", "190").forEach { tap(it) }
        tap("ADD BID")
        assertEquals("Enter valid points", toast())
        type(1, "-10")
        tap("ADD BID")
        // No SUBMIT button means the negative points added no row.
        rule.onNodeWithText("SUBMIT").assertDoesNotExist()
        type(1, "10")
        tap("ADD BID")
        // The rows sit in a lazy list, so a Remove button must be scrolled into view first.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Remove"))
        // Removes the first row, 127, so only two bids of 10 points are sent and 980 is left.
        rule.onAllNodesWithText("Remove")[0].performClick()
        assertEquals(listOf("136", "190") to 980.0, submit())
    }
}
