/*
 * Splash screen that shows a blank white fitted ImageView, then a background thread waits 10 ms,
 * opens UnityPlayerProxyActivity, and finishes this activity.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerProxyActivity;

public class LogoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView logoView = new ImageView(this);
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logoView.setBackgroundColor(Color.WHITE);
		setContentView(logoView);

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10);
					Intent intent = new Intent(LogoActivity.this, UnityPlayerProxyActivity.class);
					startActivity(intent);
					// Finishing removes the splash from the back stack, so pressing back in the
					// game does not return to it.
					LogoActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
