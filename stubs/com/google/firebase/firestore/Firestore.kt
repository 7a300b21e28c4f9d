package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.io.File
import org.json.JSONObject
import org.renneza.serbian_trainer.stubs.stubsDir

/**
 * Replacement for the Firestore document store on this machine (the Firebase SDK is not served
 * here), with only the members the app calls. Each document is a JSON file
 * `<stubs.dir>/firestore/<collection>/<id>.json`, so what one start stores a later start reads.
 */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore

object FirebaseFirestore {
    fun collection(collectionPath: String) = CollectionReference(collectionPath)
}

class CollectionReference(private val path: String) {
    fun document(documentPath: String) = DocumentReference(File(stubsDir, "firestore/$path/$documentPath.json"))
}

class DocumentReference(private val file: File) {
    fun get(): Task<DocumentSnapshot> = try {
        Tasks.forResult(DocumentSnapshot(if (file.exists()) JSONObject(file.readText()) else null))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /** Replaces the whole document, as set() without merge does. */
    fun set(data: Map<String, Any?>): Task<Void> = try {
        file.parentFile!!.mkdirs()
        file.writeText(JSONObject(data).toString())
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class DocumentSnapshot(private val data: JSONObject?) {
    fun getString(field: String): String? = data?.takeIf { it.has(field) }?.getString(field)
}
