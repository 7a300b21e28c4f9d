/*
 * Renders the tappable account card at the top of a screen from state exposed by a Koin-provided
 * view model. Each value is collected as Compose state, so a new emission recomposes the card. The
 * login and subscription flags choose the card colors and decide whether either warning row is
 * shown. The avatar, user name and learnt-phrase count always render, and a tap anywhere on the
 * card is forwarded to onSettingsClick.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.ToolbarViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * The model defaults to the Koin-scoped instance, so callers usually pass only the settings
 * callback.
 */
@Composable
fun ToolbarScreen(
    model: ToolbarViewModel = koinViewModel(),
    onSettingsClick: () -> Unit
) {
    // The no-argument collectAsState only applies to StateFlow, so these flags start from the
    // flow's current value rather than an initial default.
    val isLogged = model.loggedInFlow.collectAsState().value
    val hasSubs = model.hasSubscriptionFlow.collectAsState().value
    // The warning rows come and go as the flags change, and animateContentSize animates the
    // resulting height change instead of letting it jump.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The clip comes before clickable so the touch ripple is bounded by the card's rounded
        // shape. The normal toolbar colors need both flags to be true. For example, a user who is
        // logged in but has no subscription still gets the warning color.
        Card(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clip(CardDefaults.shape)
                .clickable(onClick = {
                    onSettingsClick()
                }),
            colors = if (isLogged && hasSubs) appTheme.toolbarCardColors else appTheme.warningCardColor,
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // If the photo URI is null or the image fails to load, the empty-avatar drawable
                // is shown. The same drawable is shown while the image is loading, and the real
                // image then crossfades in.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(model.backupPhotoUriFlow.collectAsState().value)
                        .crossfade(true)
                        .placeholder(R.drawable.ic_empty_avatar)
                        .error(R.drawable.ic_empty_avatar)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(32.dp)
                        .clip(CircleShape),
                )
                // A null backup user name falls back to the unauthorized-user label.
                // learntPhrasesFlow is collected with an initial value of 0, so the count reads 0
                // until its first emission.
                TextWithTitle(
                    title = model.backupUserNameFlow.collectAsState().value
                        ?: stringResource(R.string.unauthorized_user),
                    text = stringResource(
                        R.string.learnt_phrases_count,
                        model.learntPhrasesFlow.collectAsState(initial = 0).value
                    )
                )
            }
            // This row depends only on the login flag, so it appears whenever the user is not
            // logged in, whatever the subscription state.
            if(!isLogged){
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.error_24),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.error)
                    )
                    Text(
                        text = stringResource(R.string.authorize_warning),
                        modifier = Modifier
                            .padding(bottom = 16.dp),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp
                    )
                }
            }
            // This row is independent of the login row, so a user who is logged out and
            // unsubscribed sees both warnings stacked.
            if(!hasSubs){
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.error_24),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.error)
                    )
                    // The message is filled with the free-phrase allowance and the subscription
                    // cost. The allowance reads 0 until freePhrasesCountFlow emits, while the cost
                    // comes straight from its StateFlow's current value.
                    Text(
                        text = stringResource(R.string.please_subscribe,
                            model.freePhrasesCountFlow.collectAsState(initial = 0).value,
                            model.subscriptionCostsFlow.collectAsState().value
                        ),
                        modifier = Modifier
                            .padding(bottom = 16.dp),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
