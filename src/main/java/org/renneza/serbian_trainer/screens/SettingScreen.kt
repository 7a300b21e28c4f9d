/*
 * Builds the settings screen in Jetpack Compose from a SettingsViewModel that Koin supplies by
 * default. Each view-model flow is collected with collectAsState and a starting value, so the
 * screen draws once with those defaults and redraws when the flow emits. Taps do not change the UI
 * directly. They call view-model methods such as signIn, subscribe or setPhraseInBulk, and the new
 * state arrives back through the same flows. Leaving the screen only goes through the onClose
 * callback that the caller passes in.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.SettingsViewModel

@Composable
fun SettingScreen(
    model: SettingsViewModel = koinViewModel<SettingsViewModel>(),
    onClose: () -> Unit = {}
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The starting value is false, so the Sign out button shows until the flow emits. Only
        // then can the warning and the Google sign-in button replace it.
        if (model.signInButtonVisible.collectAsState(false).value) {
            Text(
                text = stringResource(R.string.sign_in_no_auth_warning),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colorScheme.error,
            )
            GoogleSignInButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = { model.signIn() },
            )
        } else {
            OutlinedButton(
                onClick = { model.signOut() },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                content = { Text(text = "Sign out") }
            )
        }

        // The starting value is also false, which counts as "no subscription". The Get full access
        // button therefore shows at first and disappears once the flow emits true.
        if (!model.hasSubscriptionFlow.collectAsState(false).value) {
            Button(
                onClick = { model.subscribe() },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 16.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                content = { Text(text = "Get full access") },
            )
        }

        HorizontalDividerWithText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.phrases_divider),
            thickness = 1.dp
        )

        // Both counts start at 0 and are turned into text, so the screen shows "0" until each flow
        // emits.
        TextWithTitle(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = stringResource(R.string.learnt_phrases),
            text = model.learntPhrasesFlow.collectAsState(0).value.toString()
        )
        TextWithTitle(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = stringResource(R.string.all_phrases),
            text = model.allPhrasesFlow.collectAsState(0).value.toString(),
        )

        HorizontalDividerWithText(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.learn_phrases_bulk),
            thickness = 1.dp
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // With a starting value of 5, the "5" button appears checked before the first
            // emission. A stored value other than 5, 10 or 15 leaves all three buttons unchecked.
            // Tapping a button that is already checked calls setPhraseInBulk again with the same
            // number.
            val phrasesInBulk = model.phrasesInBulk.collectAsState(5).value
            OutlinedIconToggleButton(
                checked = phrasesInBulk == 5,
                onCheckedChange = { model.setPhraseInBulk(5) },
                modifier = Modifier.weight(1f),
                content = { Text(text = "5") },
            )
            OutlinedIconToggleButton(
                checked = phrasesInBulk == 10,
                onCheckedChange = { model.setPhraseInBulk(10) },
                modifier = Modifier.weight(1f),
                content = { Text(text = "10") }
            )
            OutlinedIconToggleButton(
                checked = phrasesInBulk == 15,
                onCheckedChange = { model.setPhraseInBulk(15) },
                modifier = Modifier.weight(1f),
                content = { Text(text = "15") }
            )
        }
        // The weighted spacer fills the height left over in the column. This pushes the back
        // button to the bottom when the column has a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = { onClose() },
            content = { Text(text = stringResource(R.string.go_back)) },
            modifier = Modifier
                .padding(16.dp)
                .height(48.dp)
                .fillMaxWidth()
        )
    }
}

@Composable
fun GoogleSignInButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier comes before fillMaxWidth and height. For example, the 16.dp
    // horizontal padding passed from SettingScreen is applied first, so the button fills the width
    // left inside that padding and stays 48.dp tall.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .height(48.dp),
        content = { Text(text = "Sign in with Google") }
    )
}
