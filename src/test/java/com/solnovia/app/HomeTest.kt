/*
 * Drives MainActivity under Robolectric as a logged-in user with 750 in the wallet. It covers the
 * market list with its open and closed markets, the top-bar balance, drawer items, the All Bids
 * tab, support links, sharing and the language switch. Each test gets a new user from the stub,
 * saves the login session and waits for home before acting. Drawer entries are reached through the
 * Menu icon by openDrawerItem. Intents the app starts are read back from Robolectric's shadow of
 * the activity rather than being opened.
 */
package com.solnovia.app

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solnovia.app.data.api.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The home screen as a logged-in user sees it (tall enough to show the whole drawer). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class HomeTest {
    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The compose rule launches the activity before this runs, so the session is saved while the
     * splash is still showing; waiting for MORNING STAR confirms that home was reached.
     */
    @Before
    fun user() {
        val phone = newPhone()
        createUser(phone, balance = 750)
        loginAs(phone)
        rule.waitForText("MORNING STAR")
    }

    private val support = "https://wa.me/15550123456?text=Hello, I need support"

    private fun openDrawerItem(label: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        // A bottom tab with the same label also carries it as its content description, and this
        // matcher excludes such nodes.
        rule.onNode(hasText(label) and !hasContentDescription(label)).performClick() // not the bottom tab
        rule.waitForIdle()
    }

    @Test
    fun marketsListedClosedOneSaysSoOpenOneOpensBidding() {
        rule.onNodeWithText("246 _ 2* _ ***").assertExists() // DAY STAR's open result of today
        // The market list is the scrollable node holding DAY STAR; markets off screen must be
        // scrolled to before they can be tapped.
        val list = rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("DAY STAR")))
        list.performScrollToNode(hasText("NIGHT STAR"))
        rule.onNodeWithText("NIGHT STAR").performClick()
        rule.onNodeWithText("Market Closed").assertExists()
        rule.onNodeWithText("OK").performClick()
        list.performScrollToNode(hasText("MORNING STAR"))
        rule.onNodeWithText("MORNING STAR").performClick() // open: its bidding menu
        rule.waitForText("Open Session")
        rule.onNodeWithText("Half Sangam A").assertExists()
    }

    @Test
    fun walletBalanceInTopBar() {
        rule.waitForText("₹ 750")
    }

    @Test
    fun drawerWalletItemOpensWalletMenuRoute() {
        openDrawerItem("Wallet")
        rule.waitForText("Withdraw Method", substring = true)
        rule.onNodeWithText("All Bids").assertDoesNotExist() // a route of its own, not the Wallet tab
    }

    @Test
    fun allBidsTabThenBackReturnsHome() {
        rule.onNodeWithText("All Bids").performClick()
        rule.onNodeWithText("Winning History").assertExists()
        rule.onNodeWithText("MORNING STAR").assertDoesNotExist()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForText("MORNING STAR")
    }

    @Test
    fun supportOpensWhatsAppOrToastsWithoutIt() {
        rule.waitForText("₹ 750") // the wallet, with admin_wp, has arrived
        rule.onNodeWithText("Chat").performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so the next read sees only
        // the drawer item's intent.
        assertEquals(support, shadowOf(rule.activity).nextStartedActivity.dataString)
        openDrawerItem("Help & Support")
        assertEquals(support, shadowOf(rule.activity).nextStartedActivity.dataString)
        // With this set, starting an intent that no registered activity handles throws
        // ActivityNotFoundException, and the app must turn that into the toast checked below.
        shadowOf(rule.activity.application).checkActivities(true) // nothing can open the link now
        rule.waitForText("+15550123456")
        rule.onNodeWithText("+15550123456").performClick()
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun drawerShareOpensChooserWithShareText() {
        openDrawerItem("Share App")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated on newer Android versions in favour of the
        // typed overload.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assert(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Download the app"))
    }

    @Test
    fun languageSwitchTranslatesLabelsAndIsKept() {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("हिंदी").performClick()
        rule.waitForText("चार्ट")
        rule.waitForText("बोली लगाएँ")
        rule.onAllNodesWithText("Place Bet").assertCountEquals(0)
        // The choice is persisted through SessionManager and is read here through a fresh
        // instance.
        assertEquals("hi", SessionManager(ApplicationProvider.getApplicationContext()).language)
    }
}
