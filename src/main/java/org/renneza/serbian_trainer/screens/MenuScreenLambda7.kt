package org.renneza.serbian_trainer.screens

import androidx.compose.runtime.Composer
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

/**
 * Holds every argument and hands them all, plus the Composer and Int it is called with, to
 * menuScreenLambda in the same order.
 */
class MenuScreenLambda7(
    private val model: MainViewModel,
    private val onClick1: () -> Unit,
    private val onClick2: () -> Unit,
    private val onClick3: () -> Unit,
    private val onClick4: () -> Unit,
    private val onClick5: () -> Unit,
    private val onClick6: () -> Unit,
    private val onClick7: () -> Unit,
    private val onSelect1: (WordsGroup) -> Unit,
    private val onSelect2: (ThemesGroup) -> Unit,
    private val changed: Int,
    private val changed1: Int) : Function2<Composer, Int, Unit> {
  override fun invoke(p1: Composer, p2: Int): Unit = menuScreenLambda(model, onClick1, onClick2,
      onClick3, onClick4, onClick5, onClick6, onClick7, onSelect1, onSelect2, changed, changed1, p1,
      p2)
}
