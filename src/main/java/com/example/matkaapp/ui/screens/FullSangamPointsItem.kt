/*
 * Renders the labelled Points input, bound to a caller-owned MutableState that the bid button
 * reads and clears after a successful bid. Edits are capped at six characters. The numeric
 * keyboard type only suggests digits and does not filter text, so the amount range is checked
 * later, when a bid is added.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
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

class FullSangamPointsItem(
    private val points: MutableState<String>
) {

    /**
     * Declared as a LazyItemScope extension, so it can only be invoked with an item scope as
     * receiver, such as inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke(){
        Text(
            "Points",
            color = Color.Gray,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        // An edit longer than six characters is discarded and the previous value stays. Typing a
        // seventh digit after "123456" leaves "123456", and a long paste is dropped whole. The ₹
        // prefix is drawn beside the text and never becomes part of the value. Transparent
        // indicator colours hide the underline.
        TextField(
            value = points.value,
            onValueChange = {
                if (it.length <= 6) points.value = it
            },
            placeholder = { Text("Enter Points") },
            prefix = { Text("₹") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier
                .fillMaxWidth()
                .shadow(4.dp, RoundedCornerShape(12.dp)),
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // Spacing below the field separates it from the next item in the list.
        Spacer(modifier = Modifier.height(18.dp))

    }
}
