package com.solnovia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (surefire leaves it out of the normal run): starts the API stand-in and
 * MainActivity under Robolectric, prints what the splash and then the next screen show, and saves a
 * PNG of each to target/screenshots/.
 *   mvn -q test -Dtest=ShowFirstScreen
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowFirstScreen {
    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun show() {
        show("first-screen")
        composeRule.waitUntil(10_000) { // the splash hands over after 1.5 s
            composeRule.onAllNodesWithContentDescription("Logo").fetchSemanticsNodes().isEmpty()
        }
        show("next-screen")
    }

    private fun show(name: String) {
        composeRule.waitForIdle()
        println("=== $name: texts, fields and icons, top to bottom ===")
        composeRule.onAllNodes(isRoot().not(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.positionInRoot.x >= 0f }
            .sortedWith(compareBy({ (it.boundsInRoot.center.y / 24).toInt() }, { it.boundsInRoot.left }))
            .forEach { node ->
                val c = node.config
                listOfNotNull(
                    c.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }?.let { "text: $it" },
                    c.getOrNull(SemanticsProperties.EditableText)?.text?.let { "field: '$it'" },
                    c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "icon: $it" }
                ).forEach { println("  $it") }
            }
        val view = composeRule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${file.absolutePath} ===")
    }
}
