/*
 * Supplies a 0-9 digit pad, numeric text fields, instruction text, a deletable bid row and the ADD
 * BID buttons. Every ADD BID wrapper funnels into DisawarAddBidButton with a required digit
 * length, 1 for Left and Right Digit and 2 for Jodi, plus a game type string; it checks the input,
 * calls BiddingViewModel.addBid and then clears both inputs through the caller's setters. All
 * input state lives with the caller, held either as MutableState or as a value with a change
 * callback.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingViewModel

// Input pieces of the Gali Disawar bid screens (Left Digit, Right Digit, Jodi).

/** Left Digit: ten buttons 0-9; the tapped one becomes the selected digit. */
@Composable
internal fun DigitPadSection(selectedDigit: MutableState<String>) {
    Column(Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Select Digit", fontWeight = FontWeight.W600)
        (0..9).chunked(5).forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // (0..9).chunked(5) yields two rows, 0-4 and 5-9, and weight(1f) splits each row
                // evenly among its five buttons.
                row.forEach { n ->
                    val d = n.toString()
                    // The button whose digit equals the state is filled red and the rest are
                    // outlined; tapping the selected one again keeps it selected, since nothing
                    // clears the choice here.
                    OutlinedButton(
                        onClick = { selectedDigit.value = d },
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(0.dp),
                        colors = if (selectedDigit.value == d) ButtonDefaults.buttonColors(containerColor = primaryRed)
                                 else ButtonDefaults.outlinedButtonColors()
                    ) { Text(d) }
                }
            }
        }
    }
}

/** Left Digit: ADD BID for the selected digit and points; both are cleared once the bid is added. */
@Composable
internal fun LeftDigitAddBidButton(context: Context, viewModel: BiddingViewModel, digit: MutableState<String>, points: MutableState<String>) =
    DisawarAddBidButton(context, viewModel, digit.value, points.value, 1, "Left Digit", { digit.value = it }, { points.value = it })

/**
 * The field applies no filter, so whatever is typed reaches onDigitChange; the one-digit check
 * runs only when ADD BID is tapped.
 */
@Composable
internal fun RightDigitInput(digit: String, onDigitChange: (String) -> Unit) =
    DisawarNumberField(digit, onDigitChange, "Right Digit (0-9)")

@Composable
internal fun RightDigitPointsInput(points: String, onPointsChange: (String) -> Unit) =
    DisawarNumberField(points, onPointsChange, "Points")

@Composable
internal fun RightDigitAddBidButton(
    context: Context, viewModel: BiddingViewModel, digit: String, points: String,
    onDigitChange: (String) -> Unit, onPointsChange: (String) -> Unit
) = DisawarAddBidButton(context, viewModel, digit, points, 1, "Right Digit", onDigitChange, onPointsChange)

/**
 * index must be the bid's position in the view model's list, because removeBid is called with that
 * value.
 */
@Composable
internal fun RightDigitBidItem(index: Int, bid: BidEntry, viewModel: BiddingViewModel) =
    BidRow(bid = bid, onDelete = { viewModel.removeBid(index) })

@Composable
internal fun DisawarJodiInput(digit: String, onDigitChange: (String) -> Unit) =
    DisawarNumberField(digit, onDigitChange, "Jodi (00-99)")

@Composable
internal fun DisawarPointsInput(points: String, onPointsChange: (String) -> Unit) =
    DisawarNumberField(points, onPointsChange, "Points")

/**
 * Length 2 demands exactly two characters 0-9, so a jodi of seven has to be typed as 07.
 */
@Composable
internal fun DisawarJodiAddBidButton(
    context: Context, viewModel: BiddingViewModel, digit: String, points: String,
    onDigitChange: (String) -> Unit, onPointsChange: (String) -> Unit
) = DisawarAddBidButton(context, viewModel, digit, points, 2, "Jodi", onDigitChange, onPointsChange)

@Composable
internal fun BidInstructions() {
    Text(
        "Enter a two-digit jodi and the points, then tap ADD BID. Add as many bids as you like and SUBMIT them together.",
        color = Color.Gray,
        modifier = Modifier.padding(bottom = 12.dp)
    )
}

/**
 * Shared by the Right Digit and Jodi inputs: one line, numeric keyboard, and no check of its own.
 */
@Composable
private fun DisawarNumberField(value: String, onChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
    )
}

/** Adds the bid when [digit] has [length] digits 0-9 and [points] is a positive whole number, then clears both. */
@Composable
private fun DisawarAddBidButton(
    context: Context, viewModel: BiddingViewModel, digit: String, points: String, length: Int, gameType: String,
    onDigitChange: (String) -> Unit, onPointsChange: (String) -> Unit
) {
    Button(
        onClick = {
            if (digit.length != length || !digit.all { it in '0'..'9' }) {
                // The message follows from length: 1 asks for one digit, and the only other length
                // passed by the wrappers here, 2, asks for a jodi.
                val what = if (length == 1) "one digit (0-9)" else "a two-digit jodi (00-99)"
                Toast.makeText(context, "Please enter $what", Toast.LENGTH_SHORT).show()
            } else if ((points.toIntOrNull() ?: 0) <= 0) {
                // Empty points, text that is not a whole number, zero and negatives all land here;
                // e.g. "10.5" gives null from toIntOrNull, which counts as 0.
                Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show()
            } else {
                // Disawar bids have no session; the view model sends the digit as left or right by game type.
                viewModel.addBid(digit, points, "", gameType)
                // Clearing happens only after addBid, so a rejected entry stays in the fields for
                // the user to correct.
                onDigitChange("")
                onPointsChange("")
            }
        },
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primaryRed)
    ) {
        Text("ADD BID", fontWeight = FontWeight.Bold)
    }
}
