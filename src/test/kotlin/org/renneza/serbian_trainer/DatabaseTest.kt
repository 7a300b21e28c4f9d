/*
 * Checks the phrase repository against an in-memory Room database. The database is wired to the
 * real adapters, the phrase loader and the app's raw JSON and form files. Each test first calls
 * prepareDatabase to fill the empty database. Expected values are worked out separately by parsing
 * the same raw resources, so the assertions follow the shipped data rather than fixed numbers.
 * JUnit builds a new instance for each test method, so each test gets its own database and scope,
 * and tearDown releases them.
 */
package org.renneza.serbian_trainer

import android.app.Application
import androidx.paging.PagingSource
import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renneza.serbian_trainer.dao.FLDatabase
import org.renneza.serbian_trainer.data.AnswerResult
import org.renneza.serbian_trainer.data.BackupAdapter
import org.renneza.serbian_trainer.data.PhrasesLoader
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The data layer on a fresh database, loaded from the shipped raw data through PhrasesRepository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob stops one failing child from cancelling the whole scope, which the backup
     * adapter and the repository share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The database lives only in memory, so each test instance starts with empty tables and
     * nothing carries over to the next test.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, FLDatabase::class.java).build()
    /**
     * The repository uses the DAOs of db, so the direct DAO queries below see what the repository
     * wrote.
     */
    private val repository = PhrasesRepository(
        BackupAdapter(app, scope), SubscriptionAdapter(app), PhrasesLoader(app),
        db.themesDao(), db.phrasesDao(), db.wordsDao(), db.phrasesMemoryDao(), db.wordsMemoryDao(),
        scope,
    )
    /**
     * Only the length of this list and each file's array length are used. Its first file, base, is
     * the theme the tests address as id 1.
     */
    private val themes = listOf(R.raw.base, R.raw.shopping, R.raw.kafe, R.raw.hotel, R.raw.entertainment, R.raw.banking)
    /**
     * Each non-blank line is split on '|'. Index 0 is the form and index 1 is its first form.
     * Index 3 is compared with the word's translationRu. For example, the line a|b|c|d gives [a,
     * b, c, d].
     */
    private val forms = listOf(R.raw.base_forms, R.raw.shopping_forms, R.raw.kafe_forms, R.raw.hotel_forms, R.raw.entertainment_forms, R.raw.banking_forms)
        .flatMap { raw(it).lines().filter(String::isNotBlank) }.map { it.split("|") }
    /**
     * The array index starts at 0 while phrase ids start at 1, so base[0] is phrase 1 and
     * base[length - 1] is the last phrase id.
     */
    private val base = JSONArray(raw(R.raw.base))

    private fun raw(id: Int) = app.resources.openRawResource(id).reader().use { it.readText() }

    /**
     * Loads one refresh page of at most 500 rows, starting with no key. The cast expects a Page
     * result.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.rows() =
        (load(PagingSource.LoadParams.Refresh(null, 500, false)) as PagingSource.LoadResult.Page).data

    @After
    fun tearDown() {
        // The scope is cancelled before the database closes, so coroutines stop before their
        // database goes away.
        scope.cancel()
        db.close()
    }

    @Test
    fun loadsShippedDataAndLooksItUp() = runBlocking {
        repository.prepareDatabase()
        // The phrase count must equal the summed array lengths of all the theme files.
        assertEquals(themes.sumOf { JSONArray(raw(it)).length() }, repository.allPhrasesCountFlow.first())
        // Words are counted by distinct first form. For example, the lines x|a and y|a add only
        // one word.
        assertEquals(forms.map { it[1] }.distinct().size, repository.allWordsCountFlow.first())
        assertEquals(themes.size, repository.themesInOrderFlow.first().size)

        val first = base.getJSONObject(0)
        // Arguments are the theme id, then the phrase id. Phrase 1 of theme 1 must match base[0].
        val phrase = repository.getPhrase(1, 1)!!
        assertEquals(first.getString("phrase"), phrase.phraseEntity.phrase)
        assertEquals(first.getJSONObject("translation").getString("en"), phrase.phraseEntity.translationEn)
        assertEquals(first.getJSONArray("explanations").length(), phrase.explanationEntities.size)
        assertEquals("Common", phrase.themeEntity.nameEng)
        // Neighbours go by id within the theme: the next of 1 is 2, and the previous of the last
        // id, base.length, is base.length - 1.
        assertEquals(2, repository.getNextPhrase(1, 1)!!.phraseEntity.id)
        assertEquals(base.length() - 1, repository.getPrevPhrase(1, base.length())!!.phraseEntity.id)
        // Error paths: unknown ids, and the neighbours past a theme's ends.
        assertNull(repository.getPhrase(1, base.length() + 1))
        assertNull(repository.getPhrase(99, 1))
        assertNull(repository.getPrevPhrase(1, 1))
        assertNull(repository.getNextPhrase(1, base.length()))

        // A form leads to its first form's entry and to the phrases holding any of its forms.
        val (form, firstForm) = forms.first { it[0] != it[1] }
        // The last line with that first form is used, so when several lines share it, the expected
        // translation comes from the last of them.
        assertEquals(forms.last { it[1] == firstForm }[3], repository.getWord(firstForm)!!.translationRu)
        val examples = repository.getPhrasesWithWord(form)
        assertTrue(examples.any { it.phrase.contains(form, ignoreCase = true) })
        // Looking up by a form or by its first form gives the same list, in the same order.
        assertEquals(examples, repository.getPhrasesWithWord(firstForm))
        assertNull(repository.getWord("no-such-word"))
        val word = first.getJSONArray("explanations").getJSONObject(0).getString("word")
        // A word taken from the first phrase's explanations must lead back to at least one
        // explanation.
        assertTrue(repository.getExplanationsWithWord(word).isNotEmpty())

        // The second start loads the same data into the same database again.
        repository.prepareDatabase()
        // The count is unchanged, so a second load does not duplicate phrases.
        assertEquals(themes.sumOf { JSONArray(raw(it)).length() }, repository.allPhrasesCountFlow.first())
    }

    @Test
    fun learnsAnswersAndListsLearnt() = runBlocking {
        repository.prepareDatabase()
        // Nothing learnt: the first five phrases of the first theme.
        assertEquals((1..5).map { 1 to it }, repository.getPhrasesToLearn().map { it.phraseEntity.themeId to it.phraseEntity.id })

        // Answering with the exact shipped phrase text counts as Valid.
        assertEquals(AnswerResult.Valid, repository.setAnswerForPhrase(1, 1, base.getJSONObject(0).getString("phrase")))
        assertEquals(AnswerResult.Invalid, repository.setAnswerForPhrase(1, 2, "x"))
        // setValid marks phrase 3 as valid without an answer.
        repository.setValid(1, 3)
        // The count is 2: phrases 1 and 3. The wrong answer to phrase 2 is not counted.
        assertEquals(2, repository.learntPhrasesCountFlow.first())
        // The learnt list holds every answered phrase, the count only the valid ones.
        assertEquals(setOf(1, 2, 3), db.phrasesDao().getLearntPhrases().rows().map { it.id }.toSet())
        // Four new phrases, then one learnt phrase for review.
        val next = repository.getPhrasesToLearn().map { it.phraseEntity }
        // Ids 4 to 7 are the next unanswered phrases of theme 1.
        assertEquals(listOf(4, 5, 6, 7), next.take(4).map { it.id })
        // The review slot picks one of the valid phrases, never phrase 2, which was answered
        // wrongly.
        assertTrue(next[4].id in setOf(1, 3))

        // Learning follows the enabled themes only.
        repository.changeThemeEnabledState(1, false)
        // After theme 1 is disabled, no phrase from it is offered.
        assertTrue(repository.getPhrasesToLearn().all { it.phraseEntity.themeId != 1 })

        val (form, firstForm) = forms.first { it[0] != it[1] }
        // other is a word whose first form differs from firstForm.
        val other = forms.first { it[1] != firstForm }[1]
        // Answering a word with one of its forms counts as Valid.
        assertEquals(AnswerResult.Valid, repository.setAnswerForWord(firstForm, form))
        assertEquals(AnswerResult.Invalid, repository.setAnswerForWord(other, "x"))
        // Only the correctly answered word is listed as learnt.
        assertEquals(listOf(firstForm), db.wordsDao().getLearntWords().rows().map { it.wordFirstForm })
        assertEquals(firstForm, db.wordsDao().getRandomLearntWord().wordFirstForm)
        assertEquals(1, repository.learntWordsCountFlow.first())
        // The wrongly answered word becomes the forgotten one.
        assertEquals(other, repository.getRandomForgottenWord()!!.wordFirstForm)
        // A word not yet in memory excludes both answered words.
        assertTrue(repository.getRandomNotInMemoryWord()!!.wordFirstForm !in setOf(firstForm, other))

        // Reloading keeps what was learnt and the themes' choices.
        repository.prepareDatabase()
        // The learnt count is still 2 after the reload.
        assertEquals(2, repository.learntPhrasesCountFlow.first())
        // Theme 1 stays disabled after the reload.
        assertEquals(false, repository.themesInOrderFlow.first().first { it.id == 1 }.enabled)
    }
}
