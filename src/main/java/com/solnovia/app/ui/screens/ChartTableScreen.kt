/*
 * Shows a weekly results chart for one game. It reads the view model's UI state and asks the view
 * model to load the chart on first composition and whenever refresh is tapped. Depending on the
 * state, it shows a spinner, an error message, an empty placeholder or a scrolling list of week
 * tables. groupIntoWeeks turns the flat entry list into seven-slot Monday-to-Sunday weeks, newest
 * week first. WeekTable draws each week as a bordered grid with a day and date header, then either
 * three rows (open pana, jodi, close pana) or, when isDisawar is true, one combined digit row.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.viewmodel.ChartEntry
import com.solnovia.app.viewmodel.ChartUiState
import com.solnovia.app.viewmodel.ChartViewModel

import java.time.LocalDate
import java.time.format.DateTimeParseException

// ── Calendar grid ──────────────────────────────────────────────────────────────
// Mon | Tue | Wed | Thu | Fri | Sat | Sun
// date row → (Main games) Pana row / Jodi row / Pana row
//          → (Disawar)    Ank/Ank/* row

@Composable
fun ChartTableScreen(
    viewModel: ChartViewModel,
    phoneNumber: String,
    gameName: String,
    isDisawar: Boolean,
    onBack: () -> Unit,
) {
    // collectAsState subscribes to the view model's flow, so every new state recomposes this
    // screen and picks a different branch of the when below.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on Unit, this load runs once when the screen enters composition. A later change to
    // phoneNumber, gameName or isDisawar while the screen stays shown does not reload; only the
    // refresh button does.
    LaunchedEffect(Unit) {
        viewModel.loadChart(phoneNumber, gameName, isDisawar)
    }

    Scaffold(
        containerColor = Color.White,
        topBar = {
            Row(
                Modifier.padding(horizontal = 16.dp, vertical = 12.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick  = onBack,
                    modifier = Modifier.size(36.dp).background(Color(0xFFC73D3D), CircleShape),
                ) {
                    Icon(Icons.Default.ArrowBack, null, tint = Color.White, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(16.dp))
                Text(gameName, Modifier.weight(1f), color = Color(0xFF64748B), fontSize = 20.sp, fontWeight = FontWeight.W600)
                // Refresh repeats the first load with the same three arguments. Whatever states
                // loadChart emits arrive through uiState like the first load.
                IconButton(
                    onClick  = { viewModel.loadChart(phoneNumber, gameName, isDisawar) },
                    modifier = Modifier.size(36.dp).background(Color(0xFFC73D3D), CircleShape),
                ) {
                    Icon(Icons.Default.Refresh, null, tint = Color.White, modifier = Modifier.size(18.dp))
                }
            }
        },
    ) { padding ->
        Box(
            Modifier.padding(padding).fillMaxSize().background(Color(0xFFE4F0FA)),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding uiState to a local val lets the branches below smart-cast it and read
            // message or entries.
            when (val state = uiState) {
                is ChartUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color(0xFFC73D3D))
                is ChartUiState.Error   -> Text(state.message, Modifier.align(Alignment.Center), color = Color.Gray)
                is ChartUiState.Success -> {
                    // A successful load with zero entries shows this placeholder instead of an
                    // empty LazyColumn.
                    if (state.entries.isEmpty()) {
                        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.BarChart, null, Modifier.size(56.dp), tint = Color(0xFFC73D3D).copy(alpha = 0.4f))
                            Spacer(Modifier.height(16.dp))
                            Text("No Chart Data Available", color = Color(0xFF1E293B), fontSize = 16.sp, fontWeight = FontWeight.W700)
                        }
                    } else {
                        // ── Group entries into weeks ──then render each ──
                        val weeks = groupIntoWeeks(state.entries)
                        // weeks is computed again on each recomposition of this branch, since
                        // groupIntoWeeks is a plain function and the result is not remembered.
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(8.dp),
                        ) {
                            // Each item is a list of exactly seven nullable entries, indexed
                            // Monday to Sunday, which WeekTable reads by position.
                            items(weeks) { week ->
                                WeekTable(week, isDisawar)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun WeekTable(week: List<ChartEntry?>, isDisawar: Boolean) {
    // Index i here must match slot i filled by groupIntoWeeks, where Monday is 0 and Sunday is 6.
    val days = listOf("Mon","Tue","Wed","Thu","Fri","Sat","Sun")
    // A displayed jodi is painted red only when it equals one of these strings exactly. The
    // placeholder "**" never matches, so empty days stay black or gray.
    val redJodis = setOf("11","22","33","44","55","66","77","88","99","00","16","27","38","49","50","05","94","83","72","61")

    Column(
        Modifier.fillMaxWidth()
            .background(Color.White)
            .border(BorderStroke(1.dp, Color.Black)),
        horizontalAlignment = Alignment.Start
    ) {
        // ── Day + Date header row ─────────────────────────────────────────────
        Row(Modifier.fillMaxWidth().background(Color(0xFFF1F5F9)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            days.forEachIndexed { idx, day ->
                val entry = week[idx]
                Box(Modifier.weight(1f).border(BorderStroke(0.5.dp, Color.Black)).padding(horizontal = 0.dp, vertical = 4.dp), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(day, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        // An empty slot still draws its day name but leaves the date blank, so
                        // every week shows all seven columns.
                        Text(entry?.formattedDate ?: "", fontSize = 9.sp, textAlign = TextAlign.Center)
                    }
                }
            }
        }

        if (isDisawar) {
            // ── Disawar: Ank / Ank / * ────────────────────────────────────────
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                days.forEachIndexed { idx, _ ->
                    val entry = week[idx]
                    // Missing values become empty strings, so a null entry is treated the same as
                    // an entry with no digits.
                    val l = entry?.leftDigit ?: ""
                    val j = entry?.jodi ?: ""
                    val r = entry?.rightDigit ?: ""
                    val hasL = l.isNotEmpty() && l != "*"
                    val hasR = r.isNotEmpty() && r != "*"
                    // Example: l "3" and r "7" give "37". With l "3" and r "*", the jodi is used
                    // if it is non-empty and not "**"; otherwise main falls back to "**". The red
                    // check below uses this combined value.
                    val main = if (hasL && hasR) "$l$r" else if (j.isNotEmpty() && j != "**") j else "**"
                    val isRed = main in redJodis
                    Box(Modifier.weight(1f).height(55.dp).border(BorderStroke(0.5.dp, Color.Black)), Alignment.Center) {
                        // Only the both-digits case shows main. A single digit is drawn in its own
                        // half of the cell. The else case always shows "*", even when main was
                        // taken from the jodi.
                        when {
                            hasL && hasR -> Text(main, fontSize = 13.sp, fontWeight = FontWeight.W900,
                                color = if (isRed) Color.Red else Color.Black)
                            // The empty right box takes half the width, so a lone left digit stays
                            // in the left half instead of centring in the cell.
                            hasL -> Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                                Box(Modifier.weight(1f).fillMaxHeight(), Alignment.Center) { Text(l, fontSize = 11.sp, fontWeight = FontWeight.W700) }
                                Box(Modifier.weight(1f).fillMaxHeight())
                            }
                            // The mirror case: an empty left box pushes the lone right digit into
                            // the right half.
                            hasR -> Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                                Box(Modifier.weight(1f).fillMaxHeight())
                                Box(Modifier.weight(1f).fillMaxHeight(), Alignment.Center) { Text(r, fontSize = 11.sp, fontWeight = FontWeight.W700) }
                            }
                            else -> Text("*", fontSize = 11.sp, color = Color.Gray)
                        }
                    }
                }
            }
        } else {
            // ── Main games: Pana row = open pana, Jodi row = jodi, Pana row = close pana ─
            // Row: open pana
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                days.forEachIndexed { idx, _ ->
                    val entry = week[idx]
                    // All three rows work out the same jodi for a day, so a red jodi also turns
                    // that day's open and close pana red. Empty panas are drawn gray instead.
                    val mainJodi = entry?.jodiDisplay ?: "**"
                    val isRed = mainJodi in redJodis
                    // A null or empty open pana shows "*". The color check below tests the raw
                    // field, so a placeholder is always gray, never red.
                    val op = entry?.openPana?.takeIf { it.isNotEmpty() } ?: "*"
                    Box(Modifier.weight(1f).border(BorderStroke(0.5.dp, Color.Black)).padding(horizontal = 0.dp, vertical = 6.dp), Alignment.Center) {
                        Text(op, fontSize = 12.sp, fontWeight = FontWeight.W700,
                            color = if (entry?.openPana.isNullOrEmpty()) Color.Gray else if (isRed) Color.Red else Color.Black)
                    }
                }
            }
            // Row: jodi (highlighted)
            Row(Modifier.fillMaxWidth().background(Color(0xFFFFF3E0)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                days.forEachIndexed { idx, _ ->
                    val entry = week[idx]
                    val mainJodi = entry?.jodiDisplay ?: "**"
                    val isRed = mainJodi in redJodis
                    Box(Modifier.weight(1f).border(BorderStroke(0.5.dp, Color.Black)).padding(horizontal = 0.dp, vertical = 6.dp), Alignment.Center) {
                        Text(mainJodi, fontSize = 13.sp, fontWeight = FontWeight.W900,
                            color = if (isRed) Color.Red else Color.Black)
                    }
                }
            }
            // Row: close pana
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                days.forEachIndexed { idx, _ ->
                    val entry = week[idx]
                    val mainJodi = entry?.jodiDisplay ?: "**"
                    val isRed = mainJodi in redJodis
                    // Same rule as the open pana row: a missing close pana prints "*" in gray.
                    val cp = entry?.closePana?.takeIf { it.isNotEmpty() } ?: "*"
                    Box(Modifier.weight(1f).border(BorderStroke(0.5.dp, Color.Black)).padding(horizontal = 0.dp, vertical = 6.dp), Alignment.Center) {
                        Text(cp, fontSize = 12.sp, fontWeight = FontWeight.W700,
                            color = if (entry?.closePana.isNullOrEmpty()) Color.Gray else if (isRed) Color.Red else Color.Black)
                    }
                }
            }
        }
    }
}

/**
 * Example of the flow: Wednesday and Friday entries of one week share a Monday and fill slots 2
 * and 4. An entry on the following Tuesday has a new Monday, so the first week is flushed before
 * slot 1 of a fresh week is filled.
 */
