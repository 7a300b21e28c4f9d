/*
 * Renders the details of one learnt phrase held by the view model: its theme as a divider title,
 * the phrase with copy and optional audio buttons, its translation in a card, a scrollable list of
 * word explanations, and previous/next buttons. All shown text comes from
 * viewModel.phraseStrategy, fed with the phrase state, so a change to phrase recomposes every
 * section with new values. Tapping an explanation hands its word to openWordDialog, and the
 * navigation buttons call prevPhrase and nextPhrase, whose visibility comes from two boolean
 * states. Missing phrase data falls back to empty strings or an empty list.
 */
package org.renneza.serbian_trainer.screens

import android.media.MediaPlayer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.LearntPhrasesListDetailsViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * The caller supplies the view model and a callback that receives a word string; the screen itself
 * only reads states and calls view model methods.
 */
@Composable
fun LearntPhrasesListDetailsScreen(
    viewModel: LearntPhrasesListDetailsViewModel,
    openWordDialog: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // getThemeText is called only when themeEntity exists; otherwise the divider still shows
        // the theme_title resource, formatted with an empty string.
        val themeText =
            viewModel.phrase.value?.themeEntity?.let {
                viewModel.phraseStrategy.getThemeText(
                    it
                )
            } ?: ""

        HorizontalDividerWithText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.theme_title, themeText)
        )

        Row(
            modifier = Modifier
                .padding(start = 4.dp, end = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Read here because a composition local can only be read during composition, not
            // inside the onClick lambda below.
            val clipboardManager = LocalClipboardManager.current

            // Copies the raw phraseEntity.phrase, not the strategy-formatted text shown beside it;
            // if any link in the chain is null, nothing is copied.
            IconButton(
                onClick = {
                    viewModel.phrase.value?.phraseEntity?.phrase?.let { phraseText ->
                        clipboardManager.setText(buildAnnotatedString { append(phraseText) })
                    }
                },
            ) {
                LearntPhraseCopyIcon()
            }

            // Uses the same non-inverted mode as the answer card below, and an empty string when
            // no phrase is loaded.
            val phraseText =
                viewModel.phrase.value?.let { learntPhrase ->
                    viewModel.phraseStrategy.getPhraseText(
                        phraseEntity = learntPhrase.phraseEntity,
                        inverted = false
                    )
                } ?: ""

            // weight(1f) lets the text take all width left over, keeping the audio button or
            // spacer at the row's end.
            Text(
                text = phraseText,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )

            if (viewModel.currentAudioTrack.value != null) {
                // remember is tied to this branch's position in the composition, so the player
                // exists only while a track is present. If the track becomes null the branch
                // leaves composition and the instance is released; a later track gets a new
                // MediaPlayer.
                val mediaPlayer = remember { MediaPlayer() }
                DisposableEffect(mediaPlayer) { onDispose { mediaPlayer.release() } }

                // The track is read from state at click time, not when composed. reset returns the
                // player to its idle state so setDataSource can run again on each tap, and prepare
                // is synchronous, so start follows right after within the click handler.
                IconButton(
                    onClick = {
                        mediaPlayer.reset()

                        mediaPlayer.setDataSource(
                            viewModel.currentAudioTrack.value!!.fileDescriptor,
                            viewModel.currentAudioTrack.value!!.startOffset,
                            viewModel.currentAudioTrack.value!!.length,
                        )

                        mediaPlayer.prepare()
                        mediaPlayer.start()
                    }
                ) {
                    LearntPhraseAudioIcon()
                }
            } else {
                // Without a track the row ends with this gap instead of a button, so the text does
                // not touch the right edge.
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        HorizontalDividerWithText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.remember_translation)
        )

        // Shows the answer text in a card that is at least 60dp tall, so the card keeps its size
        // even when the answer is empty.
        Card(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            colors = appTheme.answerCardColors
        ) {
            Box(
                modifier = Modifier
                    .heightIn(min = 60.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // inverted = false here as for the phrase text above.
                val answerText =
                    viewModel.phrase.value?.let { learntPhrase ->
                        viewModel.phraseStrategy.getAnswerText(
                            phraseEntity = learntPhrase.phraseEntity,
                            inverted = false
                        )
                    } ?: ""

                Text(
                    text = answerText,
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.CenterStart)
                )
            }
        }

        // weight(1f) gives the list all vertical space left between the card and the button row,
        // which keeps the buttons at the bottom.
        LazyColumnWithScrollbar(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // If phrase or its explanationEntities is null, no items are emitted and the list
            // stays empty.
            viewModel.phrase.value?.explanationEntities?.let { explanations ->
                items(explanations.size) { index ->

                    val explanation = explanations[index]

                    // word and pronunciation are used as they are, while description and
                    // translation go through phraseStrategy.
                    val word = explanation.word
                    val pronunciation = explanation.pronunciation
                    val description =
                        viewModel.phraseStrategy.getDescriptionText(
                            explanation
                        )
                    val translation =
                        viewModel.phraseStrategy.getTranslation(explanation)

                    TextWithTitle(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .clickable {
                                // Passes the explanation's word, not the built title, so the
                                // dialog receives only the bare word.
                                openWordDialog(explanation.word)
                            },
                        title = buildAnnotatedString {
                            // With word "a", pronunciation "b" and translation "c", the title
                            // reads "a (b) / c", where "/ c" is drawn in the lighter style below.
                            append("$word ($pronunciation) ")

                            // An empty translation drops the slash part, leaving the title as "a
                            // (b) " with its trailing space.
                            if (translation.isNotEmpty()) {
                                // The translation is drawn in onSurface at half alpha and light
                                // weight, so it reads as secondary to the word.
                                withStyle(
                                    style =
                                        SpanStyle(
                                            color = MaterialTheme.colorScheme.onSurface
                                                .copy(alpha = 0.5f),
                                            fontWeight = FontWeight.Light
                                        )
                                ) {
                                    append("/ $translation")
                                }
                            }
                        },
                        text = buildAnnotatedString {
                            // The description is wrapped in an AnnotatedString only to fit
                            // TextWithTitle's text parameter; no styling is added.
                            append(description)
                        }
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each button has weight(1f), so when only one of the two is visible it fills the
            // whole row width.
            if (viewModel.prevButtonVisible.value) {
                Button(
                    onClick = {
                        viewModel.prevPhrase()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = stringResource(R.string.back_description),
                        modifier = Modifier.size(ButtonDefaults.IconSize)
                    )
                    PrevText()
                }
            }

            // The gap is added only when both buttons are shown, so a single button stays flush
            // with the row's padding.
            if (viewModel.prevButtonVisible.value &&
                viewModel.nextButtonVisible.value
            ) {
                Spacer(modifier = Modifier.width(16.dp))
            }

            // Visibility comes only from nextButtonVisible; the screen does not check whether a
            // next phrase exists.
            if (viewModel.nextButtonVisible.value) {
                Button(
                    onClick = {
                        viewModel.nextPhrase()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowForward,
                        contentDescription = stringResource(R.string.forward_description),
                        modifier = Modifier.size(ButtonDefaults.IconSize)
                    )
                    NextText()
                }
            }
        }
    }
}
