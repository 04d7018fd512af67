/*
 * Tests BiddingViewModel directly, with no UI, against RetrofitClient.gameRepository. Bids are
 * queued with addBid and sent with submitBids, and the result is checked against ApiStub's rows
 * and the wallet balance. Dispatchers.Main is swapped for an UnconfinedTestDispatcher around each
 * test, so any work the view model puts on Main runs on the test thread. The submit helper then
 * polls biddingState until it leaves Loading.
 */
package com.solnovia.app

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.viewmodel.BiddingState
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.stub.ApiStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test

/** The rules every bid game rests on: the rows submitBids sends, an empty list, a refused submit. */
@OptIn(ExperimentalCoroutinesApi::class)
class BiddingViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() { startStub() }
    }

    /**
     * setMain runs before every test and resetMain after it, so no test leaves Dispatchers.Main
     * replaced for the next one.
     */
    @Before fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun reset() = Dispatchers.resetMain()

    /**
     * Polls every 20 ms for up to 10 s, because the reply completes on another thread. It returns
     * whatever state stands at that point, so a timeout shows up in the assertion as Loading.
     */
    private fun BiddingViewModel.submit(phone: String, game: String, disawar: Boolean = false): BiddingState {
        submitBids(phone, game, disawar)
        val end = System.currentTimeMillis() + 10_000
        while (biddingState.value is BiddingState.Loading && System.currentTimeMillis() < end) Thread.sleep(20)
        return biddingState.value
    }

    /** Each row's non-empty number fields, keyed by game type, as the stand-in recorded them. */
    private fun recorded(phone: String, keys: List<String>) =
        ApiStub.bids(phone).associate { row -> row["game_type"] to keys.filter { !row[it].isNullOrEmpty() }.associateWith { row[it] } }

    @Test fun rowsSplitDigitPanaAndSangamBySession() {
        val phone = newPhone().also { createUser(it) }
        val vm = BiddingViewModel(RetrofitClient.gameRepository)
        // Each triple is (number, session, game type), each for 10 points. Sangam numbers join a
        // pana and a digit, or two panas, with a dash.
        listOf(
            listOf("5", "OPEN", "Single Digit"), listOf("47", "CLOSE", "Jodi"), listOf("3", "CLOSE", "Odd Even"),
            listOf("123", "CLOSE", "Single Pana"), listOf("222", "OPEN", "SP DP TP"),
            listOf("123-4", "OPEN", "Half Sangam A"), listOf("456-7", "OPEN", "Half Sangam B"), listOf("123-456", "OPEN", "Full Sangam")
        ).forEach { (digit, session, type) -> vm.addBid(digit, "10", session, type) }

        // A successful submit must also empty pendingBids.
        assertEquals(BiddingState.Success("Bids submitted successfully!"), vm.submit(phone, "MORNING STAR"))
        assertEquals(emptyList<Any>(), vm.pendingBids.value)
        // recorded keeps one row per game type. Single-value games go to open_ or close_ by
        // session: 47 CLOSE Jodi becomes close_digit 47. Half Sangam A 123-4 becomes open_pana 123
        // and close_digit 4, and Half Sangam B 456-7 becomes close_pana 456 and open_digit 7. Full
        // Sangam fills both panas.
        assertEquals(
            mapOf(
                "Single Digit" to mapOf("open_digit" to "5"), "Jodi" to mapOf("close_digit" to "47"),
                "Odd Even" to mapOf("close_digit" to "3"),
                "Single Pana" to mapOf("close_pana" to "123"), "SP DP TP" to mapOf("open_pana" to "222"),
                "Half Sangam A" to mapOf("open_pana" to "123", "close_digit" to "4"),
                "Half Sangam B" to mapOf("open_digit" to "7", "close_pana" to "456"),
                "Full Sangam" to mapOf("open_pana" to "123", "close_pana" to "456")
            ),
            recorded(phone, listOf("open_pana", "open_digit", "close_digit", "close_pana"))
        )
    }

    @Test fun disawarRowsSplitLeftRightAndJodi() {
        val phone = newPhone().also { createUser(it) }
        val vm = BiddingViewModel(RetrofitClient.gameRepository)
        // Disawar bids pass an empty session.
        vm.addBid("3", "10", "", "Left Digit")
        vm.addBid("8", "10", "", "Right Digit")
        vm.addBid("47", "10", "", "Jodi")

        assertEquals(BiddingState.Success("Bids submitted successfully!"), vm.submit(phone, "DISAWAR", disawar = true))
        // The game types are recorded as left, right and jodi, and jodi 47 is split into
        // left_digit 4 and right_digit 7.
        assertEquals(
            mapOf("left" to mapOf("left_digit" to "3"), "right" to mapOf("right_digit" to "8"),
                "jodi" to mapOf("left_digit" to "4", "right_digit" to "7")),
            recorded(phone, listOf("left_digit", "right_digit"))
        )
        // Three 10-point bids, so 1000 − 30 = 970, given the 1000 that createUser's default
        // balance is expected to give.
        assertEquals(970.0, ApiStub.balance(phone))
    }

    @Test fun emptyListAndRefusedSubmitKeepTheBids() {
        val phone = newPhone().also { createUser(it, balance = 100) }
        val vm = BiddingViewModel(RetrofitClient.gameRepository)
        // With nothing queued, the submit fails with this error.
        assertEquals(BiddingState.Error("No bids to submit"), vm.submit(phone, "MORNING STAR"))

        vm.addBid("1", "60", "OPEN", "Single Digit")
        vm.addBid("2", "60", "OPEN", "Single Digit")
        // 60 + 60 = 120 is more than the balance of 100, so the submit is refused.
        val refused = vm.submit(phone, "MORNING STAR")
        assertEquals(true, (refused as BiddingState.Error).message.startsWith("Insufficient balance"))
        // After a refused submit both queued bids stay, and ApiStub shows no debit and no recorded
        // rows.
        assertEquals(listOf("1", "2"), vm.pendingBids.value.map { it.digit })
        assertEquals(100.0, ApiStub.balance(phone))
        assertEquals(emptyList<Any>(), ApiStub.bids(phone))
    }
}
