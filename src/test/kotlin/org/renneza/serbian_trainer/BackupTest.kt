package org.renneza.serbian_trainer

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.renneza.serbian_trainer.dao.PhraseMemoryEntity
import org.renneza.serbian_trainer.dao.WordMemoryEntity
import org.renneza.serbian_trainer.data.BackupAdapter
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.robolectric.Shadows.shadowOf

/** Backup through the document store stand-in (stubs/), kept in a fresh folder per test. */
@RunWith(AndroidJUnit4::class)
class BackupTest {
    @get:Rule
    val stubs = TemporaryFolder()

    private val backup get() = GlobalContext.get().get<BackupAdapter>()
    private val repository get() = GlobalContext.get().get<PhrasesRepository>()
    private val phrases = listOf(PhraseMemoryEntity(1, 1, 1), PhraseMemoryEntity(1, 2, 1))
    private val words = listOf(WordMemoryEntity("hvala", 1))

    @Before
    fun setUp() {
        System.setProperty("stubs.dir", stubs.root.path)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Runs the main looper (store listeners and the app's MainScope) until [actual] is [expected]. */
    private fun awaitEquals(expected: Any, actual: () -> Any) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (actual() == expected) return
            Thread.sleep(10)
        }
        assertEquals(expected, actual())
    }

    @Test
    fun storedListsAreRestoredThroughRepository() {
        backup.accountId.value = "account-1"
        runBlocking { backup.storeMemory(phrases, words) }
        awaitEquals(true) { File(stubs.root, "firestore/users/account-1.json").exists() }

        // Memory tables are empty, as after clearing the app's data; the load ends with a restore.
        runBlocking { repository.prepareDatabase() }
        awaitEquals(2 to 1) {
            runBlocking { repository.learntPhrasesCountFlow.first() to repository.learntWordsCountFlow.first() }
        }
    }

    @Test
    fun withoutAccountNothingIsWritten() {
        // Signing out leaves no account to write to.
        backup.accountId.value = "account-1"
        backup.signOut()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { backup.storeMemory(phrases, words) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(stubs.root, "firestore").exists())
        // A restore without an account ends with two empty lists.
        val restored = CompletableFuture.supplyAsync { runBlocking { backup.restoreMemory() } }
        assertEquals(emptyList<Any>() to emptyList<Any>(), restored.get(5, TimeUnit.SECONDS))
    }
}
