/*
 * Repository step that ignores its Boolean argument and emits Unit on invalidateEvent.
 */
package org.renneza.serbian_trainer.data

val invalidateEventStep: suspend PhrasesRepository.(Boolean) -> Unit = {
    invalidateEvent.emit(Unit)
}
