/*
 * Lays out one history entry as a single line: a clock with the entry's date, an optional time,
 * then a coloured pill at the far right holding a direction arrow and a translated credit or debit
 * label. The caller chooses direction, colour and language, and the row reads only date and time
 * from the model.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.viewmodel.WalletHistoryModel

/**
 * Pill text and arrow depend only on isCredit, while statusColor tints the clock, the date and the
 * pill background, so the caller keeps colour and direction consistent.
 */
@Composable
fun TransactionRow(tx: WalletHistoryModel, isCredit: Boolean, statusColor: Color, lang: String) = Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
    // The fixed 13dp clock keeps the row height steady, and with no content description
    // accessibility reads only the text beside it.
    Icon(imageVector = Icons.Filled.AccessTime, contentDescription = null, modifier = Modifier.size(13.dp), tint = statusColor)
    Spacer(Modifier.width(5.dp))
    Text(tx.date, color = statusColor, fontSize = 11.sp, fontWeight = FontWeight.W600)
    // Time is optional: when it is empty no separator is drawn, so the row shows just the date
    // instead of a dangling dot.
    if (tx.time.isNotEmpty()) Text(" · " + tx.time, color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.W500)
    // The weighted spacer takes all remaining width, pushing the pill to the end whatever the date
    // and time lengths.
    Spacer(Modifier.weight(1f))
    Surface(shape = RoundedCornerShape(20.dp), color = statusColor) {
        Row(Modifier.padding(horizontal = 10.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(if (isCredit) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward, contentDescription = null, modifier = Modifier.size(11.dp), tint = Color.White)
            Spacer(Modifier.width(4.dp))
            // The label comes from TranslationService, looked up by the fixed key credit or debit
            // plus lang; the arrow beside it needs no lookup.
            Text(TranslationService.translate(if (isCredit) "credit" else "debit", lang), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.W800)
        }
    }
}
