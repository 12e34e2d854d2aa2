/*
 * Declares one callback that receives a selected item's index as an int.
 */
package com.framework.widget.datetime;

public interface LoopListener
{
  void onItemSelect(int item);
}
