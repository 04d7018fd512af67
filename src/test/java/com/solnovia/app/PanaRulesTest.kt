/*
 * Checks the exported pana lists directly, with no app or stub running. It tests sample members
 * and non-members of each kind and the size of each list. It also checks that the three lists
 * together hold 220 distinct panas, none of which is a rearrangement of another.
 */
package com.solnovia.app

import com.solnovia.app.ui.screens.allPanaNumbers
import com.solnovia.app.ui.screens.validDoublePanaNumbers
import com.solnovia.app.ui.screens.validSinglePanaNumbers
import com.solnovia.app.ui.screens.validTriplePanaNumbers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The pana lists are the game's rules: digits rising with 0 highest, each combination once. */
class PanaRulesTest {
    @Test fun eachKindHoldsItsPanasOnceInRisingOrder() {
        assertTrue(listOf("128", "190", "670").all { it in validSinglePanaNumbers })
        // 821 and 019 break the rising order, while 112 and 777 belong to the double and triple
        // kinds.
        assertFalse(listOf("821", "019", "112", "777").any { it in validSinglePanaNumbers })
        assertTrue(listOf("100", "550", "118").all { it in validDoublePanaNumbers })
        // 001 and 181 break the order, 123 is a single pana and 000 a triple.
        assertFalse(listOf("001", "181", "123", "000").any { it in validDoublePanaNumbers })
        assertTrue("000" in validTriplePanaNumbers && "777" in validTriplePanaNumbers)
        assertFalse("778" in validTriplePanaNumbers)
        // 120 + 90 + 10: every multiset of three digits exactly once
        assertEquals(listOf(120, 90, 10), listOf(validSinglePanaNumbers, validDoublePanaNumbers, validTriplePanaNumbers).map { it.size })
        assertEquals(220, allPanaNumbers.toSet().size)
        assertEquals(220, allPanaNumbers.map { it.toList().sorted() }.toSet().size)
    }
}
