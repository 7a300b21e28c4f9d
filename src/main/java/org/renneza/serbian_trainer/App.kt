/*
 * Builds the app's shared objects once, at process start, and registers them with Koin so that
 * screens and view models can get them by type. onCreate first checks that it is running in the
 * main process. It then creates the Room database, an app-wide coroutine scope and the adapters
 * directly, before Koin starts. The Koin module hands these same objects out as singletons, and it
 * declares factories that build view models from them.
 */
package org.renneza.serbian_trainer

import android.app.ActivityManager
import android.app.Application
import android.os.Process
import androidx.room.Room
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.renneza.serbian_trainer.dao.FLDatabase
import org.renneza.serbian_trainer.data.AssetsLoader
import org.renneza.serbian_trainer.data.BackupAdapter
import org.renneza.serbian_trainer.data.LocalePhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesLoader
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter
import org.renneza.serbian_trainer.screens.viewmodels.LearnPhrasesViewModel
import org.renneza.serbian_trainer.screens.viewmodels.LearntPhrasesListDetailsViewModel
import org.renneza.serbian_trainer.screens.viewmodels.LearntPhrasesListViewModel
import org.renneza.serbian_trainer.screens.viewmodels.LearntWordsListViewModel
import org.renneza.serbian_trainer.screens.viewmodels.LoadDatabaseViewModel
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel
import org.renneza.serbian_trainer.screens.viewmodels.RepeatWordsViewModel
import org.renneza.serbian_trainer.screens.viewmodels.SettingsViewModel
import org.renneza.serbian_trainer.screens.viewmodels.ThemesSelectViewModel
import org.renneza.serbian_trainer.screens.viewmodels.ToolbarViewModel
import org.renneza.serbian_trainer.screens.viewmodels.WordViewModel
import org.renneza.serbian_trainer.data.PhraseStrategy

class App: Application() {

    override fun onCreate() {
        super.onCreate()

        // Only the main process sets up the database and dependency graph
        if (!getProcessNameCompat().equals(packageName, ignoreCase = true)) {
            return
        }

        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a matching migration, so stored progress is lost on such an
        // upgrade.
        val database = Room.databaseBuilder(this, FLDatabase::class.java, "fldatabase")
            .fallbackToDestructiveMigration()
            .build()
        // MainScope runs on the main dispatcher with a SupervisorJob; nothing here cancels it, so
        // it lives as long as the process and is shared by BackupAdapter and every Koin consumer.
        val appCoroutineScope = MainScope()
        val phraseStrategy = LocalePhraseStrategy(this)
        val backupAdapter = BackupAdapter(this, appCoroutineScope)
        val subscriptionAdapter = SubscriptionAdapter(this)

        startKoin {
            androidLogger()
            androidContext(this@App)
            modules(module {
                // Each single lambda returns an object that already exists, so every injection
                // point receives the same database, DAO or adapter instance.
                single { database }

                single { database.themesDao() }
                single { database.phrasesDao() }
                single { database.wordsDao() }

                single { database.phrasesMemoryDao() }
                single { database.wordsMemoryDao() }

                single { backupAdapter }
                single { subscriptionAdapter }

                single { appCoroutineScope }

                // Binding to the PhraseStrategy interface lets a get() that asks for
                // PhraseStrategy resolve; a definition typed only as LocalePhraseStrategy would
                // not match that request.
                single<PhraseStrategy> { phraseStrategy }

                single { PhrasesLoader(get()) }
                single { AssetsLoader(get()) }

                // Koin resolves each get() by the matching constructor parameter's type, so any
                // new parameter needs a registered definition of that type, or resolution fails at
                // runtime.
                single {
                    PhrasesRepository(
                        get(), get(),
                        get(), get(),
                        get(), get(),
                        get(), get(),
                        get()
                    )
                }

                viewModel { ToolbarViewModel(get(), get(), get()) }
                viewModel { MainViewModel(get()) }
                viewModel { LoadDatabaseViewModel(get()) }
                viewModel { LearnPhrasesViewModel(get(), get(), get(), get()) }
                // The word must be supplied through parametersOf at the injection site, because
                // Koin cannot resolve a bare String.
                viewModel { (word: String) -> WordViewModel(get(), get(), word) }
                viewModel { SettingsViewModel(get(), get(), get()) }
                viewModel { ThemesSelectViewModel(get(), get()) }
                viewModel { LearntPhrasesListViewModel(get(), get()) }
                // Both parameters are Int, so callers must pass themeId before phraseId; swapping
                // them compiles but loads the wrong entry.
                viewModel { (themeId: Int, phraseId: Int) -> LearntPhrasesListDetailsViewModel(themeId, phraseId, get(), get(), get()) }
                viewModel { RepeatWordsViewModel(get(), get()) }
                viewModel { LearntWordsListViewModel(get(), get()) }
            })
        }
    }

    /**
     * Finds the current process name by matching this pid against the running app processes; if
     * the service cast or the list yields null, the loop is skipped.
     */
    private fun getProcessNameCompat(): String? {
        val pid: Int = Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        manager?.runningAppProcesses?.forEach {
            if (it.pid == pid) {
                return it.processName
            }
        }
        // An unknown process is taken for the main one, so the app's own setup still runs.
        return packageName
    }
}
