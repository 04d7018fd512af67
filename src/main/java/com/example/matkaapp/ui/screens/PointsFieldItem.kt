/*
 * Renders the points input inside a lazy list item: a grey label, a rounded, shadowed white text
 * field bound to the caller's MutableState, and fixed spacing above and below. Edits write
 * straight into that state, so the caller reads the entered text from it.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

/** Points label + field + spacing below. */
@Composable
internal fun LazyItemScope.PointsFieldItem(
    points: MutableState<String>
) {
    Text("Points", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Color.Gray)
    Spacer(Modifier.height(8.dp))

    // Both indicator colours are transparent, so the field's outline comes only from the 12dp
    // rounded shape and its shadow.
    val textFieldColors = TextFieldDefaults.colors(
        unfocusedContainerColor = Color.White,
        focusedContainerColor = Color.White,
        unfocusedIndicatorColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent
    )

    // Only length is checked. An edit longer than six characters is dropped whole and the previous
    // text stays, e.g. pasting "1234567" over "50" keeps "50". The Number keyboard type only
    // chooses which keyboard appears.
    TextField(
        value = points.value,
        onValueChange = { newValue ->
            if (newValue.length <= 6) {
                points.value = newValue
            }
        },
        placeholder = { Text("Enter Points", color = Color.LightGray, fontSize = 14.sp) },
        prefix = { Text("₹") },
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(12.dp)),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(12.dp),
        colors = textFieldColors
    )

    // The bottom spacing belongs to this item, so whatever follows in the list sits 18dp below the
    // field.
    Spacer(Modifier.height(18.dp))
}
