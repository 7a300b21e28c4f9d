/*
 * Runs one word-repetition drill. It shows a word's translation and a sample phrase, takes the
 * typed answer, and then shows the result, the expected word and example phrases. All state comes
 * from RepeatWordsViewModel. The screen only reads its values and sends user actions back through
 * textFieldChanged, checkAnswer, nextWord and dontKnow. Which sections appear at each step depends
 * entirely on the model's boolean flags, so the order of the drill is set in the view model, not
 * here. Tapping an example phrase passes its theme id and phrase id to the caller's
 * openLearntPhrasesDialog.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.data.AnswerResult
import org.renneza.serbian_trainer.screens.viewmodels.RepeatWordsViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * The model defaults to a Koin-provided view model. Callers must supply only the dialog callback,
 * which is invoked with a phrase's themeId and id.
 */
@Composable
fun RepeatWordsScreen(
    model: RepeatWordsViewModel = koinViewModel(),
    openLearntPhrasesDialog: (themeId: Int, phraseId: Int) -> Unit
) {
    // With no current word, only a message is rendered. No input field, buttons or phrase list
    // appear until the model provides a word.
    if (model.word.value == null) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.no_words_to_repeat)
        )
    } else {
        // The locale is used only to title-case the first character of the prompt below.
        val locale = LocalContext.current.resources.configuration.locale
        Column(modifier = Modifier) {
            HorizontalDividerWithText(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.word)
            )
            Column(modifier = Modifier.padding(16.dp)) {
                // The prompt is the word's translation from phraseStrategy, not the word itself. A
                // lowercase first letter is title-cased, so "house" shows as "House", while text
                // that already starts with a capital or a non-letter is left as is.
                Text(
                    text = model.word.value
                        ?.let { model.phraseStrategy.getTranslation(it) }
                        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
                        ?: "",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                // This is a context hint built from the first phrase's translation. It is empty
                // whenever the phrase list is empty, for example before any phrases have loaded.
                Text(
                    text = model.phrases.value.firstOrNull()
                        ?.let { model.phraseStrategy.getTranslation(it) }
                        ?: "",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
            }
            HorizontalDividerWithText(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.translate_word)
            )
            // The Done key and the trailing check icon both call checkAnswer. When
            // textFieldEnabled is false, typing and the icon are blocked together. The diff
            // transformation uses OffsetMapping.Identity, so createDiffString must return text of
            // the same length as the typed value, or cursor and selection positions will not line
            // up.
            OutlinedTextField(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .heightIn(min = 60.dp)
                    .fillMaxWidth(),
                enabled = model.textFieldEnabled.value,
                value = model.textFieldValue.value,
                onValueChange = { model.textFieldChanged(it) },
                shape = CardDefaults.shape,
                placeholder = {
                    Text(text = stringResource(R.string.translation))
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    model.checkAnswer()
                }),
                // Highlights the difference between the typed text and the expected word
                visualTransformation = if(!model.diffColorsEnabled.value) VisualTransformation.None else VisualTransformation { text ->
                    TransformedText(
                        text = createDiffString(model.textFieldValue.value, model.word.value?.wordFirstForm ?: ""),
                        offsetMapping = OffsetMapping.Identity
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = { model.checkAnswer() },
                        enabled = model.textFieldEnabled.value
                    ) {
                        // The content description reuses the "check" string, so screen readers
                        // announce the same action as the Done key.
                        Icon(painterResource(R.drawable.check_circle_24), contentDescription = stringResource(R.string.check))
                    }
                }
            )
            // An answer result can be Valid, Invalid or NotProcessed, and each gets its own label.
            // A null result gives an empty label, so the divider still draws but with no text.
            if (model.resultVisible.value) {
                val resultText = when (model.resultType.value) {
                    AnswerResult.Valid -> stringResource(R.string.is_valid_translate)
                    AnswerResult.Invalid -> stringResource(R.string.is_invalid_translate)
                    AnswerResult.NotProcessed -> stringResource(R.string.is_not_processed_translate)
                    null -> ""
                }
                // Only Valid and Invalid get theme colours. For NotProcessed and null, no colour
                // is passed and the divider keeps its own default.
                val color = when (model.resultType.value) {
                    AnswerResult.Valid -> appTheme.validTextColor
                    AnswerResult.Invalid -> appTheme.invalidTextColor
                    else -> null
                }
                HorizontalDividerWithText(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    text = resultText,
                    color = color,
                    thickness = 1.dp
                )
            }
            // The card reveals wordFirstForm, the same expected value that the diff highlighting
            // compares against.
            if (model.answerVisible.value) {
                Card(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    colors = appTheme.answerCardColors
                ) {
                    Box(
                        modifier = Modifier
                            .heightIn(min = 60.dp)
                            .fillMaxWidth()
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(16.dp)
                                .align(Alignment.CenterStart),
                            text = model.word.value?.wordFirstForm ?: ""
                        )
                    }
                }
            }
            // This draws the same divider and card shapes as the result and answer sections, but
            // with no text or content.
            if (model.resultDummyVisible.value) {
                HorizontalDividerWithText(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    text = "",
                    thickness = 1.dp
                )
                Card(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 16.dp),
                    colors = appTheme.answerCardColors
                ) { }
            }
            // The details list takes all remaining height through weight(1f). In the else branch,
            // an empty Box with the same weight fills that space instead, so the buttons below
            // stay at the bottom either way.
            if (model.phrasesVisible.value) {
                LazyColumnWithScrollbar(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The pronunciation and translation rows always come first. They are followed
                    // by an optional loading bar and then the phrases.
                    item {
                        TextWithTitle(
                            title = stringResource(R.string.pronunciation),
                            text = model.word.value?.pronunciation ?: ""
                        )
                    }
                    item {
                        TextWithTitle(
                            title = stringResource(R.string.translation),
                            text = model.word.value?.let { model.phraseStrategy.getTranslation(it) } ?: ""
                        )
                    }
                    // While phrases load, the progress bar sits above any phrases already in the
                    // list rather than replacing them.
                    if (model.phrasesLoading.value) {
                        item {
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        }
                    }
                    // Each phrase row is clipped before clickable, so the press ripple follows the
                    // rounded corners.
                    items(model.phrases.value) { phrase ->
                        TextWithTitle(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(4.dp))
                                .clickable {
                                    // The row sends the phrase's own themeId and id. The dialog
                                    // can therefore open a phrase from a different theme than the
                                    // current word.
                                    openLearntPhrasesDialog(
                                        phrase.themeId,
                                        phrase.id
                                    )
                                },
                            title = phrase.phrase,
                            text = model.phraseStrategy.getPhraseText(phrase, true)
                        )
                    }
                }
            } else {
                // This empty weighted Box stands in for the list so the buttons keep the same
                // position.
                Box(modifier = Modifier
                    .weight(1f)
                    .padding(16.dp))
            }
            // Padding is applied after height(64.dp), so the visible button is 48dp tall with a
            // 16dp gap below it (64 minus 16).
            if (model.nextButtonVisible.value) {
                Button(
                    modifier = Modifier
                        .height(64.dp)
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .padding(horizontal = 16.dp),
                    onClick = { model.nextWord() }
                ) {
                    // Pressing Next calls nextWord, which lets the model load the next word and
                    // reset the visibility flags.
                    Text(stringResource(R.string.next))
                }
            }
            // The visibility of this button does not depend on the Next button. Both show if the
            // model sets both flags.
            if (model.dontKnowButtonVisible.value) {
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(bottom = 16.dp)
                        .padding(horizontal = 16.dp),
                    colors = appTheme.invalidButtonColors,
                    onClick = { model.dontKnow() }
                ) {
                    // This button uses the theme's invalid colours to mark giving up, and the tap
                    // goes to dontKnow on the model.
                    Text(stringResource(R.string.dontKnowWord))
                }
            }
        }
    }
}
