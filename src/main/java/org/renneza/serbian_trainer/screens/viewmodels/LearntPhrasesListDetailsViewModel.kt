/*
 * Holds the state of a single-phrase detail screen as Compose state: the phrase, the phrase on
 * each side of it, and the asset descriptor for its audio. Loading starts at creation from the
 * constructor ids. prevPhrase and nextPhrase then reload everything around the neighbour already
 * held, taking the theme id from that neighbour's theme entity.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import android.content.res.AssetFileDescriptor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.dao.PhraseWithExplanations
import org.renneza.serbian_trainer.data.AssetsLoader
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class LearntPhrasesListDetailsViewModel(
    private val themeId: Int,
    private val phraseId: Int,
    private val assetsLoader: AssetsLoader,
    private val phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy
) : ViewModel() {

    val prevPhrase: MutableState<PhraseWithExplanations?> = mutableStateOf(null)
    val phrase: MutableState<PhraseWithExplanations?> = mutableStateOf(null)
    val nextPhrase: MutableState<PhraseWithExplanations?> = mutableStateOf(null)
    val currentAudioTrack: MutableState<AssetFileDescriptor?> = mutableStateOf(null)
    val prevButtonVisible = mutableStateOf(false)
    val nextButtonVisible = mutableStateOf(false)

    init {
        viewModelScope.launch {
            loadPhrase(themeId, phraseId)
        }
    }

    /**
     * Fetches the previous, current and next entries one after another, then derives the audio
     * descriptor and both button flags from what was stored. The flags are set last so they match
     * the neighbours just loaded. Its parameters shadow the constructor properties, so a
     * navigation call loads the ids it passes in.
     */
    private suspend fun loadPhrase(themeId: Int, phraseId: Int) {
        prevPhrase.value =
            phrasesRepository.getPrevPhrase(themeId = themeId, phraseId = phraseId)
        phrase.value = phrasesRepository.getPhrase(themeId = themeId, phraseId = phraseId)
        nextPhrase.value =
            phrasesRepository.getNextPhrase(themeId = themeId, phraseId = phraseId)

        // Audio is requested only when the phrase exists; when it is null, currentAudioTrack keeps
        // whatever value it had before.
        if (phrase.value != null) {
            this.currentAudioTrack.value =
                assetsLoader.getAssetDescriptor(

                    themeId = themeId,
                    phraseId = phraseId
                )
        }

        prevButtonVisible.value = prevPhrase.value != null
        nextButtonVisible.value = nextPhrase.value != null

    }

    fun prevPhrase() {
        viewModelScope.launch {
            // Returns without loading when no previous phrase is held or its theme or phrase
            // entity is null. Otherwise that neighbour becomes the centre, and its own neighbours
            // are fetched.
            val themeId = prevPhrase.value?.themeEntity?.id ?: return@launch
            val prevPhrase = prevPhrase.value?.phraseEntity ?: return@launch
            loadPhrase(themeId = themeId, phraseId = prevPhrase.id)
        }
    }

    fun nextPhrase() {
        viewModelScope.launch {
            val themeId = nextPhrase.value?.themeEntity?.id ?: return@launch
            val nextPhrase = nextPhrase.value?.phraseEntity ?: return@launch
            loadPhrase(themeId = themeId, phraseId = nextPhrase.id)
        }
    }

}
