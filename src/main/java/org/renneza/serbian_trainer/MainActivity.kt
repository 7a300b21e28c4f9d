/*
 * Hosts the whole app UI in one activity: it applies a saved language before the base context is
 * attached, then builds a Compose scaffold with a toolbar above a NavHost that maps string routes
 * to screens. Navigation starts at a database-loading route and, once loading finishes, replaces
 * the back stack with the menu. Screens get callbacks rather than the controller, so every route
 * change, external intent and language switch is issued from here. Switching language writes to
 * the same preferences file read at attach time and restarts the activity so the new locale takes
 * effect.
 */
package org.renneza.serbian_trainer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.core.content.edit
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.renneza.serbian_trainer.screens.LearnPhrasesScreen
import org.renneza.serbian_trainer.screens.LearntPhrasesListDetailsScreen
import org.renneza.serbian_trainer.screens.LearntPhrasesListScreen
import org.renneza.serbian_trainer.screens.LearntWordsListScreen
import org.renneza.serbian_trainer.screens.LoadDatabaseScreen
import org.renneza.serbian_trainer.screens.MenuScreen
import org.renneza.serbian_trainer.screens.RepeatWordsScreen
import org.renneza.serbian_trainer.screens.SettingScreen
import org.renneza.serbian_trainer.screens.ThemesSelectScreen
import org.renneza.serbian_trainer.screens.ToolbarScreen
import org.renneza.serbian_trainer.screens.WordScreen
import org.renneza.serbian_trainer.screens.viewmodels.LearntPhrasesListDetailsViewModel
import org.renneza.serbian_trainer.screens.viewmodels.WordViewModel
import org.renneza.serbian_trainer.ui.theme.FastLanguageTheme
import java.util.Locale

class MainActivity : ComponentActivity() {

