/*
 * A title bar with a back area (text or icon), a centred title and a right-hand text or icon,
 * whose fields TopBar2_ binds after inflation. setText treats the string "0" as "hide this side".
 * depreciateOnPreListener only sets a flag.
 */
package com.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtafen.greenrec.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.w_topbar2)
public class TopBar2 extends RelativeLayout{
	
	@ViewById
	public TextView title,next,prev_tx;
	
	@ViewById
	ImageView nextimg,pre_img;


	@ViewById
	public LinearLayout prev;
	
	public TopBar2(Context context) {
		super(context);
	}
	
	/**
	 * Set to true by depreciateOnPreListener; nothing in this class clears it.
	 */
	boolean depreciateLsn = false;
	
	public TopBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public TopBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * p and n must not be null or equals throws; for p, "0" hides the back area, "" shows it with
	 * only the icon, and "Back" shows the text with the icon hidden.
	 */
	public void setText(String p,String t,String n){
		if(!p.equals("0")){
			prev_tx.setText(p);
			prev_tx.setVisibility(View.VISIBLE);
			prev.setVisibility(View.VISIBLE);
			pre_img.setVisibility(View.GONE);
			if("".equals(p)){
				pre_img.setVisibility(View.VISIBLE);
			}
		}else{
			prev.setVisibility(View.GONE);
		}
		title.setText(t);
		if(!n.equals("0")){
			next.setText(n);
			next.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the icon without hiding the next text, so both can be visible at once.
	 */
	public void setNextImg(int res){
		nextimg.setVisibility(View.VISIBLE);
		nextimg.setImageResource(res);
	}

	public void setPreImg(int resId) {
		pre_img.setImageResource(resId);
	}

	public  TextView getPrev_tx(){
		return prev_tx;
	}

	public ImageView getPre_img(){
		return pre_img;
	}


	public void depreciateOnPreListener(){
		this.depreciateLsn = true;
	}
}
