/*
 * Shows the labelled rupee Points field for the Half Sangam B form. The field is bound to a
 * caller-owned state that the bid button also reads and clears. Each edit is written straight into
 * that state, so the field and the button share the same text. Apart from the number keyboard and
 * the length cap, the field does no filtering.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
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

@Composable
internal fun LazyItemScope.HalfSangamBPointsItem(points: MutableState<String>) {
    Text("Points", color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    // Input longer than six characters is dropped whole rather than cut short, so pasting
    // "1234567" keeps the old value. Six digits allow up to 999999, which is above the 50000 limit
    // the bid button enforces.
    TextField(
        value = points.value,
        // Points are limited to six characters
        onValueChange = { if (it.length <= 6) points.value = it },
        modifier = Modifier.fillMaxWidth().shadow(4.dp, RoundedCornerShape(12.dp)),
        placeholder = { Text("10", fontWeight = FontWeight.Bold, color = Color.Gray) },
        prefix = { Text("₹ ", fontWeight = FontWeight.Bold, color = Color.Gray) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        ),
        shape = RoundedCornerShape(12.dp)
    )
    // This leaves space before the next item.
    Spacer(modifier = Modifier.height(18.dp))
}