fun groupIntoWeeks(entries: List<ChartEntry>): List<List<ChartEntry?>> {
    // Sort ascending
    val sorted = entries.sortedBy { it.date }
    val weeks  = mutableListOf<MutableList<ChartEntry?>>()
    var current = MutableList<ChartEntry?>(7) { null }
    var currentMonday: LocalDate? = null

    for (e in sorted) {
        // An entry whose date is not ISO yyyy-MM-dd is skipped silently and appears in no week.
        val d = try { LocalDate.parse(e.date) } catch (_: DateTimeParseException) { continue }
        // ISO numbering gives Monday 1 through Sunday 7, so idx runs 0 to 6 and matches the header
        // order.
        val dow = d.dayOfWeek.value // 1=Mon … 7=Sun
        val idx = dow - 1
        // A date of a later week closes the current one even when it had no Sunday entry.
        val monday = d.minusDays(idx.toLong())
        // The any check stops an all-null week from being added after a Sunday flush. In that case
        // current is already empty, but currentMonday still holds the previous week.
        if (monday != currentMonday && current.any { it != null }) {
            weeks.add(current.toList().toMutableList())
            current = MutableList(7) { null }
        }
        currentMonday = monday
        // Two entries with the same date land in the same slot, and the one later in sorted order
        // replaces the earlier.
        current[idx] = e
        // A Sunday entry, placed into slot 6, closes its week at once.
        if (idx == 6) {
            weeks.add(current.toList().toMutableList())
            current = MutableList(7) { null }
        }
    }
    // The last week is kept even when it has no Sunday entry, so a partial week still gets its own
    // table.
    if (current.any { it != null }) weeks.add(current.toList().toMutableList())

    // Return newest first
    return weeks.reversed().map { it.toList() }
}
