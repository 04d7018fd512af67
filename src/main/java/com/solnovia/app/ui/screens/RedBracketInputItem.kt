/*
 * Renders a lazy-list row with a points field and an Add button that turns one entered amount into
 * a batch of Red Bracket bids. The user first picks a tab in RedBracketTabsItem, which writes 1
 * (half) or 2 (full) into the shared selectedTab state; 0 means nothing is picked yet. On Add, the
 * code checks that a tab is picked and that the amount is at least 10. It then picks the matching
 * number list and calls viewModel.addBid once per number. Points, session and tab are MutableState
 * values held by the caller, so changes made here reach every other reader of them.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BiddingViewModel

/**
 * The caller passes in both number lists and all three states, so this class keeps no state of its
 * own between recompositions.
 */
internal class RedBracketInputItem(
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val selectedSession: MutableState<String>,
    private val points: MutableState<String>,
    private val halfRedBracket: List<String>,
    private val fullRedBracket: List<String>,
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            // The field keeps whatever text is typed. The number keyboard does not filter pasted
            // characters, so non-numeric text is handled only when Add is pressed.
            TextField(
                value = points.value,
                onValueChange = {
                    // Points input is limited to six characters
                    if (it.length <= 6) points.value = it
                },
                modifier = Modifier
                    .weight(1f)
                    .shadow(elevation = 4.dp, shape = RoundedCornerShape(12.dp)),
                placeholder = { Text("points", color = Color.Gray) },
                prefix = { Text("₹") },
                shape = RoundedCornerShape(12.dp),
                colors = TextFieldDefaults.colors(
                    unfocusedContainerColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.width(12.dp))

            Button(
                onClick = {
                    if (selectedTab.value == 0) {
                        // RedBracketTabsItem only ever sets 1 or 2, so 0 here means the user has
                        // not chosen a tab yet.
                        Toast.makeText(context, "Please select Half or Full", Toast.LENGTH_SHORT).show()
                    } else {
                        // Empty or non-numeric text, such as "" or "1a", becomes null and falls
                        // back to 0, so it fails the minimum check below.
                        val pointsValue = points.value.toIntOrNull() ?: 0
                        // For example, "9" is rejected with a toast, while "10" and "010" both
                        // parse to 10 and pass.
                        if (pointsValue < 10) {
                            Toast.makeText(context, "Minimum points ₹10", Toast.LENGTH_SHORT).show()
                        } else {
                            // Only tab 1 picks the half list, so tab 2 falls through to the full
                            // list.
                            val numbersToAdd = if (selectedTab.value == 1) halfRedBracket else fullRedBracket
                            // Each number gets its own bid with the same raw points text, session
                            // and "Red Bracket" label. An amount of "50" over a list of k numbers
                            // therefore makes k bids of 50 each.
                            numbersToAdd.forEach { num -> viewModel.addBid(
                                num,
                                points.value,
                                selectedSession.value,
                                "Red Bracket"
                            ) }
                            // The field is cleared only after a successful add. When a toast is
                            // shown instead, the text stays so the user can correct it.
                            points.value = ""
                        }
                    }
                },
                modifier = Modifier.height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryRed)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("Add")
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
    }
}
