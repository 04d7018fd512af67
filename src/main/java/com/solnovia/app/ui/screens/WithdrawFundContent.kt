/*
 * Renders a three-row withdrawal info panel from a wallet data map and a language code: a limit
 * row, a timing row and a tappable support row. Labels come from TranslationService keyed by
 * currentLang. Wallet values are read by string key, with literal fallbacks when the map or a key
 * is missing. The instance is drawn by calling it as a composable, and the context is used only to
 * start the chat link when the support row is tapped.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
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
import com.solnovia.app.ui.theme.primaryRed

// ─── Withdrawal info content ─────────────────────────────────────────────────

internal class WithdrawFundContent(
    private val currentLang: String,
    private val walletData: Map<String, Any?>?,
    private val context: android.content.Context
) {
    @Composable
    operator fun invoke() {
        Column {
            // Row 1: Withdrawal Limit
            Row(
                modifier = Modifier
                    .background(primaryRed.copy(alpha = 0.05f))
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each Surface draws a tinted 36dp rounded box with its icon beside its row's text.
                Surface(
                    modifier = Modifier.size(36.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = primaryRed.copy(alpha = 0.12f)
                ) { WithdrawFundIcons.limitIcon() }
                Spacer(Modifier.width(12.dp))
                // The translated label is joined to the min and max values through string
                // templates, so any value type prints via toString; with a null walletData the
                // range part reads "10 – ₹50000".
                Text(
                    TranslationService.translate("withdrawal_limit", currentLang) +
                            "${walletData?.get("min_withdraw") ?: "10"} – ₹${walletData?.get("max_withdraw") ?: "50000"}",
                    color      = Color(0xFF1A1D2E),
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The same divider color separates each pair of rows.
            Divider(color = Color(0xFFE2E4EC))
            // Row 2: Timing
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier.size(36.dp),
                    shape    = RoundedCornerShape(10.dp),
                    color    = Color(0xFFF59E0B).copy(alpha = 0.12f)
                ) { WithdrawFundIcons.timingIcon() }
                Spacer(Modifier.width(12.dp))
                Text(
                    TranslationService.translate("withdrawal_timing", currentLang),
                    color      = Color(0xFF1A1D2E),
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Divider(color = Color(0xFFE2E4EC))
            // Row 3: WhatsApp Support
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier.size(36.dp),
                    shape    = RoundedCornerShape(10.dp),
                    color    = Color(0xFF25D366).copy(alpha = 0.12f)
                ) { WithdrawFundIcons.supportIcon() }
                Spacer(Modifier.width(12.dp))
                // The click handler sits on the whole column, so tapping either the caption or the
                // number opens the chat.
                Column(modifier = Modifier.clickable {
                        // Open WhatsApp
                        val phone = (walletData?.get("admin_wp") ?: walletData?.get("admin_mobile"))?.toString()?.replace("+", "")?.replace(" ", "") ?: ""
                        // The number prefers admin_wp and falls back to admin_mobile only when
                        // admin_wp is absent or null, then strips "+" and spaces, e.g. "+1 555
                        // 0100" becomes "15550100"; if both are missing the string is empty and
                        // the tap does nothing.
                        if (phone.isNotEmpty()) {
                            val msg = TranslationService.translate("need_help_withdrawal", currentLang)
                            // The translated message is URI-encoded so spaces and symbols stay
                            // intact inside the text query parameter.
                            val url = "https://wa.me/$phone?text=${android.net.Uri.encode(msg)}"
                            // An implicit ACTION_VIEW intent for an https link lets the system
                            // choose which installed app handles it.
                            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                            context.startActivity(intent)
                        }
                    }) {
                    Text(
                        TranslationService.translate("call_whatsapp", currentLang),
                        color      = Color.Gray,
                        fontSize   = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(3.dp))
                    // This shows the raw stored number without the stripping applied for the link,
                    // using the same key order, and shows "Support" when both keys are missing.
                    Text(
                        (walletData?.get("admin_wp") ?: walletData?.get("admin_mobile"))?.toString() ?: "Support",
                        color      = Color(0xFF25D366),
                        fontSize   = 14.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }
    }
}
