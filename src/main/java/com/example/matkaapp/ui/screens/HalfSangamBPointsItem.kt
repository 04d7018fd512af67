/*
 * Renders the labelled Points text field of a Half Sangam B form and writes its text to a passed
 * MutableState. Every edit goes through onPointsChange, the only place in this class that writes
 * the state, so the six-character cap applies to each keystroke or paste.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The Points label and field of a Half Sangam B bid form, as a lazy list item. */
internal class HalfSangamBPointsItem(
    private val pointsState: MutableState<String>
) {
    private var points by pointsState

    /**
     * An edit longer than six characters is dropped whole and the previous text stays, e.g.
     * pasting "1234567" keeps what was there. No other filtering is done here, and
     * KeyboardType.Number only picks the keyboard, so non-digit characters can still be stored.
     */
    private fun onPointsChange(newValue: String) {
        // Points are capped at 6 characters
        if (newValue.length <= 6) points = newValue
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            "Points",
            fontWeight = FontWeight.Bold,
            color = Color.Gray,
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The containers are white and the indicator lines transparent, so the field is outlined
        // by the rounded shadow rather than an underline.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
        TextField(
            points,
            { onPointsChange(it) },
            Modifier.fillMaxWidth()
                .shadow(4.dp, RoundedCornerShape(12.dp)),
            placeholder = { Text("Enter Points") },
            prefix = { Text("₹ ") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = false,
            colors = colors,
            shape = RoundedCornerShape(12.dp)
        )
        Spacer(modifier = Modifier.height(18.dp))
    }
}
