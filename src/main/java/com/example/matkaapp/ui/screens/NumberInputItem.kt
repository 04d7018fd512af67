/*
 * Renders the same one-digit filter as a lazy-list item: a rounded, shadowed white field with a
 * numeric keyboard, followed by a fixed gap. Edits go through onDigitInput, which updates the
 * shared filter and clears the shared selection only when the new text is empty or a single digit.
 * Otherwise the shown text stays as it was.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

class NumberInputItem(
    private val digitFilter: MutableState<String>,
    private val selectedNumbers: SnapshotStateList<String>
) {
    /**
     * The LazyItemScope receiver means this can only be called inside a lazy list item block,
     * where the field and the spacer become that item's content.
     */
    @Composable
    fun LazyItemScope.Content() {
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
        val onValueChange = remember { { newVal: String -> onDigitInput(newVal) } }
        TextField(
            value = digitFilter.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().shadow(4.dp, RoundedCornerShape(12.dp)),
            singleLine = false,
            label = null,
            placeholder = { Text("Filter by digit") },
            trailingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            colors = colors,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        Spacer(Modifier.height(14.dp))
    }

    // Accepts only an empty value or a single digit; any accepted change resets the selection.
    private fun onDigitInput(newVal: String) {
        // An empty string passes this guard because all returns true when there are no characters,
        // so clearing needs no separate branch; "12" fails on length and "a" fails the digit test.
        if (newVal.length > 1 || !newVal.all { it.isDigit() }) return
        digitFilter.value = newVal
        selectedNumbers.clear()
    }
}
