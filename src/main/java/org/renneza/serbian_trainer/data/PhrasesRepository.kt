/*
 * Stores the trainer's phrases, words, themes and learning memory in DAOs, and keeps a backup copy
 * of that memory in step with them. prepareDatabase loads themes, phrases, explanations and word
 * forms from raw resources into the DAOs, then restoreMemory copies any backed-up memory in and
 * emits invalidateEvent. The answer-checking and marking methods normalise the text, record a
 * valid or invalid mark in the memory DAOs and then call storeMemory, which pushes a snapshot of
 * both memories to the backup. Theme toggles, reordering and batch-size changes emit
 * invalidateEvent so that collectors can reload, and the batch size in phrasesInBulk is shared
 * with getPhrasesToLearn.
 */
package org.renneza.serbian_trainer.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.PhraseWithExplanations
import org.renneza.serbian_trainer.dao.PhrasesDao
import org.renneza.serbian_trainer.dao.PhrasesMemoryDao
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.ThemesDao
import org.renneza.serbian_trainer.dao.WordEntity
import org.renneza.serbian_trainer.dao.WordsDao
import org.renneza.serbian_trainer.dao.WordsMemoryDao

class PhrasesRepository(
	private val backupAdapter: BackupAdapter,
	val subscriptionAdapter: SubscriptionAdapter,
	private val phrasesLoader: PhrasesLoader,
	private val themesDao: ThemesDao,
	private val phrasesDao: PhrasesDao,
	private val wordsDao: WordsDao,
	private val phrasesMemoryDao: PhrasesMemoryDao,
	private val wordsMemoryDao: WordsMemoryDao,
	private val coroutineScope: CoroutineScope,
) {

	/**
	 * Target size of one learning batch in getPhrasesToLearn; it starts at 5, is changed only by
	 * setPhraseInBulk and is exposed read-only through phrasesInBulkFlow.
	 */
	private var phrasesInBulk = MutableStateFlow(5)
	/**
	 * Created with no replay, so only collectors that are active when an emit happens receive the
	 * signal.
	 */
	val invalidateEvent: MutableSharedFlow<Unit> = MutableSharedFlow()
	/**
	 * Each access to these getter properties calls the DAO again and returns a new Flow.
	 */
	val learntPhrasesCountFlow: Flow<Int>
		get() = phrasesMemoryDao.getLearntPhrasesCountFlow()

	val allPhrasesCountFlow: Flow<Int>
		get() = phrasesDao.getAllPhrasesFlow()

	val allWordsCountFlow: Flow<Int>
		get() = wordsDao.getAllWordsCountFlow()

	val learntWordsCountFlow: Flow<Int>
		get() = wordsMemoryDao.getLearntWordsCountFlow()

	// Number of phrases still available without a subscription
	val freePhrasesCountFlow: Flow<Int> = FreePhrasesMapFlow(learntPhrasesCountFlow, this)

	/**
	 * Each access builds a new Pager with pages of 20, and the lambda creates a fresh paging
	 * source whenever the previous one is invalidated.
	 */
	val learntPhrasesFlow: Flow<PagingData<PhraseEntity>>
		get() =
			Pager(
				config = PagingConfig(pageSize = 20),
			) {
				phrasesDao.getLearntPhrases()
			}.flow

	val learntWordsFlow: Flow<PagingData<WordEntity>>
		get() = Pager(config = PagingConfig(pageSize = 20)) {
			wordsDao.getLearntWords()
		}.flow

	val themesInOrderFlow: Flow<List<ThemeEntity>>
		get() = themesDao.getThemesInOrderFlow()

	val phrasesInBulkFlow: Flow<Int>
		get() = phrasesInBulk

	/**
	 * collectLatest cancels the handler still running for an earlier value when a newer backup or
	 * subscription value arrives.
	 */
	init {
		coroutineScope.launch {
			backupAdapter.invalidateEvent.collectLatest { restoreMemoryStep(it) }
		}

		coroutineScope.launch {
			subscriptionAdapter.hasSubscriptionFlow.collectLatest { invalidateEventStep(it) }
		}
	}

	suspend fun prepareDatabase() {
		// The six themes are hard-coded with ids 1 to 6, each paired with its own raw phrase
		// resource.
		val list = listOf(
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(1, "База", "Common", true, 0),
				R.raw.base,
			),
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(2, "Покупки", "Shopping", true, 1),
				R.raw.shopping,
			),
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(3, "Кафе и рестораны", "Cafes and restaurants", true, 2),
				R.raw.kafe,
			),
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(4, "Размещение в отеле", "Hotel accommodation", true, 3),
				R.raw.hotel,
			),
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(5, "Развлечения", "Entertainment", true, 4),
				R.raw.entertainment,
			),
			this.phrasesLoader.loadPhrasesForTheme(
				ThemeEntity(6, "Банковские операции", "Banking operations", true, 5),
				R.raw.banking,
			),
		)

		// Each loader call returns records that carry a theme, a phrase and that phrase's
		// explanations, so the per-theme lists are merged before they are split by kind.
		val dataList = list.flatten()

		// Every record repeats its theme, so distinctBy keeps only the first copy of each id,
		// which leaves six themes.
		val themesData =
			dataList
				.map { it.themeEntity }
				.distinctBy { it.id }
		val phrasesData = dataList.map { it.phraseEntity }
		val explanationsData = dataList.flatMap { it.explanationEntities }

		// Phrases and explanations are wiped and reloaded, but themes are not deleted, so theme
		// rows go through insertOrIgnoreThemes and then updateNames instead.
		this.phrasesDao.deleteAllPhrases()
		this.phrasesDao.deleteAllExplanations()

		this.themesDao.insertOrIgnoreThemes(themesData)
		this.themesDao.updateNames(themesData)
		this.phrasesDao.insertOrReplacePhrases(phrasesData)
		this.phrasesDao.insertOrReplaceExplanations(explanationsData)

		val wordForms =
			listOf(
				this.phrasesLoader.loadWords(R.raw.base_forms),
				this.phrasesLoader.loadWords(R.raw.shopping_forms),
				this.phrasesLoader.loadWords(R.raw.kafe_forms),
				this.phrasesLoader.loadWords(R.raw.hotel_forms),
				this.phrasesLoader.loadWords(R.raw.entertainment_forms),
				this.phrasesLoader.loadWords(R.raw.banking_forms),
			)

		// The word forms are inserted without clearing the word tables first.
		this.wordsDao.insertWords(wordForms.flatMap { it.words })
		this.wordsDao.insertRelations(wordForms.flatMap { it.relations })

		// restoreMemory only launches a coroutine, so prepareDatabase returns before the backup
		// has been applied.
		restoreMemory()
	}

	/**
	 * An empty backup list leaves the matching local memory untouched, so an empty backup never
	 * wipes stored progress; invalidateEvent is emitted in every case.
	 */
	internal fun restoreMemory() {
		this.coroutineScope.launch {
			val (phrases, words) = this@PhrasesRepository.backupAdapter.restoreMemory()
			phrases.takeIf { it.isNotEmpty() }?.let { restoredPhrases ->
				phrasesMemoryDao.deleteMemory()
				phrasesMemoryDao.insertMemory(restoredPhrases)
			}

			words.takeIf { it.isNotEmpty() }?.let { restoredWords ->
				wordsMemoryDao.deleteMemory()
				wordsMemoryDao.insertMemory(restoredWords)
			}

			this@PhrasesRepository.invalidateEvent.emit(Unit)
		}
	}

	/**
	 * Runs as a separate job that reads both memories at that moment, and callers do not wait for
	 * the backup write.
	 */
	private fun storeMemory() {
		this.coroutineScope.launch {
			val phrases = this@PhrasesRepository.phrasesMemoryDao.getAllMemory()
			val words = this@PhrasesRepository.wordsMemoryDao.getAllMemory()

			this@PhrasesRepository.backupAdapter.storeMemory(phrases, words)
		}
	}

	suspend fun getWord(word: String): WordEntity? {
		return this.wordsDao.getWord(word)
	}

	suspend fun getExplanationsWithWord(word: String): List<ExplanationEntity> {
		return this.wordsDao.getExplanationsWithWord(word)
	}

	suspend fun getPhrasesWithWord(word: String): List<PhraseEntity> {
		// Phrases with the same text are collapsed, and the first one found is kept.
		return this.wordsDao.getPhrasesWithWord(word).distinctBy { it.phrase }
	}

	/**
	 * With a batch size of 5 and one learnt phrase returned, 4 phrases not yet in memory are
	 * fetched and the learnt one is appended last, giving 5; with none learnt, 5 new phrases are
	 * fetched.
	 */
	suspend fun getPhrasesToLearn(): List<PhraseWithExplanations> {
		if (isRequiredSubscription()) {
			throw SubscriptionRequiredException()
		}
		val phrasesToLearn = mutableListOf<PhraseWithExplanations>()
		val validPhrases = this.phrasesMemoryDao.getRandomLearntPhrasesWithExplanations(1)
		val notInMemoryCount = this.phrasesInBulk.value - validPhrases.size
		val notInMemoryPhrases =
			this.phrasesDao.getPhrasesExceptMemoryWithExplanations(notInMemoryCount)
		phrasesToLearn.addAll(notInMemoryPhrases)
		if (validPhrases.isNotEmpty()) {
			phrasesToLearn.add(validPhrases[Random.nextInt(validPhrases.size)])
		}

		return phrasesToLearn
	}

	/**
	 * Example: 20 free phrases and 20 learnt give 0 available, so the check returns true; a
	 * subscriber always gets false. Only the first value of each flow is read.
	 */
	suspend fun isRequiredSubscription(): Boolean {
		if (!this.subscriptionAdapter.hasSubscriptionFlow.first()) {
			val freePhrasesCount = this.subscriptionAdapter.freePhrasesAvailable
			val learntPhrasesCount = this.phrasesMemoryDao.getLearntPhrasesCountFlow().first()

			val freePhrasesAvailable = freePhrasesCount - learntPhrasesCount
			return freePhrasesAvailable <= 0
		}

		return false
	}

	suspend fun setAnswerForWord(
		wordFirstForm: String,
		answerText: String,
	): AnswerResult {
		// The typed answer and each candidate form go through the same pipeline (lowercase, trim,
		// strip punctuation, replace ё), so case, outer spaces and punctuation never decide the
		// result.
		val relatedWords = this.wordsDao.getWordsRelated(wordFirstForm)
		val normalizedOriginal =
			answerText
				.lowercase()
				.trim()
				.removePunctuation()
				.normalizeRussianCharacters()

		val validationAnswer =
			wordFirstForm
				.lowercase()
				.trim()
				.removePunctuation()
				.normalizeRussianCharacters()

		if (validationAnswer == normalizedOriginal) {
			this.wordsMemoryDao.setValidId(wordFirstForm)
			storeMemory()
			return AnswerResult.Valid
		}

		val anyMatch =
			relatedWords.any { relatedWord ->
				val normalizedRelated =
					relatedWord.word
						.lowercase()
						.trim()
						.removePunctuation()
						.normalizeRussianCharacters()
				normalizedRelated == normalizedOriginal
			}

		if (anyMatch) {
			this.wordsMemoryDao.setValidId(wordFirstForm)
			storeMemory()
			return AnswerResult.Valid
		}

		this.wordsMemoryDao.setInvalidId(wordFirstForm)
		storeMemory()
		return AnswerResult.Invalid
	}

	suspend fun setAnswerForPhrase(
		themeId: Int,
		phraseId: Int,
		answerText: String,
	): AnswerResult {
		// The typed answer is normalised once here, and each stored variant is normalised the same
		// way below.
		val normalizedAnswer =
			answerText
				.lowercase()
				.trim()
				.removePunctuation()
				.normalizeRussianCharacters()

		// Both the phrase text and phrase2 are accepted answers; null variants are dropped, and if
		// no phrase is found the list is empty, so the answer is marked invalid.
		listOf(
			this.phrasesDao
				.getPhraseWithExplanations(
					themeId,
					phraseId,
				)?.phraseEntity
				?.phrase
				?.lowercase()
				?.trim()
				?.removePunctuation()
				?.normalizeRussianCharacters(),
			this.phrasesDao
				.getPhraseWithExplanations(
					themeId,
					phraseId,
				)?.phraseEntity
				?.phrase2
				?.lowercase()
				?.trim()
				?.removePunctuation()
				?.normalizeRussianCharacters(),
		).filterNotNull().forEach { phrase ->

			if (normalizedAnswer == phrase) {
				this.phrasesMemoryDao.setValidId(themeId, phraseId)
				storeMemory()

				return AnswerResult.Valid
			} else {
				// A near miss returns NotProcessed without writing to memory, so it neither counts
				// as learnt nor as failed. Sets ignore word order and repeats, so "hvala vam"
				// matches "vam hvala".
				val words = normalizedAnswer.split("\\s+".toRegex()).map { it.trim() }
				val validWords = phrase.split("\\s+".toRegex()).map { it.trim() }
				if (words.toSet() == validWords.toSet()) {
					return AnswerResult.NotProcessed
				}

				// This case is an answer that is missing exactly one distinct word and adds none.
				if (words.toSet().size + 1 == validWords.toSet().size &&
					(words.toSet() - validWords.toSet()).isEmpty()
				) return AnswerResult.NotProcessed

				// This case is an answer with exactly one extra distinct word and none missing.
				if (words.toSet().size - 1 == validWords.toSet().size &&
					(validWords.toSet() - words.toSet()).isEmpty()
				) return AnswerResult.NotProcessed

				// For answers of the same length, up to 2 differing character positions count as a
				// typo; for example, "dobar dan" against "dobor dan" has 1 difference.
				if (normalizedAnswer.length == phrase.length) {
					var differences = 0
					for (i in normalizedAnswer.indices) {
						if (normalizedAnswer[i] != phrase[i]) {
							differences++
							if (differences > 2) break
						}
					}

					if (differences <= 2) return AnswerResult.NotProcessed
				}
			}
		}

		// The code reaches this point only when no variant matched exactly or as a near miss.
		this.phrasesMemoryDao.setInvalidId(themeId, phraseId)
		storeMemory()

		return AnswerResult.Invalid
	}

	/**
	 * Mapping ё to е lets answers with either spelling match.
	 */
	private fun String.normalizeRussianCharacters(): String {
		return this.replace("ё", "е").replace("Ё", "Е")
	}

	private fun String.removePunctuation(): String {
		// Removes the listed punctuation, including quotes and hyphens, and keeps whitespace, so
		// "kako-tako" becomes "kakotako" on both sides of the comparison.
		return this.replace(Regex("[.,!?;:()\\[\\]{}\"'-]"), "")
	}

	/**
	 * Marks a phrase without checking any text, then backs up memory like the answer methods do.
	 */
	suspend fun setValid(
		themeId: Int,
		phraseId: Int,
	) {
		this.phrasesMemoryDao.setValidId(themeId, phraseId)
		storeMemory()
	}

	suspend fun setInvalid(
		themeId: Int,
		phraseId: Int,
	) {
		this.phrasesMemoryDao.setInvalidId(themeId, phraseId)
		storeMemory()
	}

	suspend fun getPhrase(
		themeId: Int,
		phraseId: Int,
	): PhraseWithExplanations? {
		return this.phrasesDao.getPhraseWithExplanations(themeId, phraseId)
	}

	suspend fun getPrevPhrase(
		themeId: Int,
		phraseId: Int,
	): PhraseWithExplanations? {
		return this.phrasesDao.getPrevPhraseWithExplanations(themeId, phraseId)
	}

	suspend fun getNextPhrase(
		themeId: Int,
		phraseId: Int,
	): PhraseWithExplanations? {
		return this.phrasesDao.getNextPhraseWithExplanations(themeId, phraseId)
	}

	/**
	 * Emits invalidateEvent so that theme-dependent collectors reload.
	 */
	suspend fun changeThemeEnabledState(
		themeId: Int,
		state: Boolean,
	) {
		this.themesDao.updateEnabled(themeId, state)
		this.invalidateEvent.emit(Unit)
	}

	/**
	 * Example: themes [A, B, C] with currentIndex 0 and newIndex 2 become [B, C, A] with orders 0,
	 * 1, 2. Indices outside the list make removeAt or add throw IndexOutOfBoundsException.
	 */
	suspend fun reorder(
		currentIndex: Int,
		newIndex: Int,
	) {
		val categories = this.themesDao.getThemesInOrderFlow().first().toMutableList()

		val item = categories.removeAt(currentIndex)
		categories.add(newIndex, item)

		val reorderedCategories =
			categories
				.mapIndexed { index, category -> category.copy(order = index) }
				.toMutableList()

		// Every theme is written back so that the stored orders stay contiguous from 0.
		this.themesDao.insertOrReplaceThemes(reorderedCategories)
		this.invalidateEvent.emit(Unit)
	}

	/**
	 * The next getPhrasesToLearn call uses the new count.
	 */
	suspend fun setPhraseInBulk(count: Int) {
		this.phrasesInBulk.value = count
		this.invalidateEvent.emit(Unit)
	}

	suspend fun getRandomNotInMemoryWord(): WordEntity? {
		return this.wordsMemoryDao.getRandomNotInMemoryWord()
	}

	suspend fun getRandomForgottenWord(): WordEntity? {
		return this.wordsMemoryDao.getRandomForgottenWord()
	}
}
