/*
 * Renders a points entry field and an Add button that, once a tab is picked, adds one bid for each
 * number in the odd or even list at the entered amount. All state lives in MutableStates owned by
 * the caller. selectedTab is read to pick the list. points is written by the field and cleared
 * after adding. selectedSession is passed to every bid. Checks run in order: first a tab must be
 * chosen, then the minimum amount, and only after both pass are bids added.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BiddingViewModel

@Composable
internal fun OddEvenInputRow(
    context: Context,
    viewModel: BiddingViewModel,
    selectedSession: MutableState<String>,
    points: MutableState<String>,
    oddNumbers: List<String>,
    evenNumbers: List<String>,
    selectedTab: MutableState<Int>
) {
        // Input Row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Edits that would make the text longer than six characters are ignored, so the old
            // value stays. The number keyboard is only a hint, so non-digit text can still get in
            // and is handled when Add is pressed.
            TextField(
                value = points.value,
                onValueChange = { if (it.length <= 6) points.value = it },
                modifier = Modifier
                    .weight(1f)
                    .shadow(4.dp, RoundedCornerShape(12.dp)),
                placeholder = { Text("Enter points", fontSize = 15.sp) },
                prefix = { Text("₹") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(12.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            Spacer(Modifier.width(12.dp))

            Button(
                onClick = {
                    if (selectedTab.value == 0) {
                        // A tab value of 0 means neither tab was picked. OddEvenTabsRow only ever
                        // sets 1 for Odd or 2 for Even.
                        Toast.makeText(context, "Please select Odd or Even", Toast.LENGTH_SHORT).show()
                        return@Button
                    }
                    val pointsVal = points.value.toIntOrNull() ?: 0
                    if (pointsVal < 10) {
                        // Empty or unparsable text becomes 0 and fails this check as well. For
                        // example, "" and "abc" both show this message, while "10" passes.
                        Toast.makeText(context, "Minimum points ₹10", Toast.LENGTH_SHORT).show()
                        return@Button
                    }

                    val numbersToAdd = if (selectedTab.value == 1) oddNumbers else evenNumbers

                    for (number in numbersToAdd) {
                        // Any tab value other than 1 selects evenNumbers. Each bid gets the raw
                        // points text rather than the parsed Int, so "010" is sent as typed. With
                        // five numbers and 20 points, five separate bids of 20 are added.
                        viewModel.addBid(number, points.value, selectedSession.value, "Single Digit")
                    }

                    points.value = ""
                },
                modifier = Modifier.height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryRed)
            ) {
                Text("Add")
            }
        }

        Spacer(Modifier.height(24.dp))

    }
