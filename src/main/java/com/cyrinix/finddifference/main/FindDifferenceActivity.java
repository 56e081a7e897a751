/*
 * Runs the spot-the-difference game screen and the banner ad around it. onCreate stores the
 * application context and resources in shared static fields, inflates the welcome layout, sets up
 * sound and the tap handler on the ad-preload image, requests an ad and starts the welcome view.
 * showResultDialog posts a message to a handler, which builds the win or lose ResultDialog and
 * then reloads the ad. The back key either returns a running game to the welcome view or pauses
 * the game behind a quit dialog, whose buttons read the state saved at the key press.
 */
package com.cyrinix.finddifference.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrinix.finddifference.resource.GameResource;
import com.cyrinix.finddifference.resource.International;
import com.cyrinix.finddifference.util.Application;
import com.cyrinix.finddifference.view.GameView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class FindDifferenceActivity extends Activity {
	private GameView __gameView;
	/**
	 * Image in the ad slot; a tap opens the ad URL, and its height is reported by
	 * getPreloadHeight.
	 */
	private ImageView __adPreload;
	private ResultDialog __dialog;
	/**
	 * Wall-clock milliseconds at which the quit dialog was opened.
	 */
	private long __pauseStartTime;
	/**
	 * Game state captured when back was pressed; the quit dialog's buttons read it to decide
	 * between quitting and restoring.
	 */
	public int __preState;
	/*************Google Ads ************************************/
	private final boolean REGISTER_FLAG = true;
	int __adPreloadHeight;
	/**
	 * Created once by requestAdmob and kept for later reloads; stays null while no publish id is
	 * available.
	 */
	AdView __adView = null;
	AdRequest __adRequest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setContentView, so they are already set when the layout's views are
		// constructed.
		Application.context = getApplicationContext();
		Application.res = getResources();
		setContentView(R.layout.welcome);
		__gameView = (GameView) findViewById(R.id.game_view);
		__adPreload = (ImageView) findViewById(R.id.ad_preload);
		GameView.initSound(this);
		__adPreload.setOnTouchListener(__adTouch);

		requestAdmob();
		__gameView.startWelcomView();
	}

	
	/**
	 * Created during activity construction on the main thread, so it is bound to that looper and
	 * messages posted from any thread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			final String sSuccess = International.Instance().getValue(
					R.string.msg_success);
			final String sFailed = International.Instance().getValue(
					R.string.msg_failed);
			// Only message 0 builds a dialog, but every message ends in an ad reload.
			switch (msg.what) {
			case 0:
				// Only the WIN state gets the success text; any other state at this moment gets
				// the failure text.
				if (__gameView.getState() == GameView.WIN)
					__dialog = new ResultDialog(FindDifferenceActivity.this,
							__gameView, sSuccess, __gameView.getPlayTime());
				else
					__dialog = new ResultDialog(FindDifferenceActivity.this,
							__gameView, sFailed, __gameView.getPlayTime());
				__dialog.show();
				break;
			default:
				break;
			}

			requestAdmob();
		}
	};

	public void showResultDialog() {
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(__adView != null)
			__adView.bringToFront();
	}

	
	/**
	 * Builds the banner on the first call with a publish id and appends it to the mainbg layout;
	 * later calls reuse it. A null or empty id returns before any ad is built, leaving __adView
	 * null so the next call tries again. Each call loads the ad, then pins it to the bottom and
	 * raises it above the game view.
	 */
	public void requestAdmob() {
		System.out.println("requestAdMob----------");
		if(__adView == null){
			String sPublishId = GameResource.instance().getPublishId();
			if (sPublishId == null || "".equals(sPublishId))
			{
				return;
			}
			Log.i(null, sPublishId);
			System.out.println("create adView----------");
			__adView = new AdView(this, AdSize.BANNER, sPublishId);
			RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.mainbg);
			// Index getChildCount appends the banner as the last child, so it draws over the other
			// children.
			topLayout.addView(__adView, topLayout.getChildCount());
		}

		if (__adRequest == null)
			__adRequest = new AdRequest();
		__adView.loadAd(__adRequest);
		bringToBottom(__adView);
		__adView.bringToFront();

	}
	
	/**
	 * Replaces the view's layout params with full-width, wrap-height params aligned to the
	 * bottom-left; the view must sit in a RelativeLayout for these rules to apply.
	 */
	private void bringToBottom(View view) {
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		view.setLayoutParams(viewLayoutParams);
	}

	private View.OnTouchListener __adTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acting only on ACTION_UP opens the URL once per tap; returning true for every event
			// keeps the DOWN so the matching UP arrives.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				startUrl(GameResource.instance().getAdUrl());
			}
			return true;
		}
	};
	
	public void startUrl(String url){
		// A whitespace-only URL such as "  " trims to "" and is ignored; any exception from
		// parsing or starting the activity is swallowed.
		if(url == null || url.trim().equals("")){
			return;
		}
		
		try{
			/*
			 * 通过解析url，获得一个Uri对象
			 */
			Uri uri=Uri.parse(url);
			/*
			 * 设置一个intent对象
			 */
			Intent it=new Intent(Intent.ACTION_VIEW,uri);
			/*
			 * 用intent对象来启动浏览器
			 */
			startActivity(it);
		}catch(Exception e){
		}
	}

	public int getPreloadHeight() {
		// A view's height is 0 until it has been laid out.
		return __adPreload.getHeight();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saved before the state is overwritten with PAUSE below.
			__preState = __gameView.getState();

			// leaving a running game goes back to the welcome view
			if (__preState == GameView.PLAY) {
				System.out.println("exit play ------");
				__gameView.toWelcomView();
				return false;
			}

			// paused while the quit dialog is shown
			__gameView.setState(GameView.PAUSE);
			// Start of the pause; Cancel sets the game's pause time to the elapsed milliseconds
			// before restoring the saved state.
			__pauseStartTime = System.currentTimeMillis();
			// Not cancelable, so back or an outside touch cannot close it; a button must be
			// chosen.
			Dialog dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setIcon(R.drawable.icon)
					.setTitle(
							International.Instance().getValue(R.string.quit))
					.setMessage(
							International.Instance().getValue(
									R.string.sure_quit))
					.setPositiveButton(
							International.Instance().getValue(
									R.string.button_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// OK acts only from WELCOME; from any other state the game
									// stays in PAUSE.
									switch (__preState) {
									case GameView.WELCOME:
										System.out.println("Welcom:exit");
										quit();
										break;
									case GameView.PLAY:
										System.out.println("Play exit:");
										break;
									default:
										break;
									}
								}
							})
					.setNegativeButton(
							International.Instance().getValue(
									R.string.button_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Pressed at 10,000 ms and cancelled at 13,500 ms gives a
									// pause time of 3,500.
									__gameView.setPauseTime((System
											.currentTimeMillis() - __pauseStartTime));
									__gameView.setState(__preState);
								}
							}).create();
			dialog.show();

		}

		// Every key reaches the default handling, except back in PLAY.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * finish only schedules the activity's end; surfaceDestroyed is called directly on the game
	 * view's own holder, and System.exit then ends the process.
	 */
	public void quit() {
		finish();
		__gameView.surfaceDestroyed(__gameView.getHolder());
		__gameView = null;
		System.exit(0);
	}

	/**
	 * Shows the demo title and message with one OK button that only dismisses.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.demo_message);
		builder.setTitle(R.string.demo_title);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
