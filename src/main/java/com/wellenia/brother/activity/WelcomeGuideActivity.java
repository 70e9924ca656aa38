/*
 * Shows a splash image with a four-second skip countdown, then opens MainAct. loadData starts a
 * thread that posts a what=1 message to handler every second until the volatile finished flag is
 * set. handler decrements countdown, relabels the skip button, and at zero hides it, sets finished
 * and opens MainAct unless a button click already did. The skip and start buttons both open
 * MainAct at once and clear enterMain so the timer does not open it a second time.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellenia.brother.R;
import com.wellenia.brother._activity.MainAct;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.GuidePageBean;
import com.wellenia.brother.view.CustomView;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;

public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {

	public CustomView videoView;
	public Button skipButton;
	public Button startButton;

	public ImageView guideImage;


	public LinearLayout titleBar;

	@Override
	public int getLayoutId() {
		return R.layout.activity_welcome_guide;
	}


	/**
	 * Ticks remaining: starting from 4, the label reads 跳过 3, 跳过 2 and 跳过 1 after the first three
	 * seconds, and the screen leaves on the fourth tick.
	 */
	public int countdown = 4;
	/**
	 * Cleared by either button, so when the countdown reaches zero it only stops the thread
	 * instead of starting MainAct again.
	 */
	public boolean enterMain = true;

	@Override
	public void initView() {
		skipButton = findViewById(R.id.tv_jump);
		startButton = findViewById(R.id.bt_start);

		startButton.setAlpha(0.6f);
		skipButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		videoView = findViewById(R.id.video_view);
		guideImage= findViewById(R.id.image_view);
		titleBar = findViewById(R.id.ll_title_bar);
		TranslucentStatusUtil.setTranslucentStatus(this, titleBar);
	}

	@Override
	public void loadData() {
		guideImage.setImageResource(R.mipmap.ic_start_5);

		// posts a tick to the handler once per second until the countdown ends
		countdownThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// finished is checked only between ticks and is set on the main thread when
				// countdown reaches zero.
				while (!finished) {
					try {
						Thread.sleep(1000);
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		countdownThread.start();


	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * where the views can be changed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("guide", msg.what + "/////" + countdown);
			if (msg.what == 1) {
				countdown--;
				if (countdown == 0) {
					Log.e("guide", "///////////////////////////");
					skipButton.setVisibility(View.GONE);
					handler.removeCallbacks(countdownThread);
					// Ends the posting loop, and volatile makes this main-thread write visible to
					// the countdown thread.
					finished = true;
					if (enterMain) {
						Intent intent = new Intent();
						intent.setClass(WelcomeGuideActivity.this, MainAct.class);
						startActivity(intent);
						finish();
					}
				} else skipButton.setText("跳过 " + countdown);
			} super.handleMessage(msg);
		}
	};
	public Thread countdownThread;
	public volatile boolean finished = false;


	@Override
	public void releaseResources() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_start:
				// When Utils.isFastClick reports a click as too fast, the click only shows a
				// toast.
				if (Utils.isFastClick()) {
					ToastUtil.showToast(this, "请不要重复点击");
				} else {
					// Cleared before finish so that a later zero tick will not launch MainAct a
					// second time.
					enterMain=false;
					startActivity(new Intent(this, MainAct.class));
					finish();
				}
				break;
			case R.id.tv_jump:
				if (Utils.isFastClick()) {
					ToastUtil.showToast(this, "请不要重复点击");
				} else {
					enterMain=false;
					startActivity(new Intent(this, MainAct.class));
					finish();
				}
				break;
		}
	}


	@Override
	public void onPageResumed() {
	}

	@Override
	public void handleData(Object o) {
		if (o instanceof GuidePageBean) {
			GuidePageBean bean = (GuidePageBean) o;
			if (bean.getCode().equals(200)) {
				bean.getData().getUrl();
			}
		}
	}

	@Override
	public void onFailure(Throwable e) {

	}
}
