/*
 * Robolectric tests of the app start: the compose rule launches MainActivity, and each test waits
 * for UI text before checking the PhrasesRepository taken from the global Koin context that the
 * start registered. stopKoin after every test clears that context so the next launch can start
 * Koin again.
 */
package org.renneza.serbian_trainer

import android.app.ActivityManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The start: App builds the database and Koin, MainActivity loads the data and opens the menu. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 30 seconds until some node's text equals text exactly, and fails with a
     * timeout if none does.
     */
    private fun waitFor(text: String) = rule.waitUntil(30_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startLoadsAllThemesAndOpensTheMenu() {
        val repository = GlobalContext.get().get<PhrasesRepository>()
        // Waiting for the formatted count means the load has finished before the repository flows
        // are read.
        waitFor(rule.activity.getString(R.string.all_phrases_count_format, 38))
        assertEquals(38, runBlocking { repository.allPhrasesCountFlow.first() })
        assertTrue(runBlocking { repository.allWordsCountFlow.first() } > 0)
        assertEquals(0, runBlocking { repository.learntPhrasesCountFlow.first() })
        // A second start loads the same data again without error.
        runBlocking { repository.prepareDatabase() }
        // The count is still 38 after the second prepareDatabase, so loading again adds no
        // duplicate phrases.
        assertEquals(38, runBlocking { repository.allPhrasesCountFlow.first() })
    }

    @Test
    fun processMissingFromTheListIsTakenForTheMainOne() {
        // The process list lacks this pid: App still builds the database and Koin.
        stopKoin()
        val app = rule.activity.application
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        // onCreate runs again on the same application after stopKoin, with the process list
        // emptied through the ActivityManager shadow.
        app.onCreate()
        assertNotNull(GlobalContext.getOrNull())
    }

    @Config(qualifiers = "ru")
    @Test
    fun russianLocaleShowsRussianStrings() {
        // The qualifier selects ru resources, and the phrases_divider node is then found through
        // the same localized string.
        waitFor("Фразы")
        rule.onNodeWithText(rule.activity.getString(R.string.phrases_divider)).assertExists()
    }
}
