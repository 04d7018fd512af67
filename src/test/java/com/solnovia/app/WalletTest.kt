/*
 * Drives the wallet screens of MainActivity under Robolectric against the API stub: deposits,
 * withdraw requests, saved UPI IDs and bank details, plus two view models fed HTTP 404 answers.
 * The stub is started once for the class. Before each test a user with a balance of 1000 is
 * created and logged in, so the amounts checked below start from 1000. The helpers wait for a text
 * before each tap and for the next screen's text after it. Results are checked on screen and also
 * in the stub's state or in the profile the API returns.
 */
package com.solnovia.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.viewmodel.WalletState
import com.solnovia.app.viewmodel.WalletViewModel
import com.solnovia.stub.ApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit creates a new instance for each test method, so newPhone() runs once per test and
     * login() uses that number.
     */
    private val phone = newPhone()

    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @Before
    fun login() {
        createUser(phone, balance = 1000)
        loginAs(phone)
    }

    private fun walletTab() {
        rule.waitForText("Wallet")
        // Requiring both the text and the content description selects the bottom tab; the drawer
        // test picks the other Wallet node by its lack of this description.
        rule.onNode(hasText("Wallet") and hasContentDescription("Wallet")).performClick()
        rule.waitForText("Withdraw History")
    }

    // Scrolls the node into view first, as a user would on a small screen.
    private fun click(text: String) = rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()

    private fun open(text: String, wait: String, substring: Boolean = false) {
        rule.waitForText(text)
        click(text)
        rule.waitForText(wait, substring)
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * Only the latest toast is compared, so this passes once that exact text has appeared.
     * waitForIdle inside the condition lets pending UI work post its toast before each look.
     */
    private fun toast(text: String) = rule.waitUntil(10_000) { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == text }

    /**
     * Matches the one editable node on screen; Compose testing fails the action if none or several
     * match, which is why the bank form below also matches on the field labels.
     */
    private fun field(): SemanticsNodeInteraction = rule.onNode(hasSetTextAction())

    /**
     * Reads the profile straight from the API, bypassing the UI; body()!! throws if the response
     * carried no body.
     */
    private fun profile() = runBlocking { RetrofitClient.apiService.getProfile(phone).body()!!["data"] as Map<*, *> }

    @Test
    fun depositRaisesBalanceAndShowsInDepositHistoryAndPassbook() {
        walletTab()
        rule.waitForText("₹ 1000")
        open("Add Fund", "Add Points")
        click("Add Points")
        toast("Please enter an amount")
        field().performTextInput("500")
        click("Add Points")
        // 1000 + 500, the balance shown right after the deposit.
        rule.waitForText("₹1500.0")
        assertEquals(1500.0, ApiStub.balance(phone))

        back()
        walletTab()
        rule.waitForText("₹ 1500")
        // The newest entry shows first; the earlier +₹1000 lies further down the list, so it is
        // reached by scrolling.
        open("Deposit History", "+₹500")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("+₹1000"))

        back()
        rule.waitForText("History")
        rule.onNode(hasText("History") and hasContentDescription("History")).performClick()
        rule.waitForText("Balance ₹1500", substring = true)
        rule.onNodeWithText("+₹500").assertExists()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Balance ₹1000", substring = true))
    }

    @Test
    fun httpErrorsOfTheBalanceAndWithdrawRequestsEndInAnError() {
        // Each view model gets its own API answering 404, and the check waits until both states
        // have turned into Error.
        val fetch = WalletViewModel(apiAnswering404()).apply { fetchWalletBalance(phone) }
        val withdraw = WalletViewModel(apiAnswering404()).apply { withdraw(phone, "200", "") }
        awaitMain { listOf(fetch, withdraw).all { it.walletState.value is WalletState.Error } }
    }

    @Test
    fun withdrawRequestsCheckLimitsAndBalanceAndShowInWithdrawHistory() {
        // Through the drawer's Wallet entry, the wallet_menu route.
        rule.waitForText("Wallet")
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNode(hasText("Wallet") and !hasContentDescription("Wallet")).performClick()
        rule.waitForText("Withdraw History")
        open("Withdraw Funds", "100 – ₹25000", substring = true) // the limits, once get_wallet.php's answer is in
        // 50 is below the 100 minimum and 5000 is more than the 1000 balance, so both are refused;
        // 300 and 200 go through, leaving 1000 − 300 − 200 = 500.
        for ((amount, message) in listOf("50" to "Minimum withdrawal is ₹100", "5000" to "Insufficient balance",
                "300" to "Withdraw request of 300 points submitted", "200" to "Withdraw request of 200 points submitted")) {
            // Clearing first keeps each amount from being appended to the previous one.
            field().performTextClearance()
            field().performTextInput(amount)
            click("Send Request")
            toast(message)
        }
        rule.waitForText("₹500.0")
        assertEquals(2, ApiStub.withdrawals(phone).size)

        back()
        open("Withdraw History", "-₹200")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("-₹300"))
    }

    @Test
    fun savedUpiIdsReadBack() {
        walletTab()
        open("Withdraw Method", "GPay")
        for ((method, id) in listOf("GPay" to "user@okaxis", "Paytm" to "9876543210")) {
            open(method, "Update $method")
            field().performTextInput(id)
            click("Save")
            rule.waitForText(id)
        }
        // One marker for each of the two methods saved above.
        assertEquals(2, rule.onAllNodesWithText("✓ Set").fetchSemanticsNodes().size)
        assertEquals("user@okaxis", profile()["googlepay"])
        assertEquals("9876543210", profile()["paytm"])
    }

    @Test
    fun savedBankDetailsReadBack() {
        walletTab()
        open("Withdraw Method", "Bank Account")
        open("Bank Account", "Update Bank Details")
        click("Update Bank Details")
        toast("Please fill all bank details")
        val details = listOf("Bank Name" to "State Bank", "Account Number" to "123456789012", "IFSC Code" to "SBIN0001234", "Account Holder Name" to "Test User")
        for ((label, value) in details) rule.onNode(hasText(label) and hasSetTextAction()).performTextInput(value)
        click("Update Bank Details")
        toast("Profile updated")
        assertEquals("123456789012", profile()["bank_account"])

        back()
        // The saved account number now shows on the Withdraw Method screen and opens the form
        // again, whose fields are expected to come back filled.
        open("123456789012", "Update Bank Details")
        for ((_, value) in details) rule.waitForText(value)
    }
}
