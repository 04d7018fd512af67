package com.solnovia.app

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solnovia.app.data.api.ApiService
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.stub.ApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.atomic.AtomicLong

/** Starts the API stand-in (stubs/) once per JVM and points the app at it. Call it from a @BeforeClass. */
fun startStub() {
    ApiStub.start()
}

/** The app's API on a path the stand-in doesn't serve: every call answers HTTP 404, with no body for the app. */
fun apiAnswering404(): ApiService = Retrofit.Builder().baseUrl(ApiStub.start().replace("/app_api/", "/gone/"))
    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)

private val nextPhone = AtomicLong(System.nanoTime() % 1_000_000_000L)

/** A phone number no test has used yet. */
fun newPhone(): String = "7" + (nextPhone.incrementAndGet() % 1_000_000_000L).toString().padStart(9, '0')

/** Signs a user up in the stand-in and credits [balance] to the wallet (a deposit). */
fun createUser(phone: String, password: String = "pass123", name: String = "Test User", balance: Int = 1000) = runBlocking {
    val api = RetrofitClient.apiService
    val signup = api.register(mapOf("user_name" to name, "user_phone" to phone, "user_password" to password)).body()
    assertEquals("1", signup?.get("success"))
    if (balance > 0) {
        val deposit = api.addAmount(mapOf("phone_number" to phone, "amount" to "$balance", "trans_detail" to "test")).body()
        assertEquals("1", deposit?.get("success"))
    }
}

/** Saves the app's session for [phone], so the splash goes straight to home. Call it from a @Before. */
fun loginAs(phone: String) {
    SessionManager(ApplicationProvider.getApplicationContext()).saveLoginSession(phone)
}

/** Waits up to 10 s for a node showing [text]. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) {
    waitUntil(10_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}

/** Waits for [text], taps its first node and lets the screen settle. */
fun ComposeTestRule.tapText(text: String) {
    waitForText(text)
    onAllNodesWithText(text).onFirst().performClick()
    waitForIdle()
}

/** From home: taps the market [market], then [game] in its bidding menu. */
fun ComposeTestRule.openGame(market: String, game: String) {
    waitForText(market)
    onAllNodesWithText(market)[0].performClick()
    waitForText("Single Digit")
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(game))
    onNodeWithText(game).performClick()
}

/** Waits up to 10 s until the latest toast shows [text]. */
fun ComposeTestRule.waitForToast(text: String) {
    runCatching { waitUntil(10_000) { waitForIdle(); ShadowToast.getTextOfLatestToast() == text } }
    assertEquals(text, ShadowToast.getTextOfLatestToast())
}

/** Runs the main looper until [done] holds (up to 10 s); for view models tested without a screen. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    assertTrue("timed out", done())
}

/** Places bids (digit to points) as the bid screens do, through BiddingViewModel, and waits until the stand-in took them. */
fun placeBids(phone: String, market: String, gameType: String, session: String, vararg bids: Pair<String, String>, isDisawar: Boolean = false) {
    val vm = BiddingViewModel(RetrofitClient.gameRepository)
    bids.forEach { (digit, points) -> vm.addBid(digit, points, session, gameType) }
    vm.submitBids(phone, market, isDisawar)
    awaitMain { vm.biddingState.value.let { it is BiddingState.Success || it is BiddingState.Error } }
    assertTrue(vm.biddingState.value.toString(), vm.biddingState.value is BiddingState.Success)
}
