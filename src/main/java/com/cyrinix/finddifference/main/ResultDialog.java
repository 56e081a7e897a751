/*
 * Shows the end-of-round result: a message, the time used, and buttons to return to the menu,
 * replay, or play the next level. Each button closes the dialog and then drives the GameView it
 * was built with.
 */
package com.cyrinix.finddifference.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrinix.finddifference.resource.International;
import com.cyrinix.finddifference.view.GameView;

public class ResultDialog extends Dialog implements android.view.View.OnClickListener{
	private GameView __gameview;
	private Context __context;
	
	public ResultDialog(Context context, GameView gameview, String msg, int time){
		super(context, R.style.dialog);
		System.out.println("ResultDialog construte start");
		__gameview = gameview;
		__context = context;
		setContentView(R.layout.dialog_view);
		TextView text_msg = (TextView)findViewById(R.id.text_message);
		TextView text_time = (TextView)findViewById(R.id.text_time);
		ImageButton btn_menu = (ImageButton)findViewById(R.id.menu_imgbtn);
		ImageButton btn_replay = (ImageButton)findViewById(R.id.replay_imgbtn);
		ImageButton btn_next = (ImageButton)findViewById(R.id.next_imgbtn);
		// the next button is only offered when a further level exists
		if(__gameview.getCurrentLevel() != __gameview.getTotalLevel()){
		    btn_next.setVisibility(View.VISIBLE);
			btn_next.setOnClickListener(this);
		}
		text_msg.setText(msg);
		String sUsedTime = International.Instance().getValue(R.string.time);
		// The "$" placeholder in the localized template takes the time, so "Time: $" with 42
		// becomes "Time: 42".
		text_time.setText(sUsedTime.replace("$", String.valueOf(time)));
		btn_menu.setOnClickListener(this);
		btn_replay.setOnClickListener(this);
		// The player must leave through one of the buttons.
		setCancelable(false);
		System.out.println("ResultDialog construte over");
	


	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the chosen action runs; a view id outside the three buttons
		// only closes it.
		dismiss();
		
		switch (v.getId()) {
		
			case R.id.menu_imgbtn:
				__gameview.toWelcomView();
				break;
			case R.id.replay_imgbtn:
				__gameview.startPlay();
				break;
			case R.id.next_imgbtn:
				__gameview.toNextLevel();
				break;
		}
	}
	
	

}
