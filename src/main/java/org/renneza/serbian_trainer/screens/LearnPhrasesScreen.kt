/*
 * Shows the phrase-learning screen, built entirely from state held by LearnPhrasesViewModel, and
 * sends every user action back to that view model. LearnPhrasesScreen picks one of two bodies: a
 * subscription prompt when requireSubscription is set, or the learning content. Content draws the
 * theme, the phrase with copy and audio buttons, the answer field, the result, the answer, the
 * explanations and the action buttons, and shows or hides each block by a separate view-model
 * flag. Typing, checking, grading, skipping and moving to the next phrase go through
 * textFieldChanged, checkAnswer, setValid, setInvalid, miss and nextPhrase, which update the flags
 * this UI reads.
 */
package org.renneza.serbian_trainer.screens

import android.media.MediaPlayer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.data.AnswerResult
import org.renneza.serbian_trainer.screens.viewmodels.LearnPhrasesViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun LearnPhrasesScreen(
    learnPhrasesViewModel: LearnPhrasesViewModel = koinViewModel(),
    openWordDialog: (String) -> Unit = {},
) {
    Column(
        modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        // When requireSubscription is true, the subscription card replaces the whole learning
        // content, so openWordDialog is never used on that path.
        if (learnPhrasesViewModel.requireSubscription.value) {
            RequireSubscription(learnPhrasesViewModel)
        } else {
            Content(learnPhrasesViewModel, openWordDialog)
        }
    }
}

/**
 * Stacks three fixed strings, the price text from the view model and a subscribe button inside a
 * warning-coloured card.
 */
@Composable
fun RequireSubscription(
    learnPhrasesViewModel: LearnPhrasesViewModel,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, 0.dp, 16.dp, 0.dp),
        colors = appTheme.warningCardColor,
    ) {

        // The two padding calls add up to 16dp on the left, top and right and 0dp at the bottom;
        // the texts below repeat this spacing.
        Text(
            text = stringResource(R.string.learnt_all_free_phrases),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            fontSize = 18.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center
        )

        Text(
            text = stringResource(R.string.need_subscription),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            fontSize = 14.sp, textAlign = TextAlign.Center
        )

        Text(
            text = stringResource(R.string.subscription_costs),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            fontSize = 14.sp, textAlign = TextAlign.Center,
        )

        // collectAsState is called with no initial value, which only compiles for a StateFlow, so
        // the flow's current value shows on first composition and later emissions recompose this
        // Text.
        val bestOptionText by learnPhrasesViewModel.subscriptionCostsFlow.collectAsState()
            Text(
                text = bestOptionText,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(16.dp, 0.dp, 16.dp, 0.dp)
                    .padding(0.dp, 16.dp, 0.dp, 0.dp),
                fontSize = 24.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center,
            )

        // subscribe() has no result handled here; the screen only changes if the view model later
        // updates requireSubscription.
        Button(
            onClick = {
                learnPhrasesViewModel.subscribe()
            },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 16.dp),
        ) { Text(stringResource(R.string.do_subscribe)) }
    }
}

/**
 * Declared on ColumnScope so the children can use weight, which lets the explanation list or its
 * placeholder Box take the height left over in the parent Column.
 */
