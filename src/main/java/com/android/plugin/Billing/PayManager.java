/*
 * Picks a billing channel and sends a purchase to the matching PayDispatcher call, all through
 * static state. Channel configurations are registered by name into channelMap, and the mutable
 * statics channelName and currentChannel record the channel in use. resolveChannel, selectChannel,
 * selectAvailableChannel, findPayItem and resolveChannelConfig all overwrite these statics as a
 * side effect, so each flow resolves them again before reading them. The channel comes from the
 * DeviceInfo operator type when it matches a configured code. Otherwise it comes from the SIM
 * operator code read through OperatorDetector, with "dsf" or Alipay as fallbacks. registerChannel
 * must run before init, and startPay either pays at once through payByIndex or shows BillingUI,
 * whose chosen mode comes back through payByMode.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.plugin.OperatorDetector;

import java.util.HashMap;

public class PayManager {
    /**
     * Starts at 1, which matches none of the configured operator codes, so resolveChannel returns
     * null until DeviceInfo supplies a matching code.
     */
    private static int operatorType = 1;
    /**
     * 取得运营商类别
     */
    public static int getOperatorType() {
        // Reads DeviceInfo on every call. A null or empty code keeps the value stored before (from
        // init or setOperatorType), and a non-numeric code makes Integer.parseInt throw
        // NumberFormatException. Example: "2196" is stored and returned as 2196.
        String value = DeviceInfo.getOperatorCode();
        if(value != null && !"".equals(value))
            operatorType = Integer.parseInt(value);
        return operatorType;
    }
    private static int simOperator =  1;
    public static int getSimOperator() {
		return simOperator;
    }
    private static int payType = 1;
    /**
     * 复合计费类型
     * @return
     */
    public static int getPayType() {
    	return payType;
    }

    /**
     * 复合计费类型
     * @param payType
     */
    public static void setPayType(int payType) {
    	PayManager.payType = payType;
    }
    /**
     * Key into channelMap for the channel the current flow uses. Null means no operator type
     * matched, so the SIM-based fallbacks apply.
     */
    private static String channelName = "cm";

	/**
	 * 根据运营商类别取得渠道标识
	 * @return
	 */
	public static String resolveChannel() {
		// channelName is cleared first so that an unmatched operator type yields null rather than
		// a stale name. getOperatorType is evaluated again for each comparison, reading DeviceInfo
		// each time. Example: operator type 2108 gives "ct", and the default 1 gives null.
		channelName = null;
		if(getOperatorType()==cmOperatorCode ){
			channelName = "cm";
		}else if(getOperatorType()==mmOperatorCode){
			channelName = "mm";
		}else if(getOperatorType()==ctOperatorCode){
			channelName = "ct";
		}else if(getOperatorType()==tyOperatorCode){
			channelName = "ty";
		}else if(getOperatorType()==cuOperatorCode){
			channelName = "cu";
		}else if(getOperatorType()==kdOperatorCode){
			channelName = "kd";
		}else if(getOperatorType()==qqOperatorCode){
			channelName = "qq";
		}
		return channelName;
	}


    private static int callMode = 1;

    /**
     * 调用计费方式
     * @return
     */
    public static int getCallMode(){
    	return callMode;
    }
    /**
     * 调用计费方式
     * @param callMode
     */
    public static void setCallMode(int callMode) {
    	PayManager.callMode = callMode;
    }
    private static int reserveCode = 0;

    private static int payStatus = 0;

    private static String appId = "";

    private static String subscriberId = "";

    private static String deviceId = "";

    private static String productId = "";

    private static String cpId = "";

    private static String appKey = "";

    private static String appSecret = "";

    private static String notifyUrl = "";

    private static int retryCount = 0;

    private static int lastError = -1;

    private static String orderId = "";

    private static String returnUrl = "";

    private static String signKey = "";
    
    /**
     * Operator type values that resolveChannel compares against getOperatorType. They are public
     * and non-final, so assigning one changes which type maps to that channel.
     */
    public static int cmOperatorCode = 2105;
    public static int mmOperatorCode = 2196;
    public static int ctOperatorCode = 2108;
    public static int tyOperatorCode = 2142;
    public static int cuOperatorCode = 2046;
    public static int kdOperatorCode = 2141;
    public static int altOperatorCodeOne = 1004;
    public static int altOperatorCodeTwo = 1049;
    public static int  qqOperatorCode = 2118;
    
    public static int altOperatorCodeThree = 2059;
    public static int altOperatorCodeFour = 2017;
    /**
	 *  @msg 设置产品ID
	 * @param productId
	 */
	public static void setProductId(String productId) {
		PayManager.productId = productId;
	}
   
	/**
	 *  @msg 取得产品ID
	 */
	public static String getProductId() {
		return productId;
	}
    
    /**
     * @msg 设置CP ID
     * @param cpId
     */
    public static void setCpId(String cpId) {
    	PayManager.cpId = cpId;
    }

    /**
     * @msg 取得CP ID
     */

    public static String getCpId() {
    	return cpId;
    }

    /**
     * @msg 设置App key
     * @param appKey
     */
    public static void setAppKey(String appKey) {
    	PayManager.appKey = appKey;
    }

    /**
     * @msg 设置App Secret
     * @param appSecret
     */
    public static void setAppSecret(String appSecret) {
    	PayManager.appSecret = appSecret;
    }

    /**
     * @msg 设置通知URL
     * @param notifyUrl
     */
    public static void setNotifyUrl(String notifyUrl) {
    	PayManager.notifyUrl = notifyUrl;
    }

    /**
     * @msg 设置重试次数
     * @param retryCount
     */
    public static void setRetryCount(int retryCount) {
    	PayManager.retryCount = retryCount;
    }

    /**
     * @msg 取得重试次数
     * @return
     */
    public static int getRetryCount() {
    	return retryCount;
    }
    
    /**
     * @msg 设置错误代码
     * @param error
     */
    public static void setLastError(int error) {
    	PayManager.lastError = error;
    }

    /**
     * @msg 取得错误代码
     */
    public static int getLastError() {
    	return lastError;
    }

    /**
     * @msg 设置订购标识
     * @param orderId
     */
    public static void setOrderId(String orderId) {
    	PayManager.orderId = orderId;
    }

    /**
     * @msg 取得订购标识
     */
    public static String getOrderId() {
    	return orderId;
    }

    /**
     * @msg 设置返回URL
     * @param returnUrl
     */
    public static void setReturnUrl(String returnUrl) {
    	PayManager.returnUrl = returnUrl;
    }

    /**
     * @msg 取得返回URL
     * @return
     */
    public static String getReturnUrl() {
    	return returnUrl;
    }

    /**
     * @msg 设置签名Key
     * @param signKey
     */
    public static void setSignKey(String signKey) {
    	 PayManager.signKey = signKey;
    }

    /**
     * @msg 取得签名Key
     */
    public static String getSignKey() {
    	return signKey;
    }

	public static void init(Context context) {
		// Resetting the operator type to 1 means that, unless DeviceInfo supplies a matching code,
		// initChannelSdks takes its SIM-operator branch.
		setOperatorType(1);
		setSimOperator(4);
		appContext = context;

		// Channel SDKs are initialized only when a SIM card is detected; appContext is stored
		// either way. Channels must be registered before this call, because initChannelSdks
		// dereferences the channel named by a matched operator type.
		boolean hasSim = SimCardChecker.hasSimCard(context);
		if (hasSim) {
			initChannelSdks(context);
		}
	}
	static Context appContext = null;
    /**
     * 发起支付：已确定渠道时直接计费，否则弹出支付方式选择界面
     */
    public static void startPay(Context context, int index, boolean isDebug, ReqCallBack listener) {
        // PayState records the listener, the context and an unfinished flag for this purchase.
        // PayCallbackAdapter sets finished back to true on cancel, fail or success.
        PayState.listener = listener;
        PayState.finished = false;
		PayState.context = context;
        // A matched operator type pays at once with the item at index. Otherwise the user picks a
        // mode in BillingUI, and the adapter calls payByMode with the same index and listener.
        channelName = resolveChannel();
        if(channelName!=null){
        	payByIndex(context,index, listener);
        }else{
        	BillingUI.setPayListener(new PayCallbackAdapter(context, index, listener));
        	// In this branch context must be an Activity; any other Context makes the cast throw
        	// ClassCastException.
        	BillingUI.show((Activity)context,  isDebug);
        }

        return ;
    }

    static public void showToast(Context context,String msg){
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    private static void payWithChannel(Context context,String mode,PayItem modePayItem,ReqCallBack callback) {
    	// Stores the item in PayState.item, which PayCallbackAdapter.onPaySuccess later reads for
    	// the result screen and for the fee passed to paySuccess. Callers reach this only after
    	// findPayItem has set currentChannel under the same name, so getInfo has a channel.
    	PayState.item = modePayItem;
        PayDispatcher.initDsfPayment(context,mode,callback,currentChannel.getInfo(), modePayItem,channelName);
    }
    /**
     * 设置运营商标识
     * @param name
     */
	public static void setChannelName(String name) {
		channelName = name;
	}

	private static ChannelConfig currentChannel = null;

	/**
	 * Every channel lookup in this class goes through this map, so a name that was never
	 * registered behaves as an unavailable channel.
	 */
	static private HashMap<String, ChannelConfig> channelMap = new HashMap<String, ChannelConfig>();

	public static void registerChannel(String channelName,ChannelConfig op) {
		// HashMap.put replaces any configuration registered earlier under the same name.
		channelMap.put(channelName, op);
	}

	/**
	 * Returns false when the current channel needs a different SIM operator code: "mm" needs 1,
	 * "ct" and "ty" need 2, and "cu" and "kd" need 0; any other channel passes. Without Alipay it
	 * also shows a toast and calls back.payFail itself, so callers must not report the failure
	 * again. With Alipay it stays silent, so the caller can switch to Alipay.
	 */
	public static boolean checkPayAllowed(Context context,ReqCallBack back,int operatorCode,boolean bHasAliPay){
		boolean check = true;
		if (("mm".equals(channelName))&&(operatorCode != 1)) { //MM 只能移动卡
			 check = false;
			 if(!bHasAliPay){
				 showToast(context, "\u8bf7\u63d2\u5165\u79fb\u52a8\u5361");
				 back.payFail();
			 }
		}else if(("ct".equals(channelName)  || "ty".equals(channelName))&&( operatorCode != 2)){//天翼手机
			check = false;
			if(!bHasAliPay){
			 showToast(context, "\u8bf7\u63d2\u5165\u7535\u4fe1\u5361");
			 back.payFail();
			}
		}else if(("cu".equals(channelName)  || "kd".equals(channelName))&&(operatorCode != 0)){//联通
			check = false;
			if(!bHasAliPay){
			 showToast(context, "\u8bf7\u63d2\u5165\u8054\u901a\u5361");
			 back.payFail();
			}
		}
		return check;
	}
	/**
	 * 按计费点下标发起支付。
	 * @param context
	 * @param index
	 * @param callback
	 */
    public static void payByIndex(Context context,int index,ReqCallBack callback) {
		// A null callback is rejected up front, because every branch below reports its outcome
		// through it.
		if (callback == null) {
			throw new NullPointerException(" pay callback is null ");
		}
		int operatorCode = -1;
		// channelName is resolved again from the operator type, and the SIM operator code is read
		// once for all the branches below.
		channelName = resolveChannel();
		operatorCode = readOperatorCode(context);
		if(channelName!=null){
			// findPayItem reassigns currentChannel from the same name, so both lookups agree. A
			// missing item or channel ends in a toast and payFail.
			currentChannel = channelMap.get(channelName);
			PayItem payItem = findPayItem(channelName,index);
			if (payItem == null||currentChannel==null) {
				showToast(context, "\u652f\u4ed8\u5931\u8d25");
				callback.payFail();
				return ;
			}
			// The "cm" and "qq" channels are dispatched without the SIM operator check that the
			// other channels go through.
			if ("cm".equals(channelName)) {
				PayDispatcher.payCmcc(context,callback,currentChannel.getInfo(),payItem);
			}else if("qq".equals(channelName)){
				PayDispatcher.payTelecom(context,callback,currentChannel.getInfo(),payItem);
			}else{
				boolean bHasAliPay = BillingSdkInterface.isAliPayOk(context);
				// With SIM operator code -1 only Alipay can proceed. selectAvailableChannel
				// switches channelName to the first registered name in its scan order, and the
				// item is then looked up under that name.
				if (operatorCode == -1) {
					if(bHasAliPay){
						nonSmsPaid = true;
						currentChannel = selectAvailableChannel(context);
						if(currentChannel!=null){
							 PayItem alipayItem = findPayItem(channelName,index);
							 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
						}else{
				            showToast(context, "\u8bf7\u63d2\u5165\u6b63\u786e\u7684SIM\u5361");
				            callback.payFail();
						}
					}else{
			            showToast(context, "\u8bf7\u63d2\u5165\u6b63\u786e\u7684SIM\u5361");
			            callback.payFail();
					}
				} else {
					// A mismatched SIM falls back to Alipay when it is available. When Alipay is
					// not available, checkPayAllowed has already reported the failure.
					if(!checkPayAllowed(context,callback,operatorCode,bHasAliPay)){
						if(bHasAliPay){
							nonSmsPaid = true;
							currentChannel = selectAvailableChannel(context);
							if(currentChannel!=null){
								 PayItem alipayItem = findPayItem(channelName,index);
								 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
							}
						}
					}else if ("ct".equals(channelName) ) { //天翼手機
						PayDispatcher.payEgame(context,callback,currentChannel.getInfo(),payItem);
					}else if("ty".equals(channelName)){
						PayDispatcher.payTianyi(context,callback,currentChannel.getInfo(),payItem);
					} else if ("mm".equals(channelName)) {//mm
						PayDispatcher.paySms(context,callback,currentChannel.getInfo(),payItem);
					} else if ("cu".equals(channelName) ) { //联通
						PayDispatcher.payUnicom(context,callback,currentChannel.getInfo(),payItem);
					}else if ("kd".equals(channelName) ) { //宽带
						PayDispatcher.payKd(context,callback,currentChannel.getInfo(),payItem);
					}
				}
			}
		}else{
			// No operator type matched. A registered "dsf" channel takes priority over every
			// SIM-based route and is paid through payByChannel with the operator type.
			Log.e(" SdkReq", " _________________ ChannelName package");
			// nonSmsPaid is cleared here and set again on each route below that pays through "dsf"
			// or Alipay.
			nonSmsPaid = false;
			channelName = "dsf";
			currentChannel = channelMap.get(channelName);
			if(currentChannel!=null){
				nonSmsPaid =true;
				PayItem payItem = findPayItem(channelName,index);
				PayDispatcher.payByChannel(context,getOperatorType(),callback,currentChannel.getInfo(),payItem);
				return ;
			}

			// SIM code 1 tries "cm", then "mm", then Alipay; codes 2 and 0 follow the same pattern
			// with "ct"/"ty" and "cu"/"kd". getPayItemOrFail has already reported a missing item,
			// so a null result simply returns.
			if(operatorCode == 1) {
				channelName = "cm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayItem payItem = getPayItemOrFail(context, index, callback);
					if(payItem==null){
						return ;
					}
					PayDispatcher.payCmcc(context,callback,currentChannel.getInfo(),payItem);
				}else{
					channelName = "mm";
					currentChannel = channelMap.get(channelName);
					if(currentChannel!=null){
						PayItem payItem = getPayItemOrFail(context, index, callback);
                        if(payItem==null){
                            return ;
                        }
						PayDispatcher.paySms(context,callback,currentChannel.getInfo(),payItem);
					}else{
						boolean bHasAliPay = BillingSdkInterface.isAliPayOk(context);
						if(bHasAliPay){
							Log.e("SdkReq", " alipay is ok ___________ index="+index);
							nonSmsPaid = true;
							currentChannel = selectAvailableChannel(context);
							if(currentChannel!=null){
								Log.e("SdkReq", " alipay is ok operationBilling != null");
								 PayItem alipayItem = findPayItem(channelName,index);
								 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
								 return;
							}
						}
			            showToast(context, "\u652f\u4ed8\u5931\u8d25");
			            callback.payFail();
					}
				}

			}else if(operatorCode == 2){
				channelName = "ct";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayItem payItem = getPayItemOrFail(context, index, callback);
                    if(payItem==null){
                        return ;
                    }
					PayDispatcher.payEgame(context,callback,currentChannel.getInfo(),payItem);
				}else{
					channelName = "ty";
					currentChannel = channelMap.get(channelName);
					if(currentChannel!=null){
						PayItem payItem = getPayItemOrFail(context, index, callback);
                        if(payItem==null){
                            return ;
                        }
						PayDispatcher.payTianyi(context,callback,currentChannel.getInfo(),payItem);
					}else{
						boolean bHasAliPay = BillingSdkInterface.isAliPayOk(context);
						if(bHasAliPay){
							nonSmsPaid = true;
							currentChannel = selectAvailableChannel(context);
							if(currentChannel!=null){
								 PayItem alipayItem = findPayItem(channelName,index);
								 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
								 return;
							}
						}
			            showToast(context, "\u652f\u4ed8\u5931\u8d25");
			            callback.payFail();
					}
				}

			}else if(operatorCode == 0){
				channelName = "cu";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayItem payItem = getPayItemOrFail(context, index, callback);
                    if(payItem==null){
                        return ;
                    }
					PayDispatcher.payUnicom(context,callback,currentChannel.getInfo(),payItem);
				}else{
					channelName = "kd";
					currentChannel = channelMap.get(channelName);
					if(currentChannel!=null){
						PayItem payItem = getPayItemOrFail(context, index, callback);
                        if(payItem==null){
                            return ;
                        }
						PayDispatcher.payKd(context,callback,currentChannel.getInfo(),payItem);
					}else{
						boolean bHasAliPay = BillingSdkInterface.isAliPayOk(context);
						if(bHasAliPay){
							nonSmsPaid = true;
							currentChannel = selectAvailableChannel(context);
							if(currentChannel!=null){
								 PayItem alipayItem = findPayItem(channelName,index);
								 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
								 return;
							}
						}
			            showToast(context, "\u652f\u4ed8\u5931\u8d25");
			            callback.payFail();
					}
				}

			}else{
				// Any other code tries "cm" and otherwise Alipay. If selectAvailableChannel finds
				// nothing, channelName stays "cm", findPayItem returns null and the failure path
				// runs. A non-null item means findPayItem has set currentChannel, so getInfo below
				// has a channel.
				channelName = "cm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayItem payItem = getPayItemOrFail(context, index, callback);
                    if(payItem!=null) {
                        PayDispatcher.payCmcc(context, callback, currentChannel.getInfo(), payItem);
                    }
				}else{
					currentChannel = selectAvailableChannel(context);
					boolean bHasAliPay = BillingSdkInterface.isAliPayOk(context);
					if(bHasAliPay){
						nonSmsPaid = true;
						 PayItem alipayItem = findPayItem(channelName,index);
						 if(alipayItem==null){
					            showToast(context, "\u652f\u4ed8\u5931\u8d25");
					            callback.payFail();
						 }else{
							 PayDispatcher.payAlipay(context,callback,currentChannel.getInfo(),alipayItem,channelName);
						 }
					}else{
			            showToast(context, "\u652f\u4ed8\u5931\u8d25");
			            callback.payFail();
					}
				}
			}
		}
	}
	/**
	 * Runs after the user picks a mode in BillingUI. It does not call resolveChannel; each branch
	 * sets channelName itself through selectChannel or selectAvailableChannel before the item
	 * lookup.
	 */
	static void payByMode(Context context, String paymode, int index, ReqCallBack callback) {
		int operatorCode = -1;
		operatorCode = readOperatorCode(context);

		// With code -1 only non-SMS modes continue, through the first registered channel. Failures
		// in this branch show a toast without calling callback.payFail.
		if(operatorCode == -1) { //非sim卡
			if("sms".equals(paymode)){ //短信不能再非sim卡运行
				showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
			}else{
				currentChannel = selectAvailableChannel(context);
				if(currentChannel!=null){
					PayItem payItem = findPayItem(channelName,index);
					if(payItem!=null){
						payWithChannel(context,paymode,payItem,callback);
					}else{
						showToast(context, "\u652f\u4ed8\u5931\u8d25");
					}
				}else{
		            showToast(context, "\u652f\u4ed8\u5931\u8d25");
				}
			}

		}else if(operatorCode == 1){
			// Code 1 prefers "cm" then "mm"; codes 2 and 0 follow the same pattern with "ct"/"ty"
			// and "cu"/"kd", and any other code matches no branch. A non-SMS mode goes through
			// payWithChannel. SMS is refused for items whose getMode() is 1; otherwise it uses the
			// same dispatcher call payByIndex uses for that channel.
			boolean cmSupported = selectChannel("cm");
			if(cmSupported){
				PayItem payItem = getPayItemOrFail(context, index, callback);
				if(payItem!=null){
					if(!"sms".equals(paymode )){
						payWithChannel(context,paymode,payItem,callback);
					}else if(payItem.getMode() == 1){
						showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
					}else{
						PayDispatcher.payCmcc(context,callback,currentChannel.getInfo(),payItem);
					}
				}
			}else{
				boolean mmSupported = selectChannel("mm");
				if(mmSupported){
					PayItem payItem = getPayItemOrFail(context, index, callback);
					if(payItem!=null){
						Log.e("SdkChannelReq", " ________________ paymode="+paymode);
						if(!"sms".equals(paymode)){
							payWithChannel(context,paymode,payItem,callback);
						}else if(payItem.getMode() == 1){
							showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
						}else{
							PayDispatcher.paySms(context,callback,currentChannel.getInfo(),payItem);
						}
					}
				}else{
					showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
				}
			}

		}else if(operatorCode == 2){
			boolean ctSupported = selectChannel("ct");
			if(ctSupported){
				PayItem payItem = getPayItemOrFail(context, index, callback);
				if(payItem!=null){
					if(!"sms".equals(paymode )){
						payWithChannel(context,paymode,payItem,callback);
					}else if(payItem.getMode() == 1){
						showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
					}else{
						PayDispatcher.payEgame(context,callback,currentChannel.getInfo(),payItem);
					}
				}
			}else{
				boolean tySupported = selectChannel("ty"); //天翼
				if(tySupported){
					PayItem payItem = getPayItemOrFail(context, index, callback);
					if(payItem!=null){
						if(!"sms".equals(paymode )){
							payWithChannel(context,paymode,payItem,callback);
						}else if(payItem.getMode() == 1){
							showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
						}else{
							PayDispatcher.payTianyi(context,callback,currentChannel.getInfo(),payItem);
						}
					}
				}else{
					showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
				}
			}

		}else if(operatorCode == 0){
			boolean cuSupported = selectChannel("cu");
			if(cuSupported){
				PayItem payItem = getPayItemOrFail(context, index, callback);
				if(payItem!=null){
					if(!"sms".equals(paymode )){
						payWithChannel(context,paymode,payItem,callback);
					}else if(payItem.getMode() == 1){
						showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
					}else{
						PayDispatcher.payUnicom(context,callback,currentChannel.getInfo(),payItem);
					}
				}
			}else{
				boolean kdSupported = selectChannel("kd");
				if(kdSupported){
					PayItem payItem = getPayItemOrFail(context, index, callback);
					if(payItem!=null){
						if(!"sms".equals(paymode )){
							payWithChannel(context,paymode,payItem,callback);
						}else if(payItem.getMode() == 1){
							showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
						}else{
							PayDispatcher.payKd(context,callback,currentChannel.getInfo(),payItem);
						}
					}
				}else{
					showToast(context, "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f");
				}
			}

		}
	}


    /**
     * 设置用户编号
     * @param id : 手机用户编号
     */
    static public void setSubscriberId(String id) {
    	subscriberId = id;
    }

    /**
     * 设置设备编号
     * @param deviceId : 设置设备编号
     */
    static public void setDeviceId(String deviceId) {
    	PayManager.deviceId = deviceId;
    }

    /**
     * 设置应用程序ID
     * @param appId : 应用程序ID
     */
    static public void setAppId(String appId) {
    	PayManager.appId = appId;
    }
    /**
     * Set whenever a purchase goes through Alipay or "dsf", or succeeds with a mode other than
     * "sms". In this class it is cleared only in payByIndex's unmatched branch.
     */
    public static boolean nonSmsPaid = false;

	public static ChannelConfig selectAvailableChannel(Context context) {
		ChannelConfig ret = null;
		// Fixed preference order, which does not include "qq". The first registered name also
		// becomes channelName. With no match, null is returned and channelName keeps its previous
		// value.
		String[] mayExist = new String[] { "cm", "mm","cu","kd","ct","ty","dsf" };
		for (String name : mayExist) {
			ret = channelMap.get(name);
			if (ret != null) {
				channelName=name;
				break;
			}
		}

		return ret;
	}
	/**
	 * Same lookup as readOperatorCode, but public: OperatorDetector reads the SIM operator string
	 * and maps it to the code the branches here test.
	 */
	public static int queryOperatorCode(Context context){
		OperatorDetector operatorDetector = OperatorDetector.getInstance(context);
		String operator = operatorDetector.readSimOperator();
		int operatorCode = operatorDetector.mapOperator(operator);
		return operatorCode;
	}
	private static int readOperatorCode(Context context){
		OperatorDetector operatorDetector = OperatorDetector.getInstance(context);
		String operator = operatorDetector.readSimOperator();
		int operatorCode = operatorDetector.mapOperator(operator);
		return operatorCode;
	}

	/**
	 * Sets channelName even when the name is not registered, so after a false result channelName
	 * still names the missing channel.
	 */
	private static boolean selectChannel(String name) {
		channelName=name;
		currentChannel = channelMap.get(name);
		return currentChannel != null;
	}
	static public void setOperatorType(int operatorType) {
		PayManager.operatorType = operatorType;
	}

	static public void setSimOperator(int operator) {
		simOperator = operator;
	}

	/**
	 * 取得appId
	 * @return
	 */
	static public String getAppId() {
        return appId;
    }
	/**
	 * Each channel getter runs resolveChannelConfig again, which overwrites channelName and
	 * currentChannel. It returns null when no channel is found or the channel has no ChannelInfo.
	 */
	public static String getChannelCpKey(Context context) {
		ChannelConfig cf = resolveChannelConfig(context);
		if(cf!=null){
			ChannelInfo ci = cf.getInfo();
			if(ci!=null){
				return ci.cpKey();
			}
		}
		return null;
	}
	public static String getChannelKey(Context context) {
		ChannelConfig cf = resolveChannelConfig(context);
		if(cf!=null){
			ChannelInfo ci = cf.getInfo();
			if(ci!=null){
				return ci.key();
			}
		}
		return null;

	}

	public static String getChannelSecret(Context context) {
		ChannelConfig cf = resolveChannelConfig(context);
		if(cf!=null){
			ChannelInfo ci = cf.getInfo();
			if(ci!=null){
				return ci.secret();
			}
		}
		return null;
	}
	public static String getChannelAppKey(Context context) {
		ChannelConfig cf = resolveChannelConfig(context);
		if(cf!=null){
			ChannelInfo ci = cf.getInfo();
			if(ci!=null){
				return ci.appKey();
			}
		}
		return null;
	}
	public static String getChannelNotifyKey(Context context) {
		ChannelConfig cf = resolveChannelConfig(context);
		if(cf!=null){
			ChannelInfo ci = cf.getInfo();
			if(ci!=null){
				return ci.notifyKey();
			}
		}
		return null;

	}

	/**
	 * Each SIM branch widens its search before giving up, though the result is still null if
	 * nothing suitable is registered. Code 1 scans with selectAvailableChannel; 2 tries ct, ty,
	 * then the scan; 0 tries cu, kd, then the scan; any other code tries cm, mm, ct, ty, cu, kd,
	 * then dsf. Example: code 2 with only "cu" registered returns "cu" from the scan.
	 */
	public static ChannelConfig resolveChannelConfig(Context context) {
		int operatorCode = -1;
		channelName = resolveChannel();
		if(channelName!=null)
			currentChannel = channelMap.get(channelName);
		else{
			operatorCode = queryOperatorCode(context);
			if(operatorCode==1){
				currentChannel = selectAvailableChannel(context);
			}else if(operatorCode == 2){
				channelName = "ct";
				currentChannel = channelMap.get(channelName);
				if(currentChannel==null){
					channelName = "ty";
					currentChannel = channelMap.get(channelName);
				}
				if(currentChannel==null){
					currentChannel = selectAvailableChannel(context);
				}
			}else if(operatorCode == 0){
				channelName = "cu";
				currentChannel = channelMap.get(channelName);
				if(currentChannel==null){
					channelName = "kd";
					currentChannel = channelMap.get(channelName);
				}
				if(currentChannel==null){
					currentChannel = selectAvailableChannel(context);
				}
			}else{
				channelName = "cm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel==null){
					channelName = "mm";
					currentChannel = channelMap.get(channelName);
				}
				if(currentChannel==null){
					channelName = "ct";
					currentChannel = channelMap.get(channelName);
					if(currentChannel==null){
						channelName = "ty";
						currentChannel = channelMap.get(channelName);
					}
				}
				if(currentChannel==null){
					channelName = "cu";
					currentChannel = channelMap.get(channelName);
					if(currentChannel==null){
						channelName = "kd";
						currentChannel = channelMap.get(channelName);
					}
				}
				if(currentChannel==null){
					channelName = "dsf";
					currentChannel = channelMap.get(channelName);
				}
			}
		}
		return currentChannel;
	}

	/**
	 * For each of these getters, an index at or past the item count, a missing channel or null
	 * items gives a default: "" for title, name and sku, 0 for fee and price value, and null for
	 * desc and url.
	 */
	public static String getTitleAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getTitle();
		return "";
	}

	public static int getFeeAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getFee();
		return 0;
	}
	public static String getNameAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getName();
		return "";
	}
	public static String getSkuAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getSku();
		return "";
	}
	public static String getDescAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getDesc();
		return null;
	}
	public static String getUrlAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size())
			return cc.items.get(index).getUrl();
		return null;
	}
	public static int getPriceValueAt(Context context, int index) {
		ChannelConfig cc = resolveChannelConfig(context);
		if(cc!=null&&cc.items!=null&&index<cc.items.size()) {
			PayItem item = cc.items.get(index);
			// The price is stored as a string. Null or empty gives 0, and a non-numeric value
			// makes parseInt throw NumberFormatException. Example: "600" returns 600.
			String priceValueStr = item.getPriceValue();
			if(priceValueStr != null && !"".equals(priceValueStr))
				return Integer.parseInt(cc.items.get(index).getPriceValue());
		}
		return 0;
	}
	public static int getPayStatus(){
		return payStatus;
	}
	public static void setPayStatus(int payStatus) {
		PayManager.payStatus = payStatus;
	}

	/**
	 * The context is not used; the result is the value last passed to setSubscriberId.
	 */
	public static String getSubscriberId(Context context) {

		return subscriberId;
	}

	/**
	 * A non-empty DeviceInfo id replaces the cached deviceId. Otherwise the last cached value,
	 * initially empty, is returned.
	 */
	public static String fetchDeviceId(Context context) {
		String dev = DeviceInfo.getDeviceId();
		if(dev != null && !"".equals(dev))
			deviceId = dev;
		return deviceId;
	}
	/**
	 * Looks the item up under the current channelName. On a miss it shows a toast and calls
	 * payFail, so callers treat null as already reported.
	 */
	public static PayItem getPayItemOrFail(Context context, int index, ReqCallBack callback) {
		PayItem payItem = findPayItem(channelName, index);
		if(payItem==null){
			showToast(context, "\u652f\u4ed8\u5931\u8d25");
			callback.payFail();
		}else {
			return payItem;
		}
		return null;
	}
    public static PayItem findPayItem(String channelName,int index) {
		// Side effect: currentChannel is reassigned to the channel registered under the given
		// name, even when the result is null. The index goes straight to items.get, without the
		// size check the *At getters make.
		currentChannel = channelMap.get(channelName);
		if (currentChannel != null && currentChannel.items != null) {
			return currentChannel.items.get(index);
		}
		return null;
    }

	/**
	 * Built on the main looper, so anything posted to it runs on the UI thread.
	 */
	private static Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());


	/**
	 * With a matched operator type, only that channel is looked up, and "cm", "mm" and "cu" have
	 * their SDKs initialized through PayState. For those three the channel must be registered, or
	 * getInfo throws NullPointerException.
	 */
	private static void initChannelSdks(Context context) {
		channelName = resolveChannel();
		if(channelName!=null){
			if(channelName.equals("cm")){
				currentChannel = channelMap.get(channelName);
				PayState.initCmcc(context, currentChannel.getInfo());
			}else if(channelName.equals("mm")){
				currentChannel = channelMap.get(channelName);
				PayState.initMm(context, currentChannel.getInfo());
			}else if(channelName.equals("ct")){
				currentChannel = channelMap.get(channelName);
			}else if(channelName.equals("ty")){
				currentChannel = channelMap.get(channelName);
			}else if(channelName.equals("cu")){
				currentChannel = channelMap.get(channelName);
				PayState.initCu(context, currentChannel.getInfo());
			}else if(channelName.equals("kd")){
				currentChannel = channelMap.get(channelName);
			}else if(channelName.equals("qq")){
				currentChannel = channelMap.get(channelName);
			}
		}else{
			// No type matched, so the SIM operator code decides which SDKs to initialize. Code 1
			// initializes "cm" and "mm" when registered; codes other than 0, 1 and 2 initialize
			// each registered one of "cm", "mm" and "cu". channelName is left at the last name
			// tried, and payByIndex and resolveChannelConfig resolve it again before use.
			OperatorDetector operatorDetector = OperatorDetector.getInstance(context);
			String operator = operatorDetector.readSimOperator();
			int operatorCode = operatorDetector.mapOperator(operator);
			if(operatorCode == 1){
				channelName = "cm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initCmcc(context, currentChannel.getInfo());
				}
				channelName = "mm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initMm(context, currentChannel.getInfo());
				}else{
					channelName = "dsf";
					currentChannel = channelMap.get(channelName);
				}
			}else if(operatorCode == 2){
				channelName = "ct";
				currentChannel = channelMap.get(channelName);
				if(currentChannel==null){
					channelName = "ty";
					currentChannel = channelMap.get(channelName);
				}
				if(currentChannel==null){
					channelName = "dsf";
					currentChannel = channelMap.get(channelName);
				}
			}else if(operatorCode == 0){
				channelName = "cu";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initCu(context, currentChannel.getInfo());
				}else{
					channelName = "kd";
					currentChannel = channelMap.get(channelName);
				}
				if(currentChannel==null){
					channelName = "dsf";
					currentChannel = channelMap.get(channelName);
					if(currentChannel==null){
						Log.e("InitSdk", " ____________________ operationBilling== null");
					}
				}
			}else{
				channelName = "cm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initCmcc(context, currentChannel.getInfo());
				}
				channelName = "mm";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initMm(context, currentChannel.getInfo());
				}
				channelName = "cu";
				currentChannel = channelMap.get(channelName);
				if(currentChannel!=null){
					PayState.initCu(context, currentChannel.getInfo());
				}
				// Only the "cu" lookup decides this fallback, because each lookup above overwrote
				// currentChannel.
				if(currentChannel==null){
					channelName = "dsf";
					currentChannel = channelMap.get(channelName);
				}
			}
		}
	}


}
