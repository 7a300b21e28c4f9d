/*
 * Drives the real MainActivity under Robolectric with a Compose test rule. Each test opens one
 * learning screen from the menu and checks what it shows and what it writes. The repository is
 * taken from the Koin context that the started app holds, so tests seed and read the same data the
 * UI uses. The open helper waits for the menu, runs the seed block against the repository, then
 * scrolls to and clicks the menu entry. Koin is stopped after each test, and each test instance
 * points stubs.dir at a new temporary folder.
 */
package org.renneza.serbian_trainer

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.renneza.serbian_trainer.dao.PhraseWithExplanations
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** The learning screens, each opened from the menu of a started app, on a phone-sized screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class LearnScreensTest {
    /**
     * Runs while the test instance is built, before the rule launches the activity, so the app
     * reads the new folder on start.
     */
    init {
        // No account from an earlier run restores its memory into these tests.
        System.setProperty("stubs.dir", createTempDirectory().toString())
    }

    /**
     * Launches MainActivity before each test and gives access to both the activity and the Compose
     * tree.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, not a stored value, so it resolves from whatever context is live when called.
     * GlobalContext.get() throws if Koin has not been started yet.
     */
    private val repository get() = GlobalContext.get().get<PhrasesRepository>()

    private fun s(id: Int) = rule.activity.getString(id)

    /**
     * Polls the semantics tree for up to 30 s until some node shows the text, either in full or as
     * a substring when requested. On timeout, waitUntil throws.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(30_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for the menu, prepares the data, then opens the menu entry titled [titleId]. */
    private fun open(titleId: Int, prepare: suspend PhrasesRepository.() -> Unit = {}) {
        // Once the menu shows, the app has started Koin, so the repository can be resolved.
        waitFor(s(R.string.training_phrases_mode))
        // The seed runs blocking on the test thread before the click, so the screen opens on the
        // seeded state.
        runBlocking { repository.prepare() }
        // The entry may lie below the 900dp screen, so the scrollable list is scrolled to it
        // first.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(s(titleId)))
        rule.onNodeWithText(s(titleId)).performClick()
    }

    @Test
    fun learnPhrasesRemembersThenTests() {
        open(R.string.training_phrases_mode) { setPhraseInBulk(1) }
        // Remember pass: copy, "I knew" with its confirmation.
        waitFor(s(R.string.i_knew))
        rule.onNodeWithContentDescription("Copy to clipboard").assertExists()
        // Theme 1 ships audio: the play button hands its asset to the player.
        var played = false
        // The provider runs only when the player is given its data source, so played turns true
        // only if the button reached the player. MediaInfo(400, 0) gives a 400 ms track with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { played = true; ShadowMediaPlayer.MediaInfo(400, 0) }
        rule.onNodeWithContentDescription("Play audio").performClick()
        assertTrue(played)
        rule.onNodeWithText(s(R.string.i_knew)).performClick()
        rule.onNodeWithText(s(R.string.i_knew_konfirmation_title)).assertExists()
        rule.onNodeWithText(s(R.string.i_knew_konfirmation_ok)).performClick()
        // Waits until the confirmed answer reaches the database as exactly one learnt phrase.
        rule.waitUntil(30_000) { runBlocking { repository.learntPhrasesCountFlow.first() } == 1 }
        // Test pass: a wrong translation is checked as wrong, then Next shows.
        waitFor(s(R.string.enter_translation))
        rule.onNodeWithText(s(R.string.miss)).assertExists()
        // A nonsense string that cannot match any translation.
        rule.onNode(hasSetTextAction()).performTextInput("qqq")
        rule.onNodeWithContentDescription(s(R.string.check)).performClick()
        waitFor(s(R.string.is_invalid_translate))
        rule.onNodeWithText(s(R.string.next)).assertExists()
    }

    @Test
    fun learnPhrasesAsksForASubscriptionOnceTheFreePhrasesAreLearnt() {
        open(R.string.training_phrases_mode) {
            // A bulk of 25, with every phrase offered then marked valid, leaves the free phrases
            // used up when the screen opens.
            setPhraseInBulk(25)
            getPhrasesToLearn().forEach { setValid(it.phraseEntity.themeId, it.phraseEntity.id) }
        }
        waitFor(s(R.string.learnt_all_free_phrases))
        rule.onNodeWithText(s(R.string.do_subscribe)).assertExists()
        // The toolbar has counted the free phrases down to none.
        rule.onNodeWithText(rule.activity.getString(R.string.please_subscribe, 0, "")).assertExists()
        // Only a test's own call sets the subscription; the learn screen then comes back.
        GlobalContext.get().get<SubscriptionAdapter>().hasSubscriptionFlow.value = true
        waitFor(s(R.string.i_knew))
    }

    @Test
    fun learntPhraseOpensItsDetailsWhoseWordsOpenTheWordDialog() {
        // Assigned inside the seed block, which open runs before the first read below.
        lateinit var phrase: PhraseWithExplanations
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every player the app creates, so the final check can see all of them.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        open(R.string.list_learnt_phrases) {
            // A phrase with explanations, so its details contain word rows to click.
            phrase = getPhrasesToLearn().first { it.explanationEntities.isNotEmpty() }
            setValid(phrase.phraseEntity.themeId, phrase.phraseEntity.id)
        }
        waitFor(phrase.phraseEntity.phrase)
        rule.onNodeWithText(phrase.phraseEntity.phrase).performClick()
        val explanation = phrase.explanationEntities.first()
        // The details show each explained word as "word (pronunciation)".
        val title = "${explanation.word} (${explanation.pronunciation})"
        waitFor(title, substring = true)
        rule.onNodeWithText(s(R.string.remember_translation)).assertExists()
        rule.onNodeWithText(title, substring = true).performClick()
        waitFor(s(R.string.ok))
        rule.onNodeWithText(s(R.string.pronunciation)).assertExists()
        // Leaving the details releases the audio player that the phrase's track gave it.
        rule.onNodeWithText(s(R.string.ok)).performClick()
        // Going back leaves the details screen.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(s(R.string.remember_translation))).fetchSemanticsNodes().isEmpty() }
        // The non-empty check keeps the all-check from passing on an empty list. A player in state
        // END has been released.
        assertTrue(players.isNotEmpty() && players.all { it.state == ShadowMediaPlayer.State.END })
    }

    @Test
    fun repeatWordsShowsTheAnswerAndThePhrasesWithTheWord() {
        open(R.string.repeat_mode)
        // Choosing that the word is unknown answers it as wrong.
        waitFor(s(R.string.dontKnowWord))
        rule.onNodeWithText(s(R.string.dontKnowWord)).performClick()
        waitFor(s(R.string.is_invalid_translate))
        rule.onNodeWithText(s(R.string.next)).assertExists()
        // getRandomForgottenWord must return the word that was just failed, which holds while it
        // is the only word answered wrongly. Its first example phrase must then appear on screen.
        val phrase = runBlocking {
            repository.getPhrasesWithWord(repository.getRandomForgottenWord()!!.wordFirstForm).first()
        }
        waitFor(phrase.phrase)
        // Clicking an example phrase opens its details.
        rule.onNodeWithText(phrase.phrase).performClick()
        waitFor(s(R.string.remember_translation))
    }

    @Test
    fun learntWordOpensTheWordDialog() {
        lateinit var word: String
        open(R.string.list_learnt_words) {
            // A word not yet in memory, answered with its own first form, becomes the only learnt
            // word.
            word = getRandomNotInMemoryWord()!!.wordFirstForm
            setAnswerForWord(word, word)
        }
        waitFor(word)
        rule.onNodeWithText(word).performClick()
        waitFor(s(R.string.ok))
        rule.onNodeWithText(s(R.string.base_form)).assertExists()
        rule.onNodeWithText(s(R.string.ok)).performClick()
        // Waits until the dialog's OK button is gone, meaning the dialog has closed.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(s(R.string.ok))).fetchSemanticsNodes().isEmpty() }
    }
}
