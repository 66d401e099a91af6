/*
 * Compound layout showing a level number and a progress bar. initViews finds both children in this
 * view's tree, skipping the lookup in the layout editor, and setLevel posts a LevelUpdateRunnable
 * through the progress bar so the text and progress are written on the UI thread.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;

public class LevelBar extends RelativeLayout
{
  TextView levelText;
  ProgressBar progressBar;

  public LevelBar(Context context)
  {
    super(context);
    initViews();
  }

  public LevelBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }

  public LevelBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews();
  }

  public void initViews()
  {
    if (!isInEditMode())
    {
      this.levelText = ((TextView)findViewById(R.id.level));
      this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
    }
  }

  public void setLevel(int level, double percent)
  {
    // A level of 0 is ignored entirely, leaving the previous text and progress in place.
    if (level == 0)
      return;
    this.progressBar.post(new LevelUpdateRunnable(this, level, percent));
  }
}
