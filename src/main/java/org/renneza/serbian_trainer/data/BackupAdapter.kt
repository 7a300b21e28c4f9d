/*
 * Keeps a Google sign-in session for the app and backs up phrase and word memory lists to a
 * Firestore document named by the account id. An activity lifecycle callback tracks the live
 * MainActivity, which signIn needs as its UI context. That callback either restores a saved
 * session from shared preferences or tries a silent sign-in. A successful sign-in fills the state
 * flows, saves them to preferences and emits invalidateEvent. restoreMemory and storeMemory read
 * and write two JSON fields of the "users" document for the current accountId.
 */
package org.renneza.serbian_trainer.data

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.edit
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import org.renneza.serbian_trainer.MainActivity
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.dao.PhraseMemoryEntity
import org.renneza.serbian_trainer.dao.WordMemoryEntity

class BackupAdapter(
    private val application: Application,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * A saved session is recognised only by the presence of the "accountId" key; userName and
     * photoUri are read back only when it exists.
     */
    private val prefs = application.getSharedPreferences("BackupAdapter", Application.MODE_PRIVATE)
    private val credentialManager: CredentialManager = CredentialManager.create(application)
    /**
     * Offers every Google account on the device, not just ones already authorised for this app, so
     * the user gets an interactive chooser.
     */
    private val googleIdOptionNormal = GetGoogleIdOption.Builder()
        .setFilterByAuthorizedAccounts(false)
        .setServerClientId(application.getString(R.string.default_web_client_id))
        .build()
    /**
     * Limits the request to accounts already authorised for this app and allows automatic
     * selection, for a sign-in attempt without a chooser.
     */
    private val googleIdOptionSilent: GetGoogleIdOption = GetGoogleIdOption.Builder()
        .setFilterByAuthorizedAccounts(true)
        .setServerClientId(application.getString(R.string.default_web_client_id))
        .setAutoSelectEnabled(true)
        .build()

    private val json = Json
    public val loggedInFlow = MutableStateFlow(false)
    public val accountId = MutableStateFlow<String?>(null)
    public val userNameFlow = MutableStateFlow<String?>(null)
    public val photoUriFlow = MutableStateFlow<Uri?>(null)
    /**
     * Has no replay or buffer, so collectors must already be subscribed when a sign-in succeeds,
     * or the event is lost.
     */
    public val invalidateEvent = MutableSharedFlow<Unit>()

    /**
     * Holds only a MainActivity, set on creation and cleared on destruction; while it is null,
     * signIn returns without doing anything.
     */
    private var currentActivity: Activity? = null

    init {
        Log.d(TAG, "onInit")
        application.registerActivityLifecycleCallbacks(object : DefaultActivityLifecycleCallback() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !is MainActivity) return
                Log.d(TAG, "onActivityCreated")
                currentActivity = activity
                // A saved account is restored from preferences alone, with no network call or
                // credential request.
                if (prefs.contains("accountId")) {
                    loggedInFlow.value = true
                    accountId.value = prefs.getString("accountId", "")
                    userNameFlow.value = prefs.getString("userName", "")
                    try {
                        // getString falls back to an empty string, so a missing photo key gives an
                        // empty Uri rather than null; null is used only if parsing throws.
                        photoUriFlow.value = Uri.parse(prefs.getString("photoUri", ""))
                    } catch (_: Throwable) {
                        photoUriFlow.value = null
                    }
                } else {
                    // Skips the silent attempt when the flow already reports a session.
                    if (!loggedInFlow.value) {
                        Log.d(TAG, "silentSignIn")
                        signIn(silent = true)
                    }
                }
            }
            override fun onActivityDestroyed(activity: Activity) {
                if (activity !is MainActivity) return
                Log.d(TAG, "onActivityDestroyed")
                currentActivity = null
            }
        })
    }

    /**
     * Does nothing without a live MainActivity; otherwise it picks the interactive or silent
     * option and requests the credential in a coroutine. Only GetCredentialException is caught and
     * routed to handleFailure; any other exception reaches the scope.
     */
    public fun signIn(silent: Boolean) {
        Log.d(TAG, "signIn currentActivity = ${currentActivity != null}")
        val activity = currentActivity ?: return
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(if (!silent) googleIdOptionNormal else googleIdOptionSilent)
            .build()

        coroutineScope.launch {
            try {
                val result = credentialManager.getCredential(
                    request = request,
                    context = activity,
                )
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                handleFailure(e)
            }
        }
    }

    /**
     * Accepts only a custom credential of the Google ID token type; any other credential, or a
     * token that fails to parse, is only logged and leaves every flow unchanged.
     */
    private fun handleSignIn(result: GetCredentialResponse) {
        Log.d(TAG, "handleSignIn")
        // Handle the successfully returned credential.
        val credential = result.credential
        if (credential is CustomCredential) {
            if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                try {
                    val googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(credential.data)
                    Log.d(TAG, "Google sign in succeed ${googleIdTokenCredential.displayName}")
                    // This id becomes the Firestore document id used by restoreMemory and
                    // storeMemory.
                    accountId.value = googleIdTokenCredential.id
                    userNameFlow.value = googleIdTokenCredential.displayName
                    photoUriFlow.value = googleIdTokenCredential.profilePictureUri
                    prefs.edit {
                        putString("accountId", accountId.value)
                        putString("userName", userNameFlow.value)
                        putString("photoUri", photoUriFlow.value?.toString())
                    }
                    // Set after the account fields and preferences, so observers of loggedInFlow
                    // already find them filled.
                    loggedInFlow.value = true
                    // A separate coroutine is needed because emit suspends and handleSignIn is not
                    // a suspend function.
                    coroutineScope.launch {
                        invalidateEvent.emit(Unit)
                    }
                } catch (e: GoogleIdTokenParsingException) {
                    Log.e(TAG, "Received an invalid google id token response", e)
                }
            } else {
                // Catch any unrecognized custom credential type here.
                Log.e(TAG, "Unexpected type of credential")
            }
        } else {
            // Catch any unrecognized credential type here.
            Log.e(TAG, "Unexpected type of credential")
        }
    }

    /**
     * Covers a cancelled chooser as well as a failed silent attempt; it does not clear accountId
     * or the profile flows.
     */
    private fun handleFailure(e: GetCredentialException) {
        Log.d(TAG, "handleFailure $e")
        loggedInFlow.value = false
    }

    /**
     * Only "accountId" is removed from preferences, which is enough for the next onActivityCreated
     * to treat the user as signed out. A failure while clearing the credential state is logged and
     * swallowed, after the flows are already reset.
     */
    public fun signOut() {
        Log.d(TAG, "signOut")
        coroutineScope.launch {
            try {
                prefs.edit { remove("accountId") }
                accountId.value = null
                loggedInFlow.value = false
                userNameFlow.value = null
                photoUriFlow.value = null
                credentialManager.clearCredentialState(ClearCredentialStateRequest())
            } catch (e: Throwable) {
                Log.d(TAG, "signOut failure $e")
            }
        }
    }

    suspend public fun restoreMemory(): Pair<List<PhraseMemoryEntity>, List<WordMemoryEntity>> {
        Log.d(TAG, "restoreMemory")
        // A failed read resumes with two nulls, which the decoding below turns into empty lists.
        // Without an account it resumes the same way.
        val memoryJson = suspendCoroutine { continuation ->
            accountId.value?.let { id ->
                Firebase.firestore.collection("users").document(id).get()
                    .addOnSuccessListener {
                        Log.d(TAG, "memory restored")
                        continuation.resume(
                            Pair(
                                it.getString("memoryJson"),
                                it.getString("wordsMemoryJson")
                            )
                        )
                    }
                    .addOnFailureListener {
                        Log.d(TAG, "memory not restored", it.cause)
                        continuation.resume(Pair(null, null))
                    }
            } ?: continuation.resume(Pair(null, null))
        }
        return try {
            withContext(Dispatchers.IO) {
                // A stored literal "null" decodes to null through the nullable serializer and
                // becomes an empty list, the same as a missing field.
                val phrasesRestored = memoryJson.first?.let {
                    json.decodeFromString(
                        deserializer = ListSerializer(PhraseMemoryEntity.serializer()).nullable,
                        string = it
                    ) ?: emptyList()
                } ?: emptyList()
                val wordsRestored = memoryJson.second?.let {
                    json.decodeFromString(
                        deserializer = ListSerializer(WordMemoryEntity.serializer()).nullable,
                        string = it
                    ) ?: emptyList()
                } ?: emptyList()
                phrasesRestored to wordsRestored
            }
        } catch (e: Throwable) {
            emptyList<PhraseMemoryEntity>() to emptyList<WordMemoryEntity>()
        }
    }

    /**
     * Encodes both lists off the main thread and starts the Firestore write without waiting for
     * it, so returning does not mean the data was stored. The outcome is only logged.
     */
    suspend public fun storeMemory(
        phrasesMemory: List<PhraseMemoryEntity>,
        wordsMemory: List<WordMemoryEntity>
    ) {
        Log.d(TAG, "storeMemory")

        val phrasesJson = withContext(Dispatchers.IO) {
            try {
                json.encodeToString(
                    serializer = ListSerializer(PhraseMemoryEntity.serializer()),
                    value = phrasesMemory
                )
            } catch (e: Throwable) {
                "[]"
            }
        }
        val wordsJson = withContext(Dispatchers.IO) {
            try {
                json.encodeToString(
                    serializer = ListSerializer(WordMemoryEntity.serializer()),
                    value = wordsMemory
                )
            } catch (e: Throwable) {
                "[]"
            }
        }
        val map = mutableMapOf<String, String>()
        if (phrasesJson.isNotEmpty()) {
            map["memoryJson"] = phrasesJson
        }
        if (wordsJson.isNotEmpty()) {
            map["wordsMemoryJson"] = wordsJson
        }
        if (map.isNotEmpty()) {
            // Without an account nothing is written. set without merge options replaces the whole
            // document, so it keeps only these two fields.
            accountId.value?.let { id ->
                Firebase.firestore.collection("users").document(id).set(
                    map
                )
                    .addOnSuccessListener { Log.d(TAG, "memory stored") }
                    .addOnFailureListener {
                        Log.w(TAG, "memory not stored", it.cause)
                    }
            }
        }
    }

    companion object {
        private const val TAG = "BackupAdapter"
    }
}
