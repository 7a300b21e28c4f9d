/*
 * Reads bundled raw resources on the IO dispatcher and turns them into database entities. One path
 * decodes a JSON array of phrases, each with translations and explanations, into
 * PhraseWithExplanations for a given theme. The other parses pipe-separated lines into word
 * entries, plus relations linking each example form to its first form. Ids come from positions, so
 * they depend on resource order.
 */
package org.renneza.serbian_trainer.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.PhraseWithExplanations
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.WordEntity
import org.renneza.serbian_trainer.dao.WordRelationEntity

class PhrasesLoader (private val context: Context) {
    data class LoadWordsResult(
        val words: List<WordEntity>,
        val relations: List<WordRelationEntity>,
    )

    suspend fun loadPhrasesForTheme(
        themeEntity: ThemeEntity,
        resource: Int
    ): List<PhraseWithExplanations> = withContext(Dispatchers.IO) {

        /**
         * Both the stream and the reader are closed by use, even if reading throws.
         */
        val content = context.resources.openRawResource(resource)
            .use { stream -> stream.reader().use { it.readText() } }

        /**
         * The default Json rejects keys not declared in Item, and malformed input throws out of
         * this suspend call.
         */
        val entityPhrases = Json.decodeFromString<List<Item>>(content)
        /**
         * Phrase ids are 1-based array positions, and explanation ids restart at 1 per phrase; for
         * example, the first explanation of the third item gets id 1, the theme id and phrase id
         * 3.
         */
        entityPhrases.mapIndexed { idx, entityPhrase ->
            PhraseWithExplanations(
                themeEntity = themeEntity,
                phraseEntity = PhraseEntity(
                    idx + 1,
                    themeEntity.id,
                    entityPhrase.phrase,
                    entityPhrase.phrase2,
                    entityPhrase.translation.ru,
                    entityPhrase.translation.en
                ),
                explanationEntities = entityPhrase.explanations.mapIndexed { idx2, e ->
                    ExplanationEntity(idx2 + 1, themeEntity.id, idx + 1,
                        e.word, e.pronunciation, e.description.ru, e.translation.ru, e.description.en, e.translation.en)
                }
            )
        }
    }


    suspend fun loadWords(
        resource: Int
    ): LoadWordsResult = withContext(Dispatchers.IO) {

        val words = mutableListOf<WordEntity>()
        val wordRelations = mutableListOf<WordRelationEntity>()

        // Each line: example|word|pronunciation|ru|en
        context.resources.openRawResource(resource)
            .use { stream ->
                stream.reader().use { reader ->
                    for (line in reader.readLines()) {
                        // A line "a|b|c|d|e" yields word b with pronunciation c, translations d
                        // and e, and relation b to a. Fewer than five fields, including a blank
                        // line, throws IndexOutOfBoundsException, and extra fields are ignored.
                        val fields = line.split("|")
                        // Repeated first forms are added again, one entry per line.
                        words.add(
                            WordEntity(
                                wordFirstForm = fields[1],
                                pronunciation = fields[2],
                                translationRu = fields[3],
                                translationEn = fields[4]
                            )
                        )
                        wordRelations.add(
                            WordRelationEntity(
                                wordFirstForm = fields[1],
                                word = fields[0]
                            )
                        )
                    }
                }
            }

        LoadWordsResult(
            words = words,
            relations = wordRelations
        )
    }

    /**
     * Mirrors the JSON shape: only phrase2 may be absent, defaulting to null, and Translation
     * serves both translations and descriptions.
     */
    @Serializable
    private data class Item(
        val phrase: String,
        val phrase2: String? = null,
        val translation: Translation,
        val explanations: List<Explanation>
        ){
        @Serializable
        data class Translation(
            val en: String,
            val ru: String
        )
        @Serializable
        data class Explanation (
            val word: String,
            val pronunciation: String,
            val translation: Translation,
            val description: Translation
        )
    }
}
