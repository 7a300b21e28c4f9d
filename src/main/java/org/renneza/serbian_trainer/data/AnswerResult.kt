/*
 * Lists the three states an answer can have: Valid, Invalid or NotProcessed.
 */
package org.renneza.serbian_trainer.data

enum class AnswerResult {

    Valid, Invalid, NotProcessed
}
