/*
 * Shows a Gali Disawar market's game types as three tappable white cards under a back bar titled
 * with the market name. It keeps no state: a tap passes the card's own label, Jodi, Left Digit or
 * Right Digit, to onTypeSelected, so the caller has to match those exact strings to open the
 * matching bid screen.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed

/** The games of a Gali Disawar market; a tap hands the game's label to [onTypeSelected]. */
@Composable
fun DisawarGameMenuScreen(
    gameName: String,
    onBackClick: () -> Unit,
    onTypeSelected: (String) -> Unit
) {
    Scaffold(
        topBar = { BackTopBar(gameName, onBackClick) },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The list order sets the card order, and each string is both the visible text and the
            // value handed on, so renaming a label also changes what the caller receives.
            listOf("Jodi", "Left Digit", "Right Digit").forEach { type ->
                Surface(
                    modifier = Modifier.fillMaxWidth().clickable { onTypeSelected(type) },
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    shadowElevation = 2.dp
                ) {
                    Text(type, Modifier.padding(20.dp), fontSize = 17.sp, fontWeight = FontWeight.Bold, color = primaryRed)
                }
            }
        }
    }
}
