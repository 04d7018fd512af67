/*
 * Holds a fixed table of UI labels and a lookup that picks one of two texts by language code. Each
 * key maps to an English and a Hindi text. Composables read the current code from LocalLanguage
 * and pass it with a key to translate. The table is built once when the object is first used and
 * never changes after that. So translate gives the same answer for the same key and code, whenever
 * and wherever it is called.
 */
package com.solnovia.app.data.api

import androidx.compose.runtime.compositionLocalOf

/**
 * The app's labels in English ("en") and Hindi ("hi"). The screens read the chosen language
 * (SessionManager.language) through [LocalLanguage].
 */
object TranslationService {
    /**
     * Read outside any provider, this gives "en", so such a composable shows English. Because it
     * is made with compositionLocalOf and not staticCompositionLocalOf, providing a new code
     * recomposes only the composables that read .current, not the whole subtree.
     */
    val LocalLanguage = compositionLocalOf { "en" }

    /** The label for [key] in [lang]; English when [lang] lacks it, and the key itself when no language has it. */
    fun translate(key: String, lang: String): String =
        texts[key]?.let { if (lang == "hi") it.second else it.first } ?: key

    /**
     * Each pair is (English, Hindi), and translate returns the second text only when the code is
     * exactly "hi". For example, translate("wallet", "en") gives "Wallet", and so do the codes
     * "HI" and "hi-IN", because they are not an exact match. translate("missing_key", "hi") gives
     * "missing_key". Keys are matched exactly and by case, so "Wallet" as a key finds nothing.
     * Several keys share the same English text, such as close and close_label, open and
     * open_label, and single_digit_menu and single_digit_title. Renaming one of them does not
     * change the others. In mapOf, a key written twice would silently keep only its last pair.
     */
    private val texts: Map<String, Pair<String, String>> = mapOf(
        "add_fund_badge" to ("Add Fund" to "फंड जोड़ें"),
        "add_fund_subtitle_menu" to ("Add money to your wallet" to "अपने वॉलेट में पैसे जोड़ें"),
        "available" to ("Available" to "उपलब्ध"),
        "available_balance" to ("Available Balance" to "उपलब्ध बैलेंस"),
        "balance" to ("Balance" to "बैलेंस"),
        "betting_closed" to ("Betting closed" to "बेटिंग बंद"),
        "betting_running_now" to ("Betting running now" to "बेटिंग चालू है"),
        "bid_history" to ("Bid History" to "बोली इतिहास"),
        "bids_label" to ("Bids" to "बोलियाँ"),
        "call_whatsapp" to ("Call / WhatsApp" to "कॉल / व्हाट्सएप"),
        "charts" to ("Charts" to "चार्ट"),
        "close" to ("Close" to "क्लोज़"),
        "close_label" to ("Close" to "क्लोज़"),
        "closed" to ("Closed" to "बंद"),
        "credit" to ("CREDIT" to "जमा"),
        "debit" to ("DEBIT" to "नामे"),
        "deposit_history" to ("Deposit History" to "जमा इतिहास"),
        "deposit_history_subtitle_menu" to ("Your deposit requests" to "आपके जमा अनुरोध"),
        "deposit_subtitle" to ("All your deposits" to "आपकी सभी जमा राशि"),
        "digit_label" to ("Digit" to "अंक"),
        "disawar_dashboard_badge" to ("Gali Disawar" to "गली दिसावर"),
        "double_pana_menu" to ("Double Pana" to "डबल पाना"),
        "exit_app_message" to ("Do you want to exit the app?" to "क्या आप ऐप से बाहर निकलना चाहते हैं?"),
        "exit_app_title" to ("Exit App" to "ऐप बंद करें"),
        "from_date" to ("From Date" to "तारीख से"),
        "full_sangam_menu" to ("Full Sangam" to "फुल संगम"),
        "game_rates" to ("Game Rates" to "गेम रेट"),
        "half_sangam_a_menu" to ("Half Sangam A" to "हाफ संगम A"),
        "half_sangam_b_menu" to ("Half Sangam B" to "हाफ संगम B"),
        "help_support" to ("Help & Support" to "सहायता"),
        "insufficient_balance_msg" to ("Insufficient balance. Required: ₹" to "अपर्याप्त बैलेंस। आवश्यक: ₹"),
        "jodi_menu" to ("Jodi" to "जोड़ी"),
        "logout" to ("Logout" to "लॉग आउट"),
        "market_closed" to ("Market Closed" to "बाज़ार बंद"),
        "max_withdrawal_msg" to ("Maximum withdrawal is ₹" to "अधिकतम निकासी ₹"),
        "min_withdrawal_msg" to ("Minimum withdrawal is ₹" to "न्यूनतम निकासी ₹"),
        "my_bids" to ("My Bids" to "मेरी बोलियाँ"),
        "my_profile" to ("My Profile" to "मेरी प्रोफ़ाइल"),
        "need_help_withdrawal" to ("Need help with a withdrawal?" to "निकासी में सहायता चाहिए?"),
        "no" to ("No" to "नहीं"),
        "no_bids_added" to ("No bids added yet" to "अभी कोई बोली नहीं"),
        "no_transactions" to ("No transactions found" to "कोई लेनदेन नहीं मिला"),
        "odd_even_menu" to ("Odd Even" to "ऑड ईवन"),
        "offers" to ("Offers" to "ऑफ़र"),
        "ok" to ("OK" to "ठीक है"),
        "open" to ("Open" to "ओपन"),
        "open_label" to ("Open" to "ओपन"),
        "passbook_history" to ("Passbook" to "पासबुक"),
        "place_bet" to ("Place Bet" to "बोली लगाएँ"),
        "please_enter_amount" to ("Please enter an amount" to "कृपया राशि दर्ज करें"),
        "points_label" to ("Points" to "पॉइंट्स"),
        "privacy_policy" to ("Privacy Policy" to "गोपनीयता नीति"),
        "red_bracket_menu" to ("Red Bracket" to "रेड ब्रैकेट"),
        "session" to ("Session" to "सत्र"),
        "share_app" to ("Share App" to "ऐप शेयर करें"),
        "single_digit_menu" to ("Single Digit" to "सिंगल अंक"),
        "single_digit_title" to ("Single Digit" to "सिंगल अंक"),
        "single_pana_menu" to ("Single Pana" to "सिंगल पाना"),
        "sp_dp_tp_menu" to ("SP DP TP" to "एसपी डीपी टीपी"),
        "time_out_message" to ("Betting time is over for this market." to "इस बाज़ार का बोली का समय समाप्त हो गया है।"),
        "to_date" to ("To Date" to "तारीख तक"),
        "transaction_history" to ("Transaction History" to "लेनदेन इतिहास"),
        "transactions" to ("Transactions" to "लेनदेन"),
        "triple_pana_menu" to ("Triple Pana" to "ट्रिपल पाना"),
        "try_date_range" to ("Try another date range" to "कोई और तारीख सीमा चुनें"),
        "type_label" to ("Type" to "प्रकार"),
        "user" to ("User" to "उपयोगकर्ता"),
        "wallet" to ("Wallet" to "वॉलेट"),
        "winning_history" to ("Winning History" to "जीत इतिहास"),
        "withdraw_badge" to ("Withdraw" to "निकासी"),
        "withdraw_fund" to ("Withdraw Fund" to "फंड निकालें"),
        "withdraw_funds" to ("Withdraw Funds" to "फंड निकालें"),
        "withdraw_funds_subtitle" to ("Withdraw money to your account" to "अपने खाते में पैसे निकालें"),
        "withdraw_history" to ("Withdraw History" to "निकासी इतिहास"),
        "withdraw_history_subtitle_menu" to ("Your withdraw requests" to "आपके निकासी अनुरोध"),
        "withdraw_method" to ("Withdraw Method" to "निकासी का तरीका"),
        "withdraw_method_subtitle_menu" to ("UPI ids and bank account" to "यूपीआई आईडी और बैंक खाता"),
        "withdraw_subtitle" to ("All your withdrawals" to "आपकी सभी निकासी"),
        "withdrawal_limit" to ("Withdrawal limit: ₹" to "निकासी सीमा: ₹"),
        "withdrawal_timing" to ("Withdrawal time: 8:00 AM – 11:00 PM" to "निकासी समय: सुबह 8:00 – रात 11:00"),
        "yes" to ("Yes" to "हाँ")
    )
}
