/*
 * With no saved session, MainActivity first shows the splash logo and, within 10 s, hands over to
 * the registration screen showing Create Account, after which the logo is gone.
 */
package com.solnovia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashHandsOverToRegisterForNewUser() {
        rule.onNodeWithContentDescription("Logo").assertExists()
        // Polls the semantics tree because the splash hands over only after a delay.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Create Account").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Logo").assertDoesNotExist()
    }
}
