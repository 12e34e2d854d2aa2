/*
 * A LinearLayout that pairs a key label with a value label, both TextViews looked up by id and
 * assigned by KeyValueGroup_ after inflation. A per-instance layout can be chosen through a static
 * weak map that the static inflate below consults. The setters catch any exception, so a call made
 * before the labels are bound only prints a stack trace, while the getters have no such guard and
 * throw.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.key_value_group)
public class KeyValueGroup extends LinearLayout {
	

	@ViewById(R.id.key_tx)
	public TextView key_tx;

	@ViewById(R.id.value_tx)
	public TextView value_tx;
	
	public KeyValueGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyValueGroup(Context context) {
		super(context);
	}

	public KeyValueGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
/***************自定义布局****************/
	// weak keys, so a closed screen's views go
	static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap<ViewGroup, Integer>();

	/**
	 * Only read in inflate, which KeyValueGroup_ calls once from onFinishInflate; a resource set
	 * after that changes nothing already shown, and the chosen layout must hold key_tx and
	 * value_tx or both labels stay null.
	 */
	public void setLayoutRes(int res) {
		layoutResMap.put(this, res);
	}

	/**
	 * Hides View.inflate for calls made through this class, so the resource argument is ignored
	 * and the layout comes from layoutResMap for root, falling back to key_value_group.
	 */
	public static View inflate(Context context, int resource,
						ViewGroup root) {
		LayoutInflater factory = LayoutInflater.from(context);
		return factory.inflate(layoutResMap.get(root) == null ? R.layout.key_value_group : layoutResMap.get(root), root);
	}
	
	public void setKeyEms(int ems) {
		try {
			key_tx.setEms(ems);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setKeyTx(String key) {
		try {
			key_tx.setText(key);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setValueTx(CharSequence value) {
		try {
			value_tx.setText(value);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public String getKeyTx(){
		return key_tx.getText().toString();
	}
	
	public String getValueTx(){
		return value_tx.getText().toString();
	}

	public TextView getKey_tx() {
		return key_tx;
	}

	public TextView getValue_tx() {
		return value_tx;
	}
	
	
	
}
