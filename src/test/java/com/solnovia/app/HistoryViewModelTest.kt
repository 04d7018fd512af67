/*
 * Checks that HistoryViewModel turns the stub's bid and win records into the BidHistoryModel
 * fields the history screens read. Each case places real bids through placeBids and may declare
 * market results in ApiStub. It then calls loadHistory for a single day and drives the main looper
 * until the matching one of the view model's four state flows leaves Loading. The declared results
 * are reset in a finally block because the stub lives for the whole JVM and other tests reuse the
 * same markets.
 */
package com.solnovia.app

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import com.solnovia.stub.ApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() = startStub()
    }

    private val vm = HistoryViewModel(RetrofitClient.apiService)

    private fun load(phone: String, isWinning: Boolean, isDisawar: Boolean, day: LocalDate = LocalDate.now()): HistoryUiState {
        val flow = when {
            isDisawar && isWinning -> vm.disawarWinState
            isDisawar -> vm.disawarBidState
            isWinning -> vm.winState
            else -> vm.bidState
        }
        // Kept so the wait below does not return at once on a Success left in the same flow by an
        // earlier load, as when bidState is read again after the results are declared.
        val before = flow.value
        vm.loadHistory(phone, day.toString(), day.toString(), isWinning, isDisawar)
        awaitMain { flow.value !== before && flow.value !is HistoryUiState.Loading }
        return flow.value
    }

    /**
     * The cast throws ClassCastException if the load ends in Empty or another state, so a missing
     * row fails here.
     */
    private fun rows(phone: String, isWinning: Boolean, isDisawar: Boolean): List<BidHistoryModel> =
        (load(phone, isWinning, isDisawar) as HistoryUiState.Success).bids

    @Test
    fun bidAndWinRowsMapToTheNamesTheScreensRead() {
        val phone = newPhone()
        createUser(phone)
        placeBids(phone, "MORNING STAR", "Single Digit", "Open", "5" to "10")
        placeBids(phone, "GALI", "Left Digit", "", "4" to "20", isDisawar = true)
        try {
            val bid = rows(phone, isWinning = false, isDisawar = false).single()
            // Fields the bid did not set come back as NA, not as null or empty strings.
            assertEquals(listOf("MORNING STAR", "Single Digit", "Open", "10", "5", "NA", "NA", "NA"),
                listOf(bid.gameName, bid.gameType, bid.session, bid.amount, bid.openDigit, bid.closeDigit, bid.openPana, bid.closePana))
            assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)), bid.date)
            assertTrue(bid.id.isNotEmpty() && bid.time.isNotEmpty())
            val disawarBid = rows(phone, isWinning = false, isDisawar = true).single()
            assertEquals(listOf("GALI", "20", "4", "NA"), listOf(disawarBid.gameName, disawarBid.amount, disawarBid.leftDigit, disawarBid.rightDigit))

            ApiStub.declareResult("MORNING STAR", "140")          // open digit 5
            ApiStub.declareDisawarResult("GALI", "4", "7")
            val win = rows(phone, isWinning = true, isDisawar = false).single()
            // 95 is 9.5 times the 10 points bid; the disawar win below pays 190 for 20, the same
            // ratio.
            assertEquals(listOf("WIN", "10", "95", "5"), listOf(win.status, win.amount, win.winAmount, win.openDigit))
            val disawarWin = rows(phone, isWinning = true, isDisawar = true).single()
            assertEquals(listOf("win", "20", "190", "4"), listOf(disawarWin.status, disawarWin.amount, disawarWin.winAmount, disawarWin.leftDigit))
            // Once the result is declared, the plain bid history reports a status for the same bid
            // too, in lower case, unlike the WIN of the winning list.
            assertEquals("win", rows(phone, isWinning = false, isDisawar = false).single().status)
        } finally {
            ApiStub.declareResult("MORNING STAR", null)
            ApiStub.declareDisawarResult("GALI", "", "")
        }
        // A range with no rows is Empty, not an empty list.
        assertSame(HistoryUiState.Empty, load(phone, isWinning = false, isDisawar = false, day = LocalDate.now().minusDays(3)))
    }
}
