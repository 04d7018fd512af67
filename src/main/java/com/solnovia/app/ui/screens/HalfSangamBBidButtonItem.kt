/*
 * Draws a right-aligned Add Bid button that checks three caller-owned text states and submits one
 * Half Sangam B bid through the view model. The checks run in order (close pana, then open digit,
 * then points). The first failure shows a short toast and ends the click. All three states are
 * cleared only after addBid has been called.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingViewModel

@Composable
internal fun LazyItemScope.HalfSangamBBidButtonItem(
    context: Context,
    viewModel: BiddingViewModel,
    closePana: MutableState<String>,
    openDigit: MutableState<String>,
    points: MutableState<String>
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Button(
            onClick = {
                if (closePana.value.length == 3 &&
                    allPanaNumbers.contains(closePana.value)
                ) {
                    // This check only tests for emptiness.
                    if (openDigit.value.isEmpty()) {
                        Toast.makeText(
                            context, "Enter valid 1-digit Open Digit", Toast.LENGTH_SHORT
                        ).show()
                        return@Button
                    }
                    // Empty or non-numeric text becomes 0 and fails the inclusive range: "abc" is
                    // rejected and "500" passes.
                    val pts = points.value.toIntOrNull() ?: 0
                    if (pts !in 10..50000) {
                        Toast.makeText(
                            context,
                            "Amount must be between \u20B910 and \u20B950,000",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@Button
                    }
                    // Pana "123" with digit "5" is sent as "123-5", and the raw points text is
                    // passed rather than pts.
                    viewModel.addBid(
                        "${closePana.value}-${openDigit.value}",
                        points.value, "Close", "Half Sangam B"
                    )
                    // The states are cleared only on success, so rejected input stays on screen
                    // for correction.
                    closePana.value = ""; openDigit.value = ""; points.value = ""
                } else {
                    Toast.makeText(
                        context, "Enter valid 3-digit Close Pana", Toast.LENGTH_SHORT
                    ).show()
                }
            },
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
        ) {
            Text("Add Bid", color = Color.White, fontWeight = FontWeight.Bold)
        }
    }
    // This adds a trailing gap after the button within the lazy item.
    Spacer(modifier = Modifier.height(24.dp))
}
