/*
 * Shows a centered loading message until databaseLoadedFlow emits true, then calls
 * onDatabaseLoaded. Emissions of false are ignored.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.LoadDatabaseViewModel

@Composable
fun LoadDatabaseScreen(
    model: LoadDatabaseViewModel = koinViewModel(),
    onDatabaseLoaded: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Keyed on Unit, collection starts once when the screen enters composition and is
        // cancelled when it leaves, so recompositions do not restart it.
        LaunchedEffect(Unit) {
            model.databaseLoadedFlow.collectLatest {
                if (it) onDatabaseLoaded()
            }
        }

        Text(stringResource(R.string.database_loading), modifier = Modifier.align(Alignment.Center))
    }
}