    /**
     * Shared by attachBaseContext and changeLanguage, so the file name and the "lang" key must
     * match between the writer and the reader.
     */
    private fun getPrefs(context: Context) = context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)

    /**
     * Runs before onCreate, so the locale has to be applied here for resources to resolve in it.
     * For example, a stored "ru" becomes Locale("ru") and strings load in Russian, while a missing
     * or blank value leaves the device locale in place.
     */
    override fun attachBaseContext(newBase: Context) {
        val prefs = getPrefs(newBase)
        val lang = prefs.getString("lang", "")
        var context = newBase
        if (!lang.isNullOrBlank()) {
            val config = newBase.resources.configuration
            config.setLocale(Locale(lang))
            context = newBase.createConfigurationContext(config)
        }
        // Passing newBase instead of the wrapped context here would drop the stored locale for the
        // whole activity.
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws under the system bars, and the Scaffold's innerPadding applied to the
        // Column keeps the toolbar and NavHost clear of them.
        enableEdgeToEdge()
        setContent {
            FastLanguageTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    Column(modifier = Modifier.padding(innerPadding)) {
                        // Created inside the Column so the toolbar callback and the NavHost share
                        // one controller instance.
                        val navController = rememberNavController()
                        // Settings is pushed only when it is not already the current route, so
                        // repeated taps on the toolbar do not stack copies of it.
                        ToolbarScreen(
                            onSettingsClick = {
                                if(navController.currentBackStackEntry?.destination?.route != "settings") {
                                    navController.navigate("settings")
                                }
                            }
                        )
                        // weight(1f) gives the NavHost all height left below the toolbar. Forward
                        // navigation slides the new screen in from 1000 px right while the old one
                        // leaves 1000 px left, and popping mirrors this; every transition also
                        // fades over 300 ms. The offsets are fixed pixels, not fractions of the
                        // screen width.
                        NavHost(
                            navController = navController,
                            startDestination = "load_database",
                            modifier = Modifier.weight(1f),
                            enterTransition = {
                                slideInHorizontally(initialOffsetX = { 1000 }, animationSpec = tween(300)) + fadeIn(animationSpec = tween(300))
                            },
                            exitTransition = {
                                slideOutHorizontally(targetOffsetX = { -1000 }, animationSpec = tween(300)) + fadeOut(animationSpec = tween(300))
                            },
                            popEnterTransition = {
                                slideInHorizontally(initialOffsetX = { -1000 }, animationSpec = tween(300)) + fadeIn(animationSpec = tween(300))
                            },
                            popExitTransition = {
                                slideOutHorizontally(targetOffsetX = { 1000 }, animationSpec = tween(300)) + fadeOut(animationSpec = tween(300))
                            }
                        ) {
                            composable("load_database") {
                                // Shown first on every launch, including after a language restart,
                                // because it is the start destination.
                                LoadDatabaseScreen(
                                    onDatabaseLoaded = {
                                        navController.navigate("menu") {
                                            // Clears the back stack, so pressing back on the menu
                                            // leaves the app instead of returning to the loading
                                            // screen.
                                            popUpTo(0)
                                        }
                                    }
                                )
                            }
                            composable("menu") {
                                // The menu has no route-level state; its callbacks either push a
                                // route, change language or hand off to another app through an
                                // intent.
                                MenuScreen(
                                    onThemesSelectClick = {
                                        navController.navigate("themes-select")
                                    },
                                    onLearnPhrasesClick = {
                                        navController.navigate("learn-phrases")
                                    },
                                    onLearntPhrasesListClick = {
                                        navController.navigate("learnt-phrases-list")
                                    },
                                    onRepeatWordsClick = {
                                        navController.navigate("repeat-words")
                                    },
                                    onLearntWordsListClick = {
                                        navController.navigate("learnt-words-list")
                                    },
                                    onChangeLangEnClick = {
                                        changeLanguage("en")
                                    },
                                    onChangeLangRuClick = {
                                        changeLanguage("ru")
                                    },
                                    onSendMailClick = { mailTo ->
                                        try {
                                            // SENDTO with a mailto URI limits the chooser to mail
                                            // apps; if starting it throws for any reason, the
                                            // catch falls back to a generic SEND intent.
                                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                                data = Uri.parse("mailto:$mailTo")
                                            }
                                            startActivity(intent)
                                        } catch (_: Throwable) {
                                            val intent = Intent(Intent.ACTION_SEND).apply {
                                                type = "message/rfc822"

                                                // EXTRA_EMAIL takes an array of addresses, hence the
                                                // single address is wrapped.
                                                val mailList = arrayOf(mailTo)

                                                putExtra(Intent.EXTRA_EMAIL, mailList)
                                                putExtra(Intent.EXTRA_SUBJECT, "")
                                            }
                                            intent.type = "text/html"

                                            startActivity(intent)
                                        }
                                    },
                                    onOpenUrlClick = { url ->
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                        startActivity(intent)
                                    }
                                )
                            }
                            composable("learn-phrases") {
                                // The word is placed into the path of the dialog route, so it
                                // travels as a string argument to the WordScreen destination.
                                LearnPhrasesScreen(
                                    openWordDialog = { word ->
                                        navController.navigate("word/$word")
                                    }
                                )
                            }
                            composable("learnt-phrases-list") {
                                LearntPhrasesListScreen(
                                    openLearntPhrasesDialog = { themeId, phraseId ->
                                        navController.navigate("learnt-phrases-list/details/$themeId/$phraseId")
                                    }
                                )
                            }
                            // Both ids arrive as strings and are converted with toInt; if an
                            // argument is absent the destination renders nothing, while a
                            // non-numeric value would throw. For example
                            // "learnt-phrases-list/details/3/17" gives themeId 3 and phraseId 17,
                            // passed to Koin in that order.
                            composable("learnt-phrases-list/details/{themeId}/{phraseId}") { backStackEntry ->
                                val themeId = backStackEntry.arguments?.getString("themeId")?.toInt() ?: return@composable
                                val phraseId = backStackEntry.arguments?.getString("phraseId")?.toInt() ?: return@composable
                                LearntPhrasesListDetailsScreen(
                                    viewModel = koinViewModel<LearntPhrasesListDetailsViewModel> { parametersOf(themeId, phraseId) },
                                    openWordDialog = { word ->
                                        navController.navigate("word/$word")
                                    }
                                )
                            }
                            composable("repeat-words") {
                                // Reuses the same details route as the learnt phrases list, so
                                // both entry points show an identical details screen.
                                RepeatWordsScreen(
                                    openLearntPhrasesDialog = { themeId, phraseId ->
                                        navController.navigate("learnt-phrases-list/details/$themeId/$phraseId")
                                    }
                                )
                            }
                            composable("learnt-words-list") {
                                LearntWordsListScreen(
                                    openWordDialog = { word ->
                                        navController.navigate("word/$word")
                                    }
                                )
                            }
                            // As a dialog destination it appears over the screen that opened it,
                            // which stays on the back stack; onClose pops only the dialog. The
                            // view model is scoped to this back stack entry, so each opened word
                            // gets its own instance built from the word parameter.
                            dialog("word/{word}") { backStackEntry ->
                                val word = backStackEntry.arguments?.getString("word")
                                if(word != null) {
                                    WordScreen(
                                        onClose = {
                                            navController.popBackStack()
                                        },
                                        viewModel = koinViewModel<WordViewModel> { parametersOf(word) }
                                    )
                                }
                            }
                            // Settings and theme selection close by popping themselves, returning
                            // to whatever screen opened them.
                            composable("settings") {
                                SettingScreen(
                                    onClose = {
                                        navController.popBackStack()
                                    }
                                )
                            }
                            composable("themes-select") {
                                ThemesSelectScreen(
                                    onClose = {
                                        navController.popBackStack()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the activity instead of recreating views so that attachBaseContext runs again with
     * the new locale; navigation state is not kept and the new instance begins at the loading
     * route.
     */
    fun changeLanguage(lang: String) {
        val context = this

        // 1. Сохраняем выбранный язык
        val prefs = getPrefs(context)
        // commit = true writes synchronously, so the value is on disk before the new activity
        // reads it in attachBaseContext.
        prefs.edit(commit = true) { putString("lang", lang) }

        // A plain intent launches a fresh instance on top; finish then removes the current one so
        // back does not return to the old language.
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
