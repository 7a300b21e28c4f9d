package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Same pattern as the other singleton objects, except that each body lives in its own named object
 * passed as the third argument. The field only wraps that object.
 */
object ComposableSingletonsLearntPhrasesListDetailsScreenKt {
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(110296393, false,
    ComposableSingletonsLearntPhrasesListDetailsScreenKt1) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-694593906, false,
    ComposableSingletonsLearntPhrasesListDetailsScreenKt2) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(41370308, false,
    ComposableSingletonsLearntPhrasesListDetailsScreenKt3) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1149716748, false,
    ComposableSingletonsLearntPhrasesListDetailsScreenKt4) as Function3<RowScope, Composer, Int, Unit>
}
