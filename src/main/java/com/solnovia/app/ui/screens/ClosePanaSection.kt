/*
 * Lays out two equal-width white number fields in one row, close pana on the left and open digit
 * on the right, each with a grey label above. Both fields come from one loop over label, state and
 * maximum length, so they share styling and the same input filter. The caller owns both states,
 * and they are written only when an edit passes that filter.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Half Sangam B's close pana (up to three digits) and open digit (one digit) fields, side by side. */
@Composable
internal fun ClosePanaSection(closePana: MutableState<String>, openDigit: MutableState<String>) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The third value of each Triple is the maximum length; it also picks the placeholder, so
        // only the pana entry may use 3.
        listOf(Triple("Close Pana", closePana, 3), Triple("Open Digit", openDigit, 1)).forEach { (label, state, max) ->
            Column(modifier = Modifier.weight(1f)) {
                Text(label, color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(8.dp))
                // An edit that is too long or holds any non-digit is dropped whole and the old
                // value stays; e.g. typing a fourth digit after 123 keeps 123, while an empty
                // string passes, so the field can be cleared.
                TextField(
                    value = state.value,
                    onValueChange = { if (it.length <= max && it.all { c -> c.isDigit() }) state.value = it },
                    modifier = Modifier.fillMaxWidth().shadow(4.dp, RoundedCornerShape(12.dp)),
                    placeholder = { Text(if (max == 3) "Enter Pana" else "Enter Digit") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
        }
    }
    // This gap follows the Row and separates the whole section from whatever the caller places
    // below it.
    Spacer(modifier = Modifier.height(18.dp))
}
