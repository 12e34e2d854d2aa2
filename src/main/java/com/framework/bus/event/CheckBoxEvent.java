/*
 * Value object that pairs a CheckBoxer with a selected flag. The constructor sets both, and the
 * setters let either one be replaced after creation.
 */
package com.framework.bus.event;

import com.framework.widget.CheckBoxer;

public class CheckBoxEvent {
	CheckBoxer	checkBoxer;
	boolean	selected	= false;
	
	public CheckBoxEvent(CheckBoxer checkBoxer, boolean selected){
		this.checkBoxer = checkBoxer;
		this.selected = selected;
	}
	public CheckBoxer getCheckBoxer() {
		return checkBoxer;
	}
	public void setCheckBoxer(CheckBoxer checkBoxer) {
		this.checkBoxer = checkBoxer;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
