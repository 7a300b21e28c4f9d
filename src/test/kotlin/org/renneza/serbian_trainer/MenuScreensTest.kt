/*
 * Drives the started MainActivity through its menu, toolbar, settings and themes screens. It
 * checks the UI as well as effects outside it: started intents, shared preferences and stored
 * repository state. The repository is resolved from the app's Koin context, Koin is stopped after
 * each test, and each test instance gets its own stubs.dir. Writes that view models post are read
 * back through storedThemes, which drains the main looper before it queries.
 */
package org.renneza.serbian_trainer

import android.content.Context
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The menu, toolbar, settings and themes screens of a started app, on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class MenuScreensTest {
    /**
     * Set while the instance is built, before the rule launches the activity.
     */
    init {
        // No account from an earlier run signs these tests in.
        System.setProperty("stubs.dir", createTempDirectory().toString())
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = stopKoin()

    private val repository get() = GlobalContext.get().get<PhrasesRepository>()

    /**
     * Formats the string resource with args, as the UI does for counted labels.
     */
    private fun s(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * The translation-language label marks that the menu has rendered.
     */
    private fun waitForMenu() = rule.waitUntil(30_000) {
        rule.onAllNodes(hasText(s(R.string.translation_language))).fetchSemanticsNodes().isNotEmpty()
    }

    /** The stored themes, once the main looper has run the view model's pending writes. */
    private fun storedThemes() = runBlocking {
        shadowOf(Looper.getMainLooper()).idle()
        repository.themesInOrderFlow.first()
    }

    @Test
    fun menuShowsCountsAndSupportCardsOpenWhatTheyShow() {
        waitForMenu()
        val all = runBlocking { repository.allPhrasesCountFlow.first() }
        // The menu label must show the phrase count formatted from the repository's own count.
        rule.onNodeWithText(s(R.string.all_phrases_count_format, all)).assertExists()
        val link = "https://drive.google.com/file/d/FILE_ID/view?usp=sharing"
        // Each support card is scrolled into view and clicked. It must start an activity whose
        // data is the expected URI.
        for ((shown, opened) in listOf("developer@mail.example" to "mailto:developer@mail.example", s(R.string.link) to link)) {
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(shown))
            rule.onNodeWithText(shown).performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass checks only its
            // own click.
            assertEquals(opened, shadowOf(rule.activity).nextStartedActivity.dataString)
        }
    }

    @Test
    fun languageFlagStoresTheChoiceAndRestartsMainActivity() {
        waitForMenu()
        rule.onNodeWithContentDescription("Russian translation").performClick()
        val prefs = rule.activity.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
        // The choice is stored as "ru" under key lang in LanguagePrefs.
        assertEquals("ru", prefs.getString("lang", null))
        // The activity starts a new MainActivity and finishes itself.
        assertEquals(MainActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun toolbarOpensSettingsWhereBulkSizeIsChosen() {
        waitForMenu()
        // With no account signed in, the toolbar shows this label, and clicking it opens settings.
        rule.onNodeWithText(s(R.string.unauthorized_user)).performClick()
        rule.onNodeWithText("10").performClick()
        // Lets the click's write finish before the stored bulk size is read.
        rule.waitForIdle()
        assertEquals(10, runBlocking { repository.phrasesInBulkFlow.first() })
        rule.onNodeWithText(s(R.string.go_back)).performClick()
        rule.onNodeWithText(s(R.string.translation_language)).assertExists()
    }

    @Test
    fun themesAreDisabledAndReorderedByLongPressDrag() {
        waitForMenu()
        rule.onNodeWithContentDescription("Theme settings").performClick()
        // Captures the stored order before any change, for comparison after the drag.
        val themes = storedThemes()
        rule.waitUntil(10_000) { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        // Clicking the first toggle disables the theme stored first.
        rule.waitUntil(10_000) { !storedThemes()[0].enabled }
        // The long press waits on the main clock, so the clock is moved between press and drag.
        val row = rule.onNodeWithText(themes[0].nameEng)
        // Touches down at the row's centre, so the first theme's row is the one pressed.
        row.performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(1_000)
        row.performTouchInput {
            // Ten moves of a quarter row height each drag the row 2.5 rows down before release.
            repeat(10) { moveBy(Offset(0f, height / 4f)) }
            up()
        }
        // The first two stored themes must have swapped ids.
        rule.waitUntil(10_000) { storedThemes().take(2).map { it.id } == listOf(themes[1].id, themes[0].id) }
        // The disabled state moves with the theme, which is now second.
        assertFalse(storedThemes()[1].enabled)
        // Closing the themes screen returns to the menu.
        rule.onNodeWithText(s(R.string.close)).performClick()
        rule.onNodeWithText(s(R.string.translation_language)).assertExists()
    }
}
