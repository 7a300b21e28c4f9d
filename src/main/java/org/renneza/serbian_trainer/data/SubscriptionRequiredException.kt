/*
 * Unchecked exception that carries the fixed message "Subscription required" and no other state.
 */
package org.renneza.serbian_trainer.data

class SubscriptionRequiredException : RuntimeException("Subscription required")
