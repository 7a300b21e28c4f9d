package org.renneza.serbian_trainer.stubs

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.CancellationSignal
import androidx.core.os.bundleOf
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.io.File
import java.util.concurrent.Executor

/** Folder of the stand-ins' state (documents, sign-in state): system property `stubs.dir`. */
val stubsDir: File
    get() = File(System.getProperty("stubs.dir", System.getProperty("java.io.tmpdir") + "/serbian-trainer-stubs"))

/**
 * Stand-in for the Google sign-in service on this machine (there is none here), not a real auth:
 * a Credential Manager provider that answers a Google ID token credential for one stand-in
 * account. A normal request authorizes the account; a request filtered to authorized accounts
 * gets it only until the credential state is cleared (the file `<stubs.dir>/signin-authorized`).
 */
class StandInCredentialProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {
    private val authorized = File(stubsDir, "signin-authorized")

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        if (option == null || option.filterByAuthorizedAccounts && !authorized.exists()) {
            executor.execute { callback.onError(NoCredentialException("no stand-in account")) }
            return
        }
        stubsDir.mkdirs()
        authorized.createNewFile()
        val credential = GoogleIdTokenCredential.Builder()
            .setId(ACCOUNT_ID)
            .setIdToken("stand-in-token")
            .setDisplayName(DISPLAY_NAME)
            .setProfilePictureUri(Uri.parse("android.resource://${context.packageName}/drawable/ic_google_logo"))
            .build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        authorized.delete()
        executor.execute { callback.onResult(null) }
    }

    companion object {
        const val ACCOUNT_ID = "stand-in@example.com"
        const val DISPLAY_NAME = "Stand-in User"
    }
}

/**
 * Host set-up of the sign-in stand-in under Robolectric; the launcher and the tests call it before
 * MainActivity starts. Robolectric answers the framework credential service (used on API >= 34)
 * with a binder that never replies, so it is made absent; androidx.credentials then falls back to
 * the provider class named in service meta-data, and such a service is added to the host's package
 * manager (the app's manifest names no stub). Robolectric is reached by reflection, as this code
 * is compiled with the app.
 */
fun installSignInStandIn(app: Application) {
    Class.forName("org.robolectric.shadows.ShadowServiceManager")
        .getMethod("setServiceAvailability", String::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, Context.CREDENTIAL_SERVICE, false)
    val packageManager = Class.forName("org.robolectric.Shadows")
        .getMethod("shadowOf", PackageManager::class.java)
        .invoke(null, app.packageManager)
    val service = ServiceInfo().apply {
        packageName = app.packageName
        name = StandInCredentialProvider::class.java.name
        metaData = bundleOf("androidx.credentials.CREDENTIAL_PROVIDER_KEY" to name)
    }
    packageManager.javaClass.getMethod("addOrUpdateService", ServiceInfo::class.java).invoke(packageManager, service)
}
