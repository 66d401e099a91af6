/*
 * Runnable that writes a captured level and fraction into a LevelBar; percent is multiplied by 100
 * and truncated, so 0.755 gives 75.5 and progress 75.
 */
package com.calterio.tripnote.common.widget;

class LevelUpdateRunnable
  implements Runnable
{
  final LevelBar bar;
  final int level;
  final double percent;

  LevelUpdateRunnable(LevelBar bar, int level, double percent)
  {
    this.bar = bar;
    this.level = level;
    this.percent = percent;
  }

  @Override
  public void run()
  {
    this.bar.levelText.setText(String.valueOf(this.level));
    this.bar.progressBar.setProgress((int)(100.0D * this.percent));
  }
}
