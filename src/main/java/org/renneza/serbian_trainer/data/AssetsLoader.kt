/*
 * Opens the audio asset stored as "<themeId>/<phraseId>.ogg", returning null when the theme folder
 * is absent or lacks that file.
 */
package org.renneza.serbian_trainer.data

import android.content.Context
import android.content.res.AssetFileDescriptor

class AssetsLoader(private val context: Context) {


    fun getAssetDescriptor(themeId: Int, phraseId: Int): AssetFileDescriptor? {

        val assets = context.assets
        // Checking the folder listing first means a missing file gives null rather than an
        // exception from openFd.
        return assets.list(themeId.toString())?.let {
            if (it.contains("${phraseId}.ogg")) {
                context.assets.openFd("${themeId}/${phraseId}.ogg")
            } else {
                null
            }
        }

    }

}
