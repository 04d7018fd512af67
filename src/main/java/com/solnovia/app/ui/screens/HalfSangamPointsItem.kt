/*
 * Renders the points entry inside a lazy list item: a bold gray label, then a full-width white
 * text field bound to the caller's MutableState<String>, with spacing above and below. Each
 * accepted edit is written straight into that state, so other code holding the same state sees it
 * at once.
 */
package com.solnovia.app.ui.screens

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
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * As an extension on LazyItemScope, this can only be called from inside a lazy list item's
 * content.
 */
@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.HalfSangamPointsItem(
    points: MutableState<String>,
) {
    Text("Points", color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    // onValueChange drops any edit longer than 6 characters, so typing a 7th character leaves the
    // value unchanged. The number keyboard does not filter input, so the text may still fail to
    // parse. The 10 to 50000 range in the placeholder is not enforced here.
    TextField(
        value = points.value,
        onValueChange = { if (it.length <= 6) points.value = it },
        modifier = Modifier.fillMaxWidth().shadow(4.dp, RoundedCornerShape(12.dp)),
        placeholder = { Text("Example: 10 to 50000") },
        prefix = { Text("\u20B9 ", color = PrimaryRed, fontWeight = FontWeight.Bold) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.colors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White, focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent)
    )
    Spacer(modifier = Modifier.height(18.dp))
}
