/*
 * Wraps a source flow of counts so that every collect runs the source again and passes each value
 * through FreePhrasesMapCollector.
 */
package org.renneza.serbian_trainer.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreePhrasesMapFlow(
    private val source: Flow<Int>,
    private val repository: PhrasesRepository
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(FreePhrasesMapCollector(collector, repository))
    }
}
