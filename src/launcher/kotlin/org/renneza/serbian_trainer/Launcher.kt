package org.renneza.serbian_trainer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.renneza.serbian_trainer.stubs.installSignInStandIn

/**
 * The start: runs the real App and MainActivity under Robolectric, the app's host on this machine,
 * and takes one typed command a line on standard input. It does the host's part only: it starts the
 * activities that the app starts for itself and prints the intents meant for other apps.
 */
fun main() {
    val result = JUnitCore.runClasses(Launcher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @Test
    fun run() {
        installSignInStandIn(RuntimeEnvironment.getApplication())
        // The host plays any track: it reports a short one as ready at once.
        ShadowMediaPlayer.setMediaInfoProvider { println("playing audio"); ShadowMediaPlayer.MediaInfo(400, 0) }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        hostStep()
        println(HELP)
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            println("> $line")
            try {
                when (command) {
                    "screen" -> printScreen()
                    "tap" -> find(argument).performTouchInput { click() }
                    "check" -> checkBoxInRow(argument).performClick()
                    "type" -> compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(argument)
                    "back" -> Espresso.pressBackUnconditionally()
                    "drag" -> drag(argument.substringBefore(" to "), argument.substringAfter(" to "))
                    "shot" -> screenshot(argument.ifEmpty { "screen.png" })
                    "idle" -> compose.waitForIdle()
                    "wait" -> compose.waitUntil(30_000) { matches(argument).isNotEmpty() }
                    "quit" -> break
                    else -> println(HELP)
                }
                hostStep()
                if (command != "screen") println("ok")
            } catch (e: Throwable) {
                println("error: ${e.message?.lineSequence()?.firstOrNull() ?: e}")
            }
        }
        scenario?.close()
    }

    /** Idles the app, then starts the activities it started for itself and prints other intents. */
    private fun hostStep() {
        // Room and the loader work on background threads: give them a moment, then idle again.
        repeat(3) { compose.waitForIdle(); Thread.sleep(150) }
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent: Intent = application.nextStartedActivity ?: break
            if (intent.component?.className == MainActivity::class.java.name) {
                scenario?.close()
                scenario = ActivityScenario.launch(intent)
                compose.waitForIdle()
            } else {
                println("intent for another app: action=${intent.action} data=${intent.data} type=${intent.type} extras=${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}")
            }
        }
    }

    private fun matches(text: String): List<SemanticsNode> =
        compose.onAllNodes(hasText(text) or hasContentDescription(text), useUnmergedTree = true).fetchSemanticsNodes()
            .ifEmpty {
                compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true), useUnmergedTree = true)
                    .fetchSemanticsNodes()
            }

    private fun find(text: String): SemanticsNodeInteraction {
        // A row of a lazy list exists only once it is scrolled into view.
        if (matches(text).isEmpty()) {
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach {
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[it].performScrollToNode(hasText(text, substring = true) or hasContentDescription(text, substring = true)) }
            }
        }
        val exact = compose.onAllNodes(hasText(text) or hasContentDescription(text), useUnmergedTree = true)
        if (exact.fetchSemanticsNodes().isNotEmpty()) return exact[0]
        val partial = compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true), useUnmergedTree = true)
        if (partial.fetchSemanticsNodes().isEmpty()) throw NoSuchElementException("nothing shows \"$text\"")
        return partial[0]
    }

    /** The check box (the toggleable node) in the row that shows [text]: the one level with its text. */
    private fun checkBoxInRow(text: String): SemanticsNodeInteraction {
        val y = find(text).fetchSemanticsNode().boundsInRoot.center.y
        val boxes = compose.onAllNodes(isToggleable(), useUnmergedTree = true)
        val index = boxes.fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }
        if (index < 0) throw NoSuchElementException("no check box in the row showing \"$text\"")
        return boxes[index]
    }

    /** Long-presses the row showing [from] and drags it onto the row showing [to]. */
    private fun drag(from: String, to: String) {
        val row = find(from)
        val distance = find(to).fetchSemanticsNode().boundsInRoot.center.y - row.fetchSemanticsNode().boundsInRoot.center.y
        row.performTouchInput { down(center) }
        // The long press is timed on the app's clock, not on the touch events' one.
        compose.mainClock.advanceTimeBy(1_000)
        row.performTouchInput {
            // A little past the other row's centre, so that the two swap.
            repeat(15) { moveBy(Offset(0f, distance / 10f)) }
            up()
        }
    }

    private fun screenshot(path: String) {
        scenario?.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("saved ${File(path).absolutePath}")
    }

    private fun printScreen() {
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printNode(it) }
    }

    private fun printNode(node: SemanticsNode) {
        val config = node.config
        config.getOrNull(SemanticsProperties.EditableText)?.let { println("[field] $it") }
        config.getOrNull(SemanticsProperties.ToggleableState)?.let { println(if (it == ToggleableState.On) "[x]" else "[ ]") }
        config.getOrNull(SemanticsProperties.Text)?.forEach { println(it) }
        config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
        node.children.forEach { printNode(it) }
    }

    companion object {
        const val HELP = "commands: screen | tap TEXT | check TEXT | type TEXT | back | drag TEXT to TEXT | shot FILE.png | idle | wait TEXT | quit"
    }
}
