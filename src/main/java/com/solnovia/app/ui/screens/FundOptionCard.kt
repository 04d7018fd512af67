/*
 * Renders one tappable option card: a red icon, a bold title above a grey subtitle, and a grey
 * trailing arrow, with the click handled by the card itself.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.PrimaryRed

/** One card of the wallet menu: icon, title and subtitle; a tap calls [onClick]. */
@Composable
fun FundOptionCard(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // Padding is applied before clickable, so the 6dp gaps above and below the card do not respond
    // to taps; only the card surface calls onClick.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Both icons pass a null contentDescription, so accessibility services read only the
            // title and subtitle text.
            Icon(icon, contentDescription = null, tint = PrimaryRed, modifier = Modifier.size(32.dp))
            Spacer(Modifier.width(14.dp))
            // Weight 1f gives the text column all the width left after the icon, the spacer and
            // the arrow, which keeps the arrow at the right edge; long titles wrap in that space
            // instead of moving the arrow.
            Column(Modifier.weight(1f)) {
                Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1A1D2E))
                Text(subtitle, fontSize = 12.sp, color = Color.Gray)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
        }
    }
}
