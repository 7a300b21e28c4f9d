package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * Each field holds one composable body created once, when the object is first used, so every
 * composition reuses the same lambda instance instead of allocating a new one.
 */
object ComposableSingletonsLearnPhrasesScreenKt {
  /**
   * `and` and `xor` are infix calls of equal precedence, evaluated left to right, so the test is
   * ($changed and 0b1011) != 0b0010. With 0b0010 it is false and the body may skip. With 0b0011 or
   * 0b1010 it is true and the icon is drawn.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1918621411, false) { it: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      // A null contentDescription makes accessibility services pass over this icon, so the
      // enclosing control has to supply any spoken label.
      Icon(
        painter = painterResource(R.drawable.menu_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      // Reached only when the masked flags equal 0b0010 and the composer is skipping. The group
      // keeps what it emitted last time, and painter and tint are not read again.
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-1590366581, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      // The tint is read from appTheme inside the body, not captured when the lambda is built, so
      // it is picked up again whenever this body runs.
      Icon(
        painter = painterResource(R.drawable.content_copy_24),
        contentDescription = "Copy to clipboard",
        modifier = Modifier,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(969750018, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      // This description is announced by accessibility services. Changing it alters what users
      // hear, not what is drawn.
      Icon(
        painter = painterResource(R.drawable.translate_24),
        contentDescription = "Show translation",
        modifier = Modifier,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(249537722, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.audiotrack_24),
        contentDescription = "Play audio",
        modifier = Modifier,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-1677984261, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.label_24),
        contentDescription = "Remove label",
        modifier = Modifier,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * The ColumnScope receiver is never used. The same mask applies because its bits fall outside
   * 0b1011.
   */
  internal val lambda_6: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(-1242992458, false) { `$this$DropdownMenuItem`: ColumnScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.metronome_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_7: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-706354150, false) { `$this$IconButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
       // This uses a vector from the Material icons set rather than a drawable resource. The
       // second argument is the content description.
       Icon(Icons.Filled.Settings, "Theme settings", tint = appTheme.iconTintColor)
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(533795601, false) { `$this$IconButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.close_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(752081570, false) { `$this$IconButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.minimize_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-457934921, false) { `$this$VerticalDivider`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      HorizontalDivider(
        modifier = Modifier,
        thickness = 1.dp,
        color = appTheme.borderColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  /**
   * The resource named for 36 is forced to 24 dp so it matches the other icons here, which keep
   * Icon's default 24 dp size.
   */
  internal val lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(17309346, false) { it: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.level_hard_36),
        contentDescription = null,
        tint = appTheme.iconTintColor,
        modifier = Modifier.size(24.dp)
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  /**
   * The description names the action rather than the picture, so screen readers announce what
   * tapping does.
   */
  internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(1697625168, false) { `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.bookmark_add_24),
        contentDescription = "Add to learnt phrases",
        modifier = Modifier,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-152731187, false) { `$this$IconButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.bookmark_added_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_14: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1669603977, false) { `$this$IconButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
    if ((`$changed` and 0b1011 xor 0b0010) != 0 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.arrow_back_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  } as Function3<RowScope, Composer, Int, Unit>
}
