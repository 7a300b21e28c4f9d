/*
 * Drives a phrase-learning screen that alternates between a Remember pass, which shows each phrase
 * with its answer and audio, and a Test pass, where the user types the answer with the phrase
 * direction inverted. nextPhrase takes phrases from a queue filled by the repository, switches
 * mode when the queue runs out, and sets the Compose state flags the UI reads. checkAnswer,
 * setValid, setInvalid and miss then change those flags once the repository has scored the answer.
 * Each coroutine runs in viewModelScope with a handler that turns SubscriptionRequiredException
 * into the subscription prompt, and a repository invalidate event restarts the cycle in Remember.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import android.content.res.AssetFileDescriptor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.dao.PhraseWithExplanations
import org.renneza.serbian_trainer.data.AnswerResult
import org.renneza.serbian_trainer.data.AssetsLoader
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter
import org.renneza.serbian_trainer.data.SubscriptionRequiredException

class LearnPhrasesViewModel(
    private val assetsLoader: AssetsLoader,
    private val phrasesRepository: PhrasesRepository,
    private val subscriptionAdapter: SubscriptionAdapter,
    val phraseStrategy: PhraseStrategy
) : ViewModel() {
    /**
     * False in Remember and true in Test; it is passed to phraseStrategy so getPhraseText and
     * getAnswerText swap sides during Test.
     */
    private var inverted: Boolean = false
    val mode: MutableState<Mode?> = mutableStateOf(null)
    val phrase: MutableState<PhraseWithExplanations?> = mutableStateOf(null)
    val textFieldValue: MutableState<String> = mutableStateOf("")
    val textFieldVisible: MutableState<Boolean> = mutableStateOf(false)
    val textFieldEnabled: MutableState<Boolean> = mutableStateOf(false)
    val diffColorsEnabled: MutableState<Boolean> = mutableStateOf(false)
    val resultType: MutableState<AnswerResult?> = mutableStateOf(null)
    val resultVisible: MutableState<Boolean> = mutableStateOf(false)
    val resultDummyVisible: MutableState<Boolean> = mutableStateOf(false)
    val answerVisible: MutableState<Boolean> = mutableStateOf(false)
    val nextButtonVisible: MutableState<Boolean> = mutableStateOf(false)
    val iKnewButtonVisible: MutableState<Boolean> = mutableStateOf(false)
    val missButtonVisible: MutableState<Boolean> = mutableStateOf(false)
    val validInvalidButtonVisible: MutableState<Boolean> = mutableStateOf(false)
    val explanationVisible: MutableState<Boolean> = mutableStateOf(false)
    val copyPhraseVisible: MutableState<Boolean> = mutableStateOf(false)
    val currentAudioTrack: MutableState<AssetFileDescriptor?> = mutableStateOf(null)
    /**
     * Goes up by one for each Remember phrase shown and down by one for each Test phrase shown.
     */
    private var remembersGone: Int = 0
    val requireSubscription: MutableState<Boolean> = mutableStateOf(false)
    val subscriptionCostsFlow: MutableStateFlow<String> = subscriptionAdapter.subscriptionCostsFlow

    /**
     * Replaced with a new list at each mode switch rather than appended to; nextPhrase takes its
     * phrases from the front.
     */
    private var phrasesQueue = mutableListOf<PhraseWithExplanations>()

    // Shows the subscription prompt when a coroutine fails because a subscription is needed
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (exception is SubscriptionRequiredException) {
            requireSubscription.value = true
        }
    }

    init {
        // phrase starts as null just above, so the first phrase is always loaded here when the
        // view model is built.
        if (phrase.value == null) {
            nextPhrase()
        }
        viewModelScope.launch(context = exceptionHandler) {
            // With collectLatest, a new event cancels a handler body that is still running; each
            // event re-reads the subscription requirement and forces a reset back to Remember.
            phrasesRepository.invalidateEvent.collectLatest {
                requireSubscription.value = phrasesRepository.isRequiredSubscription()
                nextPhrase(reset = true)
            }
        }
    }

    fun getPhraseText(): String? {
        return phrase.value?.let { phraseStrategy.getPhraseText(it.phraseEntity, inverted) }
    }

    fun getAnswerText(): String? {
        return phrase.value?.let { phraseStrategy.getAnswerText(it.phraseEntity, inverted) }
    }

    /**
     * Mode trace: null goes to Remember with a fresh queue; Remember with an empty queue goes to
     * Test with a new getPhrasesToLearn list; Test with an empty queue goes back to Remember.
     * reset=true forces Remember even partway through a pass.
     */
    fun nextPhrase(reset: Boolean = false) = viewModelScope.launch(context = exceptionHandler) {
        // Change mode
        if (mode.value == Mode.Remember && phrasesQueue.isEmpty()) {
            phrasesQueue =
                phrasesRepository.getPhrasesToLearn().toMutableList()
            mode.value = Mode.Test
            inverted = true
        } else if (reset || mode.value == null || (mode.value == Mode.Test && phrasesQueue.isEmpty())) {
            // Skipped on the first load, when mode is still null, so the subscription state is
            // refreshed only when a cycle restarts or is reset.
            if (mode.value != null) {
                subscriptionAdapter.refreshState()
            }
            phrasesQueue =
                phrasesRepository.getPhrasesToLearn().toMutableList()
            mode.value = Mode.Remember
            inverted = false
        }

        // If the repository returned no phrases, this returns early and leaves the previous UI
        // state as it was.
        if (phrasesQueue.isEmpty()) {
            return@launch
        }

        // Set mode parameters
        if (mode.value == Mode.Remember) {
            phrase.value = phrasesQueue.first()
            phrasesQueue.removeFirst()
            textFieldVisible.value = false
            answerVisible.value = true
            nextButtonVisible.value = true
            missButtonVisible.value = false
            explanationVisible.value = true
            copyPhraseVisible.value = true
            resultDummyVisible.value = false
            iKnewButtonVisible.value = true
            // phrase.value was assigned a few lines above, so the !! reads a non-null value.
            currentAudioTrack.value =
                assetsLoader.getAssetDescriptor(phrase.value!!.phraseEntity.themeId, phrase.value!!.phraseEntity.id)
            remembersGone++
        } else if (mode.value == Mode.Test) {
            phrase.value = phrasesQueue.first()
            phrasesQueue.removeFirst()
            textFieldVisible.value = true
            textFieldEnabled.value = true
            answerVisible.value = false
            nextButtonVisible.value = false
            missButtonVisible.value = true
            explanationVisible.value = false
            copyPhraseVisible.value = false
            resultDummyVisible.value = true
            iKnewButtonVisible.value = false
            currentAudioTrack.value = null
            remembersGone--
        }

        // Update common
        diffColorsEnabled.value = false
        textFieldValue.value = ""
        resultType.value = null
        resultVisible.value = false
        validInvalidButtonVisible.value = false
    }

    fun textFieldChanged(text: String) {
        textFieldValue.value = text
    }

    /**
     * Manual verdict used after checkAnswer returns NotProcessed; it records the result in the
     * repository, then locks the field and shows Next.
     */
    fun setValid() = viewModelScope.launch(context = exceptionHandler) {
        phrase.value?.let {
            phrasesRepository.setValid(themeId = it.phraseEntity.themeId, phraseId = it.phraseEntity.id)
        }
        resultType.value = AnswerResult.Valid
        validInvalidButtonVisible.value = false
        nextButtonVisible.value = true
        missButtonVisible.value = false
        textFieldEnabled.value = false
    }

    fun setInvalid() = viewModelScope.launch(context = exceptionHandler) {
        phrase.value?.let {
            phrasesRepository.setInvalid(themeId = it.phraseEntity.themeId, phraseId = it.phraseEntity.id)
        }
        resultType.value = AnswerResult.Invalid
        validInvalidButtonVisible.value = false
        nextButtonVisible.value = true
        missButtonVisible.value = false
        textFieldEnabled.value = false
        // Only the invalid verdict turns on diff colouring; setValid leaves it as it was.
        diffColorsEnabled.value = true
    }

    fun subscribe() {
        subscriptionAdapter.subscribe()
    }

    fun miss() {
        // The text is cleared first, so checkAnswer sends an empty string to the repository.
        textFieldValue.value = ""
        // Colours go off once the check has set its result, which would turn them on.
        checkAnswer().invokeOnCompletion { diffColorsEnabled.value = false }
    }

    /**
     * Returns without changing anything when no phrase is loaded. Otherwise the repository's
     * verdict sets the UI: NotProcessed shows the valid/invalid buttons and hides Next, so the
     * user has to judge the answer with setValid or setInvalid.
     */
    fun checkAnswer() = viewModelScope.launch(context = exceptionHandler) {
        val phraseWithExplanations = phrase.value ?: return@launch
        val themeId = phraseWithExplanations.phraseEntity.themeId
        val phraseId = phraseWithExplanations.phraseEntity.id

        val result = phrasesRepository.setAnswerForPhrase(themeId, phraseId, textFieldValue.value)

        if (result == AnswerResult.NotProcessed) {
            validInvalidButtonVisible.value = true
        }
        resultDummyVisible.value = false
        resultVisible.value = true
        resultType.value = result
        // Example: Valid shows Next with no colours; Invalid shows Next with diff colours;
        // NotProcessed hides Next and turns colours on until setValid or setInvalid runs.
        nextButtonVisible.value = resultType.value != AnswerResult.NotProcessed
        diffColorsEnabled.value = resultType.value != AnswerResult.Valid
        missButtonVisible.value = false
        answerVisible.value = true
        textFieldEnabled.value = false
        explanationVisible.value = true
    }

    enum class Mode {
        Test,
        Remember
    }
}
