/*
 * Repository step that ignores its Unit argument and calls restoreMemory on the repository.
 */
package org.renneza.serbian_trainer.data

val restoreMemoryStep: suspend PhrasesRepository.(Unit) -> Unit = {
    restoreMemory()
}
