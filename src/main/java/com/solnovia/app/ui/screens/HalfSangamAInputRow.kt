/*
 * Renders a two-field input row where the user types an open pana and a close digit, and writes
 * accepted text into two MutableState strings that the caller passes in and keeps. invoke draws
 * each field from its state's current value. Each field's change callback runs through a
 * length-and-digit filter before writing back, so this row only writes values that pass it.
 * Because each field reads the same state it writes, a rejected keystroke leaves the shown text
 * unchanged. invoke is composable and must be called from a composition, such as a lazy list item.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds no state of its own: both values live in the caller's MutableState objects, so the caller
 * reads the results from them and can reset them.
 */
internal class HalfSangamAInputRow(
    private val openPana: MutableState<String>,
    private val closeDigit: MutableState<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // weight(1f) on both columns splits the width left after the 12dp gap evenly between the
        // two fields.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Open Pana",
                    color = Color.Gray,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                val modifier = Modifier
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(12.dp))
                // The number keyboard only shapes the soft keyboard, so pasted or hardware input
                // can still carry other characters; onOpenPanaChange rejects those.
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                // Transparent indicator colors hide the underline whether or not the field has
                // focus, so the white container, rounded shape and shadow form the field's
                // outline.
                val colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
                // remember with no keys keeps one lambda across recompositions, so TextField gets
                // a stable callback; it captures openPana as it was on first composition.
                val onValueChange = remember {
                    { value: String -> onOpenPanaChange(openPana, value) }
                }
                // value comes straight from openPana, so when the filter skips a write the field
                // recomposes with the old text and the keystroke is dropped.
                TextField(
                    value = openPana.value,
                    onValueChange = onValueChange,
                    modifier = modifier,
                    placeholder = { Text("Enter Pana") },
                    trailingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                    keyboardOptions = keyboardOptions,
                    shape = RoundedCornerShape(12.dp),
                    colors = colors
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Close Digit",
                    color = Color.Gray,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                val modifier = Modifier
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(12.dp))
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                val colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
                // Same as the open pana callback: one lambda kept across recompositions, bound to
                // closeDigit.
                val onValueChange = remember {
                    { value: String -> onCloseDigitChange(closeDigit, value) }
                }
                TextField(
                    value = closeDigit.value,
                    onValueChange = onValueChange,
                    modifier = modifier,
                    placeholder = { Text("Enter Digit") },
                    trailingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                    keyboardOptions = keyboardOptions,
                    shape = RoundedCornerShape(12.dp),
                    colors = colors
                )
            }
        }
        // This spacer is emitted after the Row into whatever layout calls invoke, leaving 18dp of
        // space below the row.
        Spacer(modifier = Modifier.height(18.dp))
    }

    // Accepts at most three digits for the open pana.
    private fun onOpenPanaChange(openPana: MutableState<String>, value: String) {
        // For example, going from "12" to "123" passes, while "1234" fails on length and "12a"
        // fails the digit check, so the state keeps its old value. An empty string passes because
        // all() is true when there are no characters, so clearing the field works. isDigit follows
        // Unicode, so digits from other scripts also pass.
        if (value.length <= 3 && value.all { it.isDigit() }) {
            openPana.value = value
        }
    }

    // Accepts at most one digit for the close digit.
    private fun onCloseDigitChange(closeDigit: MutableState<String>, value: String) {
        // For example, going from "" to "5" passes, while "56" fails on length, so only a single
        // digit or an empty field is stored.
        if (value.length <= 1 && value.all { it.isDigit() }) {
            closeDigit.value = value
        }
    }
}
