/*
 * Draws the same one-digit filter field as a lazy-list item, with a 4 dp shadow, 12 dp rounded
 * corners and a 14 dp spacer below it. Accepted edits update the shared filter state and empty the
 * shared selection list. The LazyItemScope receiver is taken only to fit the item-content function
 * type and is never used.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

private class ItemDigitFieldContent(
    private val digitFilterState: MutableState<String>,
    private val selectedNumbers: SnapshotStateList<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading the state during composition ties recomposition to it, so the field always shows
        // the stored value rather than the raw keystrokes.
        val digitField = digitFilterState.value
        TextField(
            value = digitField,
            onValueChange = { value ->
                // Accept only an empty value or a single digit
                if (value.length <= 1 && value.all { it.isDigit() }) {
                    // Only "" or a single character from 0 to 9 gets here. For example, typing "7"
                    // after "3" gives "37", which fails the length check, so "3" stays.
                    digitFilterState.value = value
                    // The list is emptied on each accepted edit, whether the digit changes or the
                    // field is cleared.
                    selectedNumbers.clear()
                }
            },
            modifier = Modifier.fillMaxWidth().shadow(elevation = 4.dp, shape = RoundedCornerShape(12.dp)),
            placeholder = { Text("Enter digit") },
            trailingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            shape = RoundedCornerShape(12.dp)
        )
        // This 14 dp gap matches the spacer under the tab row, keeping item spacing in the list
        // even.
        Spacer(Modifier.height(14.dp))
    }
}
