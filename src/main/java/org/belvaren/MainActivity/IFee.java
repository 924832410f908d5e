/*
 * Static helpers that connect the Unity game to the billing and game SDKs: an exit dialog, SDK
 * startup, purchase requests, and a music-setting check, each reporting back through
 * UnityPlayer.UnitySendMessage. getFee stores the purchase key and target component in static
 * fields, and the success callback later reads them to tell Unity which item was paid for. SDK
 * startup and purchase requests both run on the activity's UI thread.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.android.plugin.Billing.BillingSdkInterface;
import com.android.plugin.Billing.ReqCallBack;
import com.unity3d.player.UnityPlayer;
import com.update.push.tool.core.Updater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IFee extends Activity {
	/**
	 * Shows the SDK exit prompt. Only a confirmed exit tells the Unity object "Main" to run "exit"
	 * with "Off"; a cancelled exit does nothing.
	 */
	public static void exitgame(final Activity currentActivity) {
		GameInterface.exit(currentActivity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				//可以在这里结束应用
				UnityPlayer.UnitySendMessage("Main", "exit", "Off");
				Log.e("exit"," __________________________________________yes");
			}
			@Override
			public void onCancelExit() {
				//取消退出游戏，可以继续游戏
			}
		} );
	}
	
	/**
	 * Maps the purchase keys "000" to "003" onto pay indices 0 to 3. It is filled on every getFee
	 * call, so it is empty until the first purchase request, and any other key looks up null.
	 */
	static HashMap<String,Integer> payIndexByKey = new HashMap<String,Integer>(); 
	static HashMap<String,Integer> info = new HashMap<String,Integer>(); 
	static String currentKey="";
	static String order;//cp订购编码
	static String channelName="";
    
	private static TelephonyManager tm = null;
	
	public static void gameStart(final Activity currentActivity) {
		currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Log.e("dyz"," __________________________________________int-start");
				BillingSdkInterface.InitSdk(currentActivity, "");		//初始化
				// The pid and cid from the billing SDK are turned into strings by concatenating
				// them with "".
				Updater.init(currentActivity, BillingSdkInterface.SdkGetPid(currentActivity)+"", BillingSdkInterface.SdkGetCid(currentActivity)+"", "");
			}
		});
	}
	static String currentComponent;
	public static void getFee(final Activity currentActivity,String currentKey,String currentComponent){
				String currentTime=new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
				// Math.random()*100 falls in [0,100), so after +1 and the int cast the suffix is 1
				// to 100, which makes the order a 14-digit timestamp followed by 1 to 3 digits.
				String rand=(int)(Math.random()*100+1)+"";
				order=currentTime+rand+"";
				// Stored statically so the asynchronous paySuccess callback can read them; a
				// second getFee before that callback overwrites both values.
				IFee.currentKey=currentKey;
				Log.e("dyz"," __________________________________________getFee");
				IFee.currentComponent=currentComponent;
				payIndexByKey.put("000", 0);
				payIndexByKey.put("001", 1);
				payIndexByKey.put("002", 2);
				payIndexByKey.put("003", 3);
				Log.e("MMInfo","+++++++++++"+payIndexByKey.get(currentKey));
				currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						BillingSdkInterface.SdkReq(currentActivity, payIndexByKey.get(currentKey), new ReqCallBack(){

							@Override
							public void paySuccess(int payId) {
								// Only success is reported: the purchased key goes to the
								// component's OnBillingResult, while failure and cancel send
								// nothing.
								UnityPlayer.UnitySendMessage(IFee.currentComponent, "OnBillingResult", IFee.currentKey);
							}
							@Override
							public void queryServer(int payId) {
								
							}
							@Override
							public void payFail() {
							}
							@Override
							public void payCancel() {
								
							}

						} );
					}
				});
	}
	
	public static void musicaa(final Activity currentActivity,String name,String currentComponent){
		Log.e("music"," __________________________________________start");
		// Sends the SDK music setting to "Main" as "yinyue" with "On" or "Off".
		if(GameInterface.isMusicEnabled()){
			UnityPlayer.UnitySendMessage("Main", "yinyue", "On");
			Log.e("music"," __________________________________________On");
		}else{
			UnityPlayer.UnitySendMessage("Main", "yinyue", "Off");
			Log.e("music"," __________________________________________Off");
		}
	}
	
}
