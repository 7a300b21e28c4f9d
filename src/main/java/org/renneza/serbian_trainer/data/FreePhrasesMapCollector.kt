/*
 * Turns each incoming count into the free phrases left for the downstream collector: with an
 * allowance of 25, an incoming 10 becomes 15.
 */
package org.renneza.serbian_trainer.data

import kotlin.math.max
import kotlinx.coroutines.flow.FlowCollector

class FreePhrasesMapCollector(
    private val collector: FlowCollector<Int>,
    private val repository: PhrasesRepository
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Remaining free phrases, never below zero
        collector.emit(max(0, repository.subscriptionAdapter.freePhrasesAvailable - value))
    }
}