@Composable
fun ColumnScope.Content(
    learnPhrasesViewModel: LearnPhrasesViewModel = koinViewModel(),
    openWordDialog: (String) -> Unit = {},
) {

    // The phrase is read once per composition; if it is null, only the message is shown and the
    // early return skips every section below.
    val model = learnPhrasesViewModel.phrase.value

    if (model == null) {
        Text(
            text = stringResource(R.string.no_phrases_to_learn), modifier = Modifier.padding(16.dp, 0.dp)
        )
        return
    }

    // If there is no theme entity, an empty string is passed, so the divider still shows the theme
    // title with a blank theme.
    val theme = model.themeEntity?.let { learnPhrasesViewModel.phraseStrategy.getThemeText(it) } ?: ""
    HorizontalDividerWithText(
        modifier = Modifier.padding(16.dp, 0.dp),
        text = stringResource(R.string.theme_title, theme),
    )

    Row(
        modifier = Modifier.padding(4.dp, 0.dp, 0.dp, 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The clipboard manager is a composition local, so it is read here during composition; the
        // click lambda below cannot read it itself.
        val clipboardManager = LocalClipboardManager.current
        if (learnPhrasesViewModel.copyPhraseVisible.value)
            // The click reads the phrase at tap time and copies the raw phraseEntity.phrase, which
            // is not necessarily the text that getPhraseText() shows.
            IconButton(
                onClick = {
                    learnPhrasesViewModel.phrase.value?.phraseEntity?.phrase?.let {
                        clipboardManager.setText(buildAnnotatedString {
                            append(it)
                        })
                    }
                },
            ) { CopyIcon() }
        else Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = learnPhrasesViewModel.getPhraseText() ?: "",
            modifier = Modifier
                .padding(0.dp, 16.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )

        if (learnPhrasesViewModel.currentAudioTrack.value != null) {
            // remember keeps one MediaPlayer across recompositions while a track exists; the
            // DisposableEffect releases it once this branch leaves composition, for example when
            // the track becomes null.
            val mediaPlayer = remember { MediaPlayer() }
            DisposableEffect(mediaPlayer) { onDispose { mediaPlayer.release() } }
            // Each tap calls reset() to return the player to its idle state so setDataSource can
            // be called again, then plays the descriptor's byte range (offset and length);
            // prepare() is synchronous, so start() can follow it directly.
            IconButton(
                onClick = {
                    mediaPlayer.reset()
                    val afd = learnPhrasesViewModel.currentAudioTrack.value!!
                    mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                },
            ) { AudioIcon() }
        } else Spacer(modifier = Modifier.width(16.dp))
    }

    // A null mode gives an empty divider title.
    val modeTitle = when (learnPhrasesViewModel.mode.value) {
        null -> ""
        LearnPhrasesViewModel.Mode.Remember -> stringResource(R.string.remember_translation)
        LearnPhrasesViewModel.Mode.Test -> stringResource(R.string.translate_phrase)
    }

    HorizontalDividerWithText(
        modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp), text = modeTitle
    )

    if (learnPhrasesViewModel.textFieldVisible.value) {
        OutlinedTextField(
            modifier = Modifier
                .padding(0.dp, 16.dp, 0.dp, 0.dp)
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .heightIn(60.dp)
                .fillMaxWidth(),
            value = learnPhrasesViewModel.textFieldValue.value,
            enabled = learnPhrasesViewModel.textFieldEnabled.value,
            onValueChange = {
                learnPhrasesViewModel.textFieldChanged(it)
            },
            singleLine = false,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                learnPhrasesViewModel.checkAnswer()
            }),
            shape = CardDefaults.shape,
            // Highlights the differences between the typed text and the expected answer
            visualTransformation = if (!learnPhrasesViewModel.diffColorsEnabled.value) {
                VisualTransformation.None
            } else {
                // The filter ignores the text it is passed and builds the diff from the view
                // model's textFieldValue and the expected answer; because it uses
                // OffsetMapping.Identity, createDiffString must return text exactly as long as the
                // typed text, or cursor positions will not line up.
                VisualTransformation {
                    TransformedText(
                        createDiffString(
                            learnPhrasesViewModel.textFieldValue.value, learnPhrasesViewModel.getAnswerText() ?: ""
                        ), OffsetMapping.Identity
                    )
                }
            },
            placeholder = { Text(stringResource(R.string.enter_translation)) },
            trailingIcon = {
                IconButton(
                    enabled = learnPhrasesViewModel.textFieldEnabled.value,
                    onClick = { learnPhrasesViewModel.checkAnswer() }
                ) {
                    // The icon is disabled together with the field, so no answer can be checked
                    // while editing is locked.
                    Icon(painterResource(R.drawable.check_circle_24), contentDescription = stringResource(R.string.check))
                }
            })
    }

    // Both results read resultType; null falls back to an empty title.
    if (learnPhrasesViewModel.resultVisible.value) {
        val resultText = when (learnPhrasesViewModel.resultType.value) {
            null -> ""
            AnswerResult.Valid -> stringResource(R.string.is_valid_translate)
            AnswerResult.Invalid -> stringResource(R.string.is_invalid_translate)
            AnswerResult.NotProcessed -> stringResource(R.string.is_not_processed_translate)
        }

        // NotProcessed and null give a null colour, which HorizontalDividerWithText receives as
        // is.
        val resultColor = when (learnPhrasesViewModel.resultType.value) {
            AnswerResult.Valid -> appTheme.validTextColor
            AnswerResult.Invalid -> appTheme.invalidTextColor
            else -> null
        }

        HorizontalDividerWithText(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            text = resultText,
            color = resultColor,
            thickness = 1.dp,
        )
    }

    // The expected answer card uses a minimum height of 60dp and centres the text vertically at
    // the start.
    if (learnPhrasesViewModel.answerVisible.value) {
        Card(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            colors = appTheme.answerCardColors,
        ) {
            Box(modifier = Modifier.fillMaxWidth().heightIn(60.dp), Alignment.TopStart) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(16.dp),
                    text = learnPhrasesViewModel.getAnswerText() ?: ""
                )
            }
        }
    }

    // Draws an untitled divider and an empty card with the same padding as the result divider and
    // the answer card, so the layout has the same blocks without showing a result.
    if (learnPhrasesViewModel.resultDummyVisible.value) {
        HorizontalDividerWithText(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            text = "",
            thickness = 1.dp,
        )

        Card(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 0.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            colors = appTheme.answerCardColors,
        ) {}
    }

    // The list takes weight 1 to fill the remaining height; the else branch puts an empty Box with
    // the same weight there, so the buttons below stay at the same place either way.
    if (learnPhrasesViewModel.explanationVisible.value) {
        LazyColumnWithScrollbar(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // With no explanation entities the list is empty; each entry is fetched by index.
            learnPhrasesViewModel.phrase.value?.explanationEntities?.let { explanations ->
                items(explanations.size) { index ->
                    val explanation = explanations[index]
                    val pronunciation = explanation.pronunciation
                    val description = learnPhrasesViewModel.phraseStrategy.getDescriptionText(explanation)
                    val translation = learnPhrasesViewModel.phraseStrategy.getTranslation(explanation)
                    // clip comes before clickable, so the touch ripple follows the 4dp rounded
                    // corners; a tap passes the entry's word to openWordDialog.
                    TextWithTitle(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .clickable { openWordDialog(explanation.word) },
                        title = buildAnnotatedString {
                            // For example, word "hvala", pronunciation "hva-la" and translation
                            // "thanks" give "hvala (hva-la) / thanks" with the "/ thanks" part
                            // dimmed to half opacity; an empty translation leaves just "hvala
                            // (hva-la) " with its trailing space.
                            append("${explanation.word} ($pronunciation) ")

                            if (translation.isNotEmpty()) {
                                withStyle(
                                    style = SpanStyle(
                                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                                        fontWeight = FontWeight.Light
                                    )
                                ) {
                                    append("/ $translation")
                                }
                            }
                        },
                        text = buildAnnotatedString {
                            append(description)
                        }
                    )
                }
            }
        }
    } else {
        Box(
            modifier = Modifier
                .weight(1.0f)
                .padding(16.dp)
        )
    }

    // The two grading buttons split the row equally; the row's 16dp bottom padding comes out of
    // its fixed 64dp height.
    if (learnPhrasesViewModel.validInvalidButtonVisible.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(16.dp, 0.dp, 16.dp, 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = { learnPhrasesViewModel.setValid() },
                modifier = Modifier
                    .weight(1.0f)
                    .height(64.dp),
                colors = appTheme.validButtonColors,
            ) { Text(stringResource(R.string.valid)) }
            Spacer(modifier = Modifier.width(16.dp))
            Button(
                onClick = { learnPhrasesViewModel.setInvalid() },
                modifier = Modifier
                    .weight(1.0f)
                    .height(64.dp),
                colors = appTheme.invalidButtonColors,
            ) { Text(stringResource(R.string.invalid)) }
        }
    }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The dialog flag lives only in this composition; since it uses remember rather than
        // rememberSaveable, it resets when the screen is recreated.
        var showDialog by remember { mutableStateOf(false) }

        if (learnPhrasesViewModel.iKnewButtonVisible.value) {
            TextButton(
                onClick = { showDialog = true },
                modifier = Modifier
                    .weight(1.0f)
                    .height(64.dp)
                    .padding(0.dp, 0.dp, 0.dp, 16.dp)
                    .padding(16.dp, 0.dp, 0.dp, 0.dp),
            ) {
                // The icon and label sit side by side in the TextButton's content row.
                IKnewIcon()
                Text(stringResource(R.string.i_knew))
            }
        }

        // Confirming first marks the phrase valid and only then moves to the next one, the same
        // order as pressing Valid followed by Next.
        if (showDialog) {
            AlertDialog(
                onDismissRequest = { showDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDialog = false
                        learnPhrasesViewModel.setValid()
                        learnPhrasesViewModel.nextPhrase()
                    }) { Text(stringResource(R.string.i_knew_konfirmation_ok)) }
                },
                dismissButton = {
                    Button(onClick = { showDialog = false }) { Text(stringResource(R.string.i_knew_konfirmation_cancel)) }
                },
                title = { Text(stringResource(R.string.i_knew_konfirmation_title)) },
                text = {
                    TextWithTitle(
                        title = stringResource(R.string.i_knew_konfirmation_text),
                        text = learnPhrasesViewModel.getPhraseText() ?: ""
                    )
                },
            )
        }

        // This spacer is always added, even when the buttons on either side of it are hidden.
        Spacer(modifier = Modifier.width(16.dp))
        if (learnPhrasesViewModel.nextButtonVisible.value) {
            Button(
                onClick = { learnPhrasesViewModel.nextPhrase() },
                modifier = Modifier
                    .weight(1.0f)
                    .height(64.dp)
                    .padding(0.dp, 0.dp, 0.dp, 16.dp)
                    .padding(0.dp, 0.dp, 16.dp, 0.dp),
            ) { Text(stringResource(R.string.next)) }
        }
    }

    // Miss uses the invalid button colours and spans the full width below the other buttons.
    if (learnPhrasesViewModel.missButtonVisible.value) {
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(0.dp, 0.dp, 0.dp, 16.dp)
                .padding(16.dp, 0.dp, 16.dp, 0.dp),
            onClick = { learnPhrasesViewModel.miss() },
            colors = appTheme.invalidButtonColors,
        ) { Text(stringResource(R.string.miss)) }
    }
}
