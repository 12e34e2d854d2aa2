package com.framework.widget.datetime;

/**
 * Callback for a picker wheel when it settles on an entry.
 */
public abstract interface LoopListener
{
  /**
   * Receives the index of the entry now selected.
   */
  public abstract void onItemSelect(int item);
}
