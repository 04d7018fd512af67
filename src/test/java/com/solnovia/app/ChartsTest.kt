/*
 * Checks the chart and game-rate screens for the main markets and Gali Disawar, then
 * ChartViewModel's row mapping and groupIntoWeeks' week layout. The UI tests log in a fresh user
 * and reach each screen through the home drawer or the Gali Disawar dashboard, on a 360×800dp
 * screen. Results are checked by position: a value must sit under its date's column header and
 * above the next week's table. The last test drives ChartViewModel directly and idles the main
 * looper while it loads.
 */
package com.solnovia.app

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.groupIntoWeeks
import com.solnovia.app.viewmodel.ChartEntry
import com.solnovia.app.viewmodel.ChartUiState
import com.solnovia.app.viewmodel.ChartViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ChartsTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun login() {
        val phone = newPhone()
        createUser(phone)
        loginAs(phone)
    }

    private fun tap(text: String) = rule.tapText(text)

    private fun drawer(item: String) {
        // The Menu button is only tapped once home has shown MORNING STAR.
        rule.waitForText("MORNING STAR")
        rule.onNodeWithContentDescription("Menu").performClick()
        tap(item)
    }

    /** Each text stands in the day column headed by [date], in that date's week table. */
    private fun assertInDayCell(date: LocalDate, vararg texts: String) {
        // The header prints the date in brackets as day and month abbreviation, then a newline and
        // the year. Its bounds define the column.
        val header = rule.onNodeWithText(date.format(DateTimeFormatter.ofPattern("(dd MMM\nyyyy)"))).fetchSemanticsNode().boundsInRoot
        // The next week's table starts at its "Mon" header.
        val nextTable = rule.onAllNodesWithText("Mon").fetchSemanticsNodes().map { it.boundsInRoot.top }
            .filter { it > header.bottom }.minOrNull() ?: Float.MAX_VALUE
        // Each text must share the header's horizontal centre within 1px and lie between the
        // header's bottom and the next table's top. A header centred at x=200 accepts a cell at
        // 200.6 but not one at 202. onNodeWithText also needs the text to appear only once on
        // screen.
        for (t in texts) {
            val cell = rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot
            assertEquals(t, header.center.x, cell.center.x, 1f)
            assertTrue(t, cell.top >= header.bottom && cell.bottom <= nextTable)
        }
    }

    @Test
    fun chartsListSearchesMarketsAndOpensTheirChart() {
        drawer("Charts")
        rule.waitForText("NIGHT STAR")
        // Typing "day" must keep DAY STAR and hide NIGHT STAR, so matching ignores case. "zzz"
        // matches nothing and shows the empty message.
        rule.onNode(hasSetTextAction()).performTextInput("day")
        rule.waitForText("DAY STAR")
        rule.onNodeWithText("NIGHT STAR").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        rule.waitForText("No charts found")
        // "star" brings the list back so that DAY STAR can be tapped.
        rule.onNode(hasSetTextAction()).performTextReplacement("star")
        tap("DAY STAR")
        rule.waitForText("389") // DAY STAR's open pana yesterday
    }

    @Test
    fun chartTablesShowDeclaredResultsInTheirDayCells() {
        val yesterday = LocalDate.now().minusDays(1)
        drawer("Charts")
        tap("MORNING STAR")
        // 478 appears once the data has loaded. Yesterday's row holds open pana 123, jodi 69 and
        // close pana 478, and two days back holds 237, 20 and 145.
        rule.waitForText("478")
        assertInDayCell(yesterday, "123", "69", "478")
        assertInDayCell(yesterday.minusDays(2), "237", "20", "145")
        // Gali Disawar: dashboard -> Charts -> DISAWAR.
        repeat(2) { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() } }
        tap("Gali Disawar")
        tap("Charts")
        tap("DISAWAR")
        // DISAWAR shows jodi 47 yesterday and 03 the day before.
        rule.waitForText("47")
        assertInDayCell(yesterday, "47")
        assertInDayCell(yesterday.minusDays(1), "03")
    }

    @Test
    fun gameRatesAreListedForBothMarkets() {
        drawer("Game Rates")
        rule.waitForText("Single Digit")
        // ₹95 and ₹950 are the rates the screen lists for Single Digit and Jodi Digit.
        rule.onNodeWithText("₹95").assertExists()
        rule.onNodeWithText("Jodi Digit").assertExists()
        rule.onNodeWithText("₹950").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        tap("Gali Disawar")
        tap("Game Rates")
        rule.waitForText("Left Digit")
        rule.onNodeWithText("Right Digit").assertExists()
        // The Disawar rates list Left and Right Digit and omit Single Digit.
        rule.onNodeWithText("Single Digit").assertDoesNotExist()
    }

    /**
     * Loads a chart for a fresh number, idling the main looper on each pass so posted work can
     * finish, for up to 10 s. The cast to Success fails the test on an error or a timeout.
     */
    private fun chart(game: String, isDisawar: Boolean): List<ChartEntry> {
        val vm = ChartViewModel(RetrofitClient.apiService)
        vm.loadChart(newPhone(), game, isDisawar)
        val end = System.currentTimeMillis() + 10_000
        while (vm.uiState.value is ChartUiState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return (vm.uiState.value as ChartUiState.Success).entries
    }

    @Test
    fun chartRowsAreMappedAndGroupedIntoTheirWeeks() {
        // LocalDate.toString gives the ISO yyyy-MM-dd form that ChartEntry.date is compared
        // against.
        val day1 = LocalDate.now().minusDays(1).toString()
        // Main market: "123-6" / "478-9" split into panas and digits, newest first.
        val main = chart("MORNING STAR", false)
        assertEquals(3, main.size)
        assertEquals(ChartEntry(day1, "123", "6", "478", "9"), main[0])
        // jodiDisplay joins open digit 6 and close digit 9 into 69.
        assertEquals("69", main[0].jodiDisplay)
        // Disawar: only the asked market's rows, with its left and right digits.
        val disawar = chart("DISAWAR", true)
        // Only DISAWAR's two rows come back, yesterday and two days ago, with the newest first.
        assertEquals(listOf(day1, LocalDate.now().minusDays(2).toString()), disawar.map { it.date })
        assertEquals(listOf("4", "7", "47"), disawar[0].let { listOf(it.leftDigit, it.rightDigit, it.jodi) })

        // A Friday, then the next Tuesday (no Sunday between): two weeks, newest first, each day in its column.
        val fri = ChartEntry("2025-12-05", leftDigit = "1", rightDigit = "2")
        val tue = ChartEntry("2025-12-09", leftDigit = "3", rightDigit = "4")
        val weeks = groupIntoWeeks(listOf(tue, fri))
        // Each week has exactly one non-null slot, so the Friday and the Tuesday after it fall in
        // separate weeks.
        assertEquals(listOf(1, 1), weeks.map { w -> w.count { it != null } })
        // Tuesday sits at index 1 and Friday at index 4, so index 0 is Monday. The newer week
        // comes first.
        assertEquals(tue, weeks[0][1])
        assertEquals(fri, weeks[1][4])
    }
}
