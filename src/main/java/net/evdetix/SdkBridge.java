/*
 * Bridges the game's native layer to Android services: Google Play in-app billing, Play Games
 * sign-in, achievements and leaderboards, web views, email, package and storage queries, and
 * several analytics SDKs. Nearly every method works through the static CurrentContext, which
 * SetCurrentContext must set first and which is cast to GameActivity or Cocos2dxActivity. Calls
 * that touch UI are posted with runOnUiThread, while results for the native side are queued on the
 * activity's GL surface view so the native callbacks run on its render thread. A purchase runs
 * PayGooglePlay, billing setup, an inventory query, an optional consume of an already owned item,
 * the purchase flow and a final consume, with static order, item and SKU-index fields carrying
 * state between those asynchronous callbacks.
 */
package net.evdetix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.google.util.IabHelper;
import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;
import com.mobileapptracker.MobileAppTracker;
import com.calnovik.realmofmyths.AppsFlyerHelper;
import com.calnovik.realmofmyths.GameActivity;
import com.calnovik.realmofmyths.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public final class SdkBridge {
	/**
	 * Passed to IabHelper.enableDebugLogging in PayGooglePlay, so this value turns billing debug
	 * logging on or off.
	 */
	public static final boolean isTesinSdk = true;

	// ============================ 谷歌支付 ============================
	/**
	 * 谷歌支付对象
	 */
	public static IabHelper mHelper;
	/**
	 * 谷歌支付请求码
	 */
	public static final int RC_REQUEST = 10001;
	/**
	 * 公钥
	 */
	public static String base64EncodedPublicKey;
	/**
	 * Sent as the developer payload with each purchase flow and compared, ignoring case, in
	 * verifyDeveloperPayload; a purchase whose payload differs is treated as failed, or as not
	 * owned by the inventory check.
	 */
	private static String payload = "com.calnovik.realmofmyths";
	/**
	 * 透传参数
	 */
	private static String appOrderId_ = null;
	/**
	 * 谷歌订单号
	 */
	private static String googleOrderId = null;
	/**
	 * 物品id
	 */
	private static int localItemId_ = 0;

	/**
	 * Raw JSON of the last successful purchase, stored by mPurchaseFinishedListener; it stays
	 * empty until a purchase succeeds.
	 */
	private static String purchase = "";

	/**
	 * Signature of the last successful purchase, stored together with purchase by
	 * mPurchaseFinishedListener.
	 */
	private static String signature = "";

	// =================== 金币、会员、勇士 ===================

	/**
	 * 金币包
	 */
	private static final String SKU_Gold_500 = "gold_500";
	private static final String SKU_Gold_1000 = "gold_1000";
	private static final String SKU_Gold_2000 = "gold_2000";
	private static final String SKU_Gold_5000 = "gold_5000";
	private static final String SKU_Gold_10000 = "gold_10000";

	/**
	 * 勇士包
	 */
	private static final String SKU_God_Loki = "god_loki";
	private static final String SKU_God_Vali = "god_vali";
	private static final String SKU_God_Fulla = "god_fulla";

	/**
	 * 黄金勇者会员
	 */
	private static final String SKU_Gold_Member_1 = "gold_member_1m";
	private static final String SKU_Gold_Member_3 = "gold_member_3m";
	private static final String SKU_Gold_Member_6 = "gold_member_6m";
	private static final String SKU_Gold_Member_12 = "gold_member_12m";

	/**
	 * 白金勇者会员
	 */
	private static final String SKU_Platinum_Member_1 = "platinum_member_1m";
	private static final String SKU_Platinum_Member_3 = "platinum_member_3m";
	private static final String SKU_Platinum_Member_6 = "platinum_member_6m";
	private static final String SKU_Platinum_Member_12 = "platinum_member_12m";

	// ============================ start ============================
	static Context CurrentContext = null;
	/**
	 * AchivementContext, Map and list are package or class state. Only list is read, by the
	 * purchase code.
	 */
	private static Context AchivementContext = null;
	private static PackageInfo m_packageInfoCurrent = null;
	/**
	 * Starts true and is cleared by GPLogout when the player switches accounts.
	 */
	private static boolean mIsReady = true;
	/**
	 * Cleared by GPLogout and otherwise changed only through SetIsLinkGoogle.
	 */
	private static boolean IsLinkGoogle = false;
	private static String googleAccountName = null;
	private static String googleId = null;

	/**
	 * Index into list of the SKU being bought, derived in PayGooglePlay from the item string and
	 * read by every billing callback.
	 */
	public static int buyNum_ = 0;

	static ArrayList<String> list;

	private static final int Map = 0;

	/**
	 * True only while the pending consume belongs to an already owned item found by the inventory
	 * query; mConsumeFinishedListener acts only when it is set, starting the real purchase after
	 * that consume.
	 */
	public static boolean isBought = false;

	/**
	 * Must run before nearly every other method here, since they cast and use CurrentContext
	 * without a null check; GetPackageName is the exception.
	 */
	public static void SetCurrentContext(Context contextCurrent) {
		CurrentContext = contextCurrent;
	}

	public static Context GetCurrentContext() {
		return CurrentContext;
	}

	public static void SetBase64EncodedPublicKey(String base64EncodedPublicKey_) {
		base64EncodedPublicKey = base64EncodedPublicKey_;
	}

	public static void SetIsLinkGoogle(boolean isLinkGoogle) {
		IsLinkGoogle = isLinkGoogle;
	}

	public static boolean isLinkGoogle() {
		return IsLinkGoogle;
	}

	public static String getAccountName() {
		return googleAccountName;
	}

	public static void setAccountName(String accountName) {
		googleAccountName = accountName;
	}

	public static String getGoogleId() {
		return googleId;
	}

	public static void setGoogleId(String id) {
		googleId = id;
	}

	/**
	 * Calls straight into the native TestCpp on the caller's thread, with no thread hop.
	 */
	public static void TestJava() {
		TestCpp();
	}

	/**
	 * Implemented in the native library; the run* helpers below call the payment-related ones on
	 * the GL thread.
	 */
	public static native void TestCpp();

	/**
	 * Receives the app order id stored by setAppOrderId_, through runCallBackPay after a
	 * successful purchase.
	 */
	public static native void CallBackPay(String orderId);

	public static native void GPLoginCallback();

	public static native void PaymentCanceled();

	public static native void openJuhua();

	public static native void CloseWebViewAnnouncement();

	public static native void FBLoginLogoutCallback(boolean loggedIn);

	public static native void showReleaseLog(String log);

	public static String getAppOrderId_() {
		return appOrderId_;
	}

	public static void setAppOrderId_(String appOrderId_) {
		SdkBridge.appOrderId_ = appOrderId_;
	}

	public static int getLocalItemId_() {
		return localItemId_;
	}

	public static void setLocalItemId_(int itemId_) {
		localItemId_ = itemId_;
	}

	public static String getGoogleOrderId_() {
		return googleOrderId;
	}

	public static void setGoogleOrderId_(String googleOrderId_) {
		googleOrderId = googleOrderId_;
	}

	public static boolean isReady() {
		return mIsReady;
	}

	public static void setReadyState(boolean mIsReady_) {
		mIsReady = mIsReady_;
	}

	public static String getPurchase() {
		return purchase;
	}

	public static void setPurchase(String purchase) {
		SdkBridge.purchase = purchase;
	}

	public static String getSignature() {
		return signature;
	}

	public static void setSignature(String signature) {
		SdkBridge.signature = signature;
	}

	/**
	 * 登录GooglePlayer
	 */
	public static void GPLogin() {
		((GameActivity) CurrentContext).beginUserInitiatedSignIn();
	}

	/**
	 * 切换GooglePlayer
	 */
	public static void GPLogout() {
		// Acts only when signed in: it signs out, clears the link and ready flags, then
		// immediately starts a new user sign-in so another account can be chosen. When not signed
		// in, nothing happens.
		if (((GameActivity) CurrentContext).isSignedIn()) {
			((GameActivity) CurrentContext).signOut();
			SetIsLinkGoogle(false);
			setReadyState(false);
			((GameActivity) CurrentContext).beginUserInitiatedSignIn();
		}
	}

	public static void restartGame() {
		((GameActivity) CurrentContext).restartGame();
	}

	public static void SendEmail(final String receiver) {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						// Builds a mailto URI for the receiver with empty CC, subject and body,
						// and lets the user pick the mail app through a chooser; this is posted to
						// the UI thread because it starts an activity.
						Uri uri = Uri.parse("mailto:" + receiver);
						String[] email = {};

						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						intent.putExtra(Intent.EXTRA_CC, email);
						intent.putExtra(Intent.EXTRA_SUBJECT, "");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						((GameActivity) CurrentContext).startActivity(Intent
								.createChooser(intent, "Please Choose the App."));
					}
				});
	}

	public static void OpenWebView(final String url, final int positionX,
			final int positionY, final int width, final int height) {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.d("SharedManager", "OpenWebView: " + url);
						((GameActivity) CurrentContext).openWebView(url,
								positionX, positionY, width, height);
					}
				});
	}

	public static void closeWebView() {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.d("SharedManager", "closeWebView");
						((GameActivity) CurrentContext).closeWebView();
					}
				});
	}

	/**
	 * Queued on the GL surface view so that CallBackPay reaches native code on the render thread
	 * rather than on the billing callback's thread.
	 */
	public static void runCallBackPay(final String oid) {
		Log.e("CallBackSendStrings", "CallBackSendStrings");
		((GameActivity) CurrentContext).m_glSurfaceView
				.queueEvent(new Runnable() {
					public void run() {
						Log.e("CallBackSendStrings", "run");
						SdkBridge.CallBackPay(oid);
					}
				});
	}

	/**
	 * Used by every billing failure path: setup failure, failed inventory query, cancelled or
	 * failed purchase, and failed consume of an owned item.
	 */
	public static void runPaymentCanceled() {
		((GameActivity) CurrentContext).m_glSurfaceView
				.queueEvent(new Runnable() {
					public void run() {
						Log.e("closeJuhua", "closeJuhua");
						SdkBridge.PaymentCanceled();
					}
				});
	}

	/**
	 * Uses the same GL-thread queueing as runPaymentCanceled, here for openJuhua.
	 */
	public static void runOpenJuhua() {
		((GameActivity) CurrentContext).m_glSurfaceView
				.queueEvent(new Runnable() {
					public void run() {
						Log.e("closeJuhua", "closeJuhua");
						SdkBridge.openJuhua();
					}
				});
	}

	/**
	 * 购买物品
	 */
	public static void PayGooglePlay(final String localItem, final int itemId,
			final String appOrderId) {
		((Cocos2dxActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.e("buyNum = ", "" + localItem);
						// Maps the item string to an index in list by subtracting 80001. For
						// example, "80003" gives 2, which is gold_2000 in the order list is filled
						// below. A non-numeric string throws NumberFormatException on the UI
						// thread.
						buyNum_ = Integer.parseInt(localItem) - 80000 - 1;
						// Order id and item id are kept in static fields because the billing
						// callbacks that need them run later.
						SdkBridge.setAppOrderId_(appOrderId);
						SdkBridge.setLocalItemId_(itemId);

						// 1 - 初始化
						Log.e("base64EncodedPublicKey = ",
								base64EncodedPublicKey);
						Log.d("SharedManager", "创建IAB helper...");
						// A new helper is created on every call and replaces mHelper;
						// base64EncodedPublicKey must already be set through
						// SetBase64EncodedPublicKey.
						mHelper = new IabHelper(CurrentContext,
								base64EncodedPublicKey);
						mHelper.enableDebugLogging(isTesinSdk);

						Log.d("SharedManager", "开始初始化数据...");
						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							public void onIabSetupFinished(IabResult result) {
								Log.d("SharedManager", "初化完成.");
								if (!result.isSuccess()) {
									// Oh noes, there was a problem.
									Log.e("SharedManager", "initError");
									// On setup failure, native code is told the payment ended and
									// the result is shown to the user; no inventory query follows.
									SdkBridge.runPaymentCanceled();
									((GameActivity) CurrentContext)
											.popAlertDialog("Problem setting up in-app billing: "
													+ result);
									return;
								}

								Log.d("SharedManager",
										"初始化in-app biling成功. 查询我们已购买的物品..");
								// Rebuilt on each successful setup. The add order defines the
								// index that buyNum_ refers to: gold packs 0-4, heroes 5-7, gold
								// memberships 8-11 and platinum memberships 12-15.
								list = new ArrayList<String>();

								list.add(SKU_Gold_500);
								list.add(SKU_Gold_1000);
								list.add(SKU_Gold_2000);
								list.add(SKU_Gold_5000);
								list.add(SKU_Gold_10000);

								list.add(SKU_God_Loki);
								list.add(SKU_God_Vali);
								list.add(SKU_God_Fulla);

								list.add(SKU_Gold_Member_1);
								list.add(SKU_Gold_Member_3);
								list.add(SKU_Gold_Member_6);
								list.add(SKU_Gold_Member_12);

								list.add(SKU_Platinum_Member_1);
								list.add(SKU_Platinum_Member_3);
								list.add(SKU_Platinum_Member_6);
								list.add(SKU_Platinum_Member_12);

								// Queries with details; the result arrives in
								// mGotInventoryListener, which continues the flow.
								mHelper.queryInventoryAsync(true,
										mGotInventoryListener);
							}
						});
					}
				});
	}

	/**
	 * 在UI线程中启动购买流程
	 */
	public static void launchPurchaseUIThread() {
		((Cocos2dxActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						// Uses buyNum_ to pick the SKU from list, so setup in PayGooglePlay must
						// have filled list first. The result goes to mPurchaseFinishedListener
						// with request code RC_REQUEST.
						mHelper.launchPurchaseFlow(
								(Cocos2dxActivity) CurrentContext,
								list.get(buyNum_), RC_REQUEST,
								mPurchaseFinishedListener, payload);
					}
				});
	}

	/**
	 * 在UI线程中消耗已购买的物品
	 */
	public static void consumeAsyncUIThread(final Purchase purchase) {
		((Cocos2dxActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.e("consumeAsyncUIThread", "run");
						// Does nothing when no helper has been created yet.
						if (mHelper != null)
							mHelper.consumeAsync(purchase,
									mConsumeFinishedListener);
					}
				});
	}

	/**
	 * Decides whether a purchase can start at once. If an owned purchase for the chosen SKU
	 * carries the expected payload, it sets isBought and consumes that purchase, and
	 * mConsumeFinishedListener then launches the purchase. Otherwise it launches directly.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d("mGotInventoryListener", "查询操作完成");
			if (result.isFailure()) {
				SdkBridge.runPaymentCanceled();
			} else {
				Log.d("mGotInventoryListener", "查询成功！");
				// An owned purchase with another payload is not consumed, and the flow goes
				// straight to a new purchase flow.
				Purchase gasPurchase = inv.getPurchase(list.get(buyNum_));
				if (gasPurchase != null
						&& verifyDeveloperPayload(gasPurchase)) {
					Log.d(list.get(buyNum_), "已经被购买了。。");
					isBought = true;
					mHelper.consumeAsync(
							inv.getPurchase(list.get(buyNum_)),
							mConsumeFinishedListener);
				} else {
					isBought = false;
					Log.e("直接进行购买", "直接进行购买");
					launchPurchaseUIThread();
				}
			}
		}
	};

	public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("购买结果:", "result=" + result + ", purchase=" + purchase);

			int response = result.getResponse();
			Log.e("response", String.valueOf(response));
			Log.e("purchase", String.valueOf(purchase));

			// This response code goes straight to the cancel path, without checking the payload.
			if (response == -1005) {
				SdkBridge.runPaymentCanceled();
			} else if (result.isFailure()
					|| !verifyDeveloperPayload(purchase)) {
				// Any other failure, or a payload mismatch, reports a cancel and consumes nothing.
				Log.e("购买失败", "也调用consumeAsync");
				SdkBridge.runPaymentCanceled();
			} else {
				Log.d("购买成功", "调用consumeAsync");
				// The purchase JSON, signature and Google order id are saved for later reads
				// through the getters; the static sendPriceToAppsFlyerLib here reads the order id
				// when it is called.
				setPurchase(purchase.getOriginalJson());
				setSignature(purchase.getSignature());
				setGoogleOrderId_(purchase.getOrderId());

				((GameActivity) CurrentContext)
						.sendPriceToAppsFlyerLib(list, buyNum_);

				SdkBridge.runCallBackPay(getAppOrderId_());
				// Consumption comes after the game is notified, so the item can be bought again. It
				// is no leftover's consume, so it starts no further purchase.
				isBought = false;
				SdkBridge.consumeAsyncUIThread(purchase);
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Only the consume of an already owned item, flagged by isBought, continues the flow;
			// consumes after a successful purchase leave isBought false and end here.
			if (isBought) {
				if (result.isSuccess()) {
					launchPurchaseUIThread();
				} else {
					SdkBridge.runPaymentCanceled();
				}
			}
		}
	};

	static boolean verifyDeveloperPayload(Purchase p) {
		// 对你的开发者有效载荷进行验证。
		System.out.println("p.getDeveloperPayload(): "
				+ p.getDeveloperPayload());
		// The constant is the receiver of equalsIgnoreCase, so a null payload on the purchase
		// returns false rather than throwing; p itself must not be null, since it is dereferenced
		// above.
		return payload.equalsIgnoreCase(p.getDeveloperPayload());

	}

	// ============================ OpenUDID ============================
	public static String GetOpenUDID() {
		// Returns an empty string until the OpenUDID manager reports that it is initialized.
		if (OpenUDID_manager.isInitialized() == false) {
			return "";
		}
		return OpenUDID_manager.getOpenUDID();
	}

	public static void OpenUri(final String url) {
		((Cocos2dxActivity) CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the URL with an ACTION_VIEW intent started from the UI thread.
				Log.d("SharedManager", "OpenUri + " + url);
				CurrentContext
						.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
			}
		});
	}

	// ============================ PackageName ============================
	public static String GetPackageName() {
		// Returns an empty string when no context is set or the lookup throws.
		String strRet = "";
		try {
			if (CurrentContext != null) {
				strRet = CurrentContext.getPackageName();
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strRet = "";
		}

		return strRet;
	}

	// ============================ VersionName VersionCode
	// ============================
	public static String GetVersionName() {
		String strRet = "0.0.0";
		try {
			// The package info is fetched once and cached in m_packageInfoCurrent, which is shared
			// with GetVersionCode; a failed lookup leaves it null and returns the default "0.0.0".
			if (m_packageInfoCurrent == null) {
				m_packageInfoCurrent = CurrentContext.getPackageManager()
						.getPackageInfo(CurrentContext.getPackageName(), 0);
			}
			strRet = m_packageInfoCurrent.versionName;
			Log.w("VersionName", strRet);
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strRet = "0.0.0";
		}

		return strRet;
	}

	public static String GetVersionCode() {
		String strRet = "0";
		try {
			if (m_packageInfoCurrent == null) {
				m_packageInfoCurrent = CurrentContext.getPackageManager()
						.getPackageInfo(CurrentContext.getPackageName(), 0);
			}
			// The int versionCode is turned into a string; "0" comes back on any failure.
			strRet = m_packageInfoCurrent.versionCode + "";
			Log.w("VersionCode", strRet);
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strRet = "0";
		}

		return strRet;
	}

	// ============================ GetLogEnabled ============================
	private static boolean s_bLogFileScanned = false;
	private static boolean s_bLogEnabled = false;
	public static boolean GetLogEnabled() {
		// The result of the first scan is kept for the life of the process, so creating or
		// deleting the file later has no effect until a restart.
		if (s_bLogFileScanned)
			return s_bLogEnabled;
		try {
			boolean bSdCardExists = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (bSdCardExists) {
				// Logging is on when a file named after the package with .txt sits in the external
				// storage root, as <root>/<package>.txt; unmounted storage or any exception means
				// off.
				String strFullPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ CurrentContext.getPackageName()
						+ ".txt";
				Log.w("SD Card log file path", strFullPath);

				File fTxt = new File(strFullPath);
				if (fTxt.exists()) {
					s_bLogEnabled = true;
				} else {
					s_bLogEnabled = false;
				}
			} else {
				s_bLogEnabled = false;
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			s_bLogEnabled = false;
		}
		// Set after both outcomes, including exceptions, so the scan runs at most once.
		s_bLogFileScanned = true;
		return s_bLogEnabled;
	}

	// ============================ GetSdCardPath ============================
	public static String GetSdCardPath() {
		// Returns the external storage root with a trailing slash, or an empty string when storage
		// is not mounted or the query throws.
		String strFullPath = "";
		try {
			boolean bSdCardExists = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (bSdCardExists) {
				strFullPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
				Log.w("SD Card path", strFullPath);
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strFullPath = "";
		}
		return strFullPath;
	}

	// ========================= FB_State==============================
	public static boolean FB_State() {
		Log.w("FB_State", "aaaaa");
		// Asks the activity directly on the caller's thread, unlike FB_Login, FB_Logout and
		// FB_Share, which send a message code to the UI.
		return ((GameActivity) CurrentContext)
				.Facebook_State();

	}

	// ========================= FB_Login==============================
	public static void FB_Login() {
		
		// Sends code 10031 through the activity's sendMessageToUI; logout and share use 10032 and
		// 1004 the same way.
		Log.w("FB_Login", "aaaaa");
		((GameActivity) CurrentContext)
				.sendMessageToUI(10031);
	}

	// ========================= FB_Logout==============================
	public static void FB_Logout() {
		Log.w("FB_Logout", "aaaaa");
		((GameActivity) CurrentContext)
				.sendMessageToUI(10032);
	}

	// ========================= FB_Share==============================
	public static void FB_Share() {
		Log.w("FB_Share", "aaaaa");
		((GameActivity) CurrentContext)
				.sendMessageToUI(1004);
	}

	// ========================= FB_Achieved_Level==============================
	public static void FB_Level(int level) {
		Log.d("FB_Achieved_Level", "level = " + level);
		Bundle parameters = new Bundle();
		// The level is passed as a string parameter; when the Facebook logger is null, the event
		// is dropped with only a log line.
		parameters.putString("fb_level", level + "");

		if (MyApplication.m_fbLogger != null) {
			Log.d("===========", "logger exist");
			MyApplication.m_fbLogger.logEvent("fb_mobile_level_achieved", parameters);
		} else {
			Log.d("===========", "logger null");
		}

	}

	// ========================= FB_Activated_App==============================
	public static void FB_Activated_App() {
		Log.d("FB_Activated_App", "SUCCESS");
		if (MyApplication.m_fbLogger != null) {
			MyApplication.m_fbLogger.logEvent("fb_mobile_activate_app");
		}
	}

	// ========================= FB_Tutorial==============================
	public static void FB_Tutorial(String step, String success) {
		Log.d("FB_Tutorial", success + "_" + step);
		Bundle parameters = new Bundle();
		parameters.putString("fb_success", success);
		parameters.putString("fb_content_id", step);

		if (MyApplication.m_fbLogger != null) {
			MyApplication.m_fbLogger.logEvent("fb_mobile_tutorial_completion", parameters);
		} else {
			Log.d("===========", "logger null");
		}
	}

	// ========================= FB_Purchased==============================
	public static void FB_Purchased(float price, int num, String type,
			String id) {
		Log.d("FB_Purchased", price + "_" + num + "_" + type + "_" + id);
		Bundle parameters = new Bundle();
		parameters.putInt("fb_num_items", num);
		parameters.putString("fb_content_type", type);
		parameters.putString("fb_content_id", id);
		// Currency is fixed to USD; the alert dialog with price, type and id is shown before the
		// event is logged, even when no logger exists.
		parameters.putString("fb_currency", "USD");

		((GameActivity) CurrentContext).popAlertDialog(price + "_" + type + "_"
				+ id);
		if (MyApplication.m_fbLogger != null) {
			// The price is passed as the event's value to sum.
			MyApplication.m_fbLogger.logEvent("fb_mobile_purchase", price,
					parameters);
		} else {
			Log.d("===========", "logger null");
		}
	}

	// ========================= FB_Spend_Credits==============================
	public static void FB_Spend_Credits(float price, String type, String id) {
		Log.d("FB_Spend_Credits", price + "_" + type + "_" + id);
		Bundle parameters = new Bundle();
		parameters.putString("fb_content_type", type);
		parameters.putString("fb_content_id", id);
		parameters.putString("fb_currency", "USD");

		if (MyApplication.m_fbLogger != null) {
			MyApplication.m_fbLogger.logEvent("fb_mobile_spent_credits", price,
					parameters);
		} else {
			Log.d("===========", "logger null");
		}
	}

	// ========================= GetDebugUserDbPath==============================
	public static String GetDebugUserDbPath() {
		// When storage is not mounted, GetSdCardPath returns an empty string, so the result is
		// just <package>.db with no directory.
		String strDebugUserDbPath = GetSdCardPath() + CurrentContext.getPackageName() + ".db";
		Log.w("DebugUserDbPath", strDebugUserDbPath);
		return strDebugUserDbPath;
	}

	// ========================= AppsFlyer_SetUserId==============================
	public static String appsFlyerUserId = "";

	public static void AppsFlyer_SetUserId(String userId) {
		appsFlyerUserId = userId;
	}

	// ========================= AppsFlyer_TrackEvent==============================
	public static void AppsFlyer_TrackEvent(String eventName, String eventValue) {
		// The stored appsFlyerUserId is applied before every event, so AppsFlyer_SetUserId should
		// come first; otherwise the empty default is sent.
		AppsFlyerLib.setAppUserId(appsFlyerUserId);
		AppsFlyerLib.sendTrackingWithEvent((GameActivity) CurrentContext,
				eventName, eventValue);
	}

	/**
	 * Drops the first four characters of price and parses the rest as a number, so a
	 * four-character prefix followed by 4.99 gives 4.99. The order id comes from the last
	 * successful purchase.
	 */
	public static void sendPriceToAppsFlyerLib(String price) {
		try {
			// A parse failure throws here, so none of the later mapping, dialog or MAT steps run;
			// both exception kinds are only printed.
			AppsFlyer_Purchase(Float.valueOf(price.substring(4)),
					getGoogleOrderId_());

			int tempProduct = SdkBridge.getLocalItemId_();
			String productType = "";
			String productId = "";
			// Item ids map to a type and name: 1001-1003 are heroes, 80001-80005 gold packs and
			// 90001-90008 memberships; for example, 90006 gives member_platinum_3 in the dialog.
			// Ids outside these ranges leave both strings empty.
			if (tempProduct >= 1001 && tempProduct <= 1003) {
				productType = "hero";
				if (tempProduct == 1001) {
					productId = "Loki";
				} else if (tempProduct == 1002) {
					productId = "Vali";
				} else if (tempProduct == 1003) {
					productId = "Fulla";
				}
			} else if (tempProduct >= 80001 && tempProduct <= 80005) {
				productType = "gold";
				if (tempProduct == 80001) {
					productId = "500";
				} else if (tempProduct == 80002) {
					productId = "1000";
				} else if (tempProduct == 80003) {
					productId = "2000";
				} else if (tempProduct == 80004) {
					productId = "5000";
				} else if (tempProduct == 80005) {
					productId = "10000";
				}
			} else if (tempProduct >= 90001 && tempProduct <= 90008) {
				productType = "member";

				if (tempProduct == 90001) {
					productId = "gold_1";
				} else if (tempProduct == 90002) {
					productId = "gold_3";
				} else if (tempProduct == 90003) {
					productId = "gold_6";
				} else if (tempProduct == 90004) {
					productId = "gold_12";
				} else if (tempProduct == 90005) {
					productId = "platinum_1";
				} else if (tempProduct == 90006) {
					productId = "platinum_3";
				} else if (tempProduct == 90007) {
					productId = "platinum_6";
				} else if (tempProduct == 90008) {
					productId = "platinum_12";
				}// if
			}// if

			((GameActivity) CurrentContext).popAlertDialog(productType + "_"
					+ productId);

			// ============================== MAT ======================
			MobileAppTracker.getInstance().setUserId(matUserId);
			// The price string is parsed a second time, as a double for MAT, and reported in USD
			// after matUserId is applied.
			MobileAppTracker.getInstance().measureAction("Purchase",
					Double.valueOf(price.substring(4)).doubleValue(), "USD");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ========================= MAT ======================
	public static String matUserId = "";

	public static void MAT_SetUserId(String userId) {
		matUserId = userId;
	}

	public static void MAT_TrackEvent(String event) {
		// matUserId is applied before each event; its default is an empty string.
		MobileAppTracker.getInstance().setUserId(matUserId);
		MobileAppTracker.getInstance().measureAction(event);
	}

	// ========================= Flurry_SetUserId
	// ======================= Flurry ======================
	public static String flurryUserId = "";

	public static void Flurry_SetUserId(String userId) {
		flurryUserId = userId;
	}

	public static void Flurry_TrackEvent(String userId, String buttonName) {
		Log.w("Flurry_TrackEvent", "two parameters");
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("Flurry_TrackEvent", buttonName);

		// Uses the userId argument for Flurry and logs the event under buttonName, with event
		// logging switched on first.
		FlurryAgent.setUserId(userId);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.logEvent(buttonName);
	}

	// ========================= Umeng_TrackEvent_Button
	// ======================= Umeng ======================
	public static void Umeng_TrackEvent_Button(String buttonName) {
		Log.w("Umeng_TrackEvent_Button", "one parameter");
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("button", buttonName);
		// Sent as the event MainButtonClick, with the button name under the key "button".
		MobclickAgent.onEvent((GameActivity) CurrentContext, "MainButtonClick",
				event);
	}

	// ========================= Umeng_TrackEvent_Request
	// ======================= Umeng ======================
	public static void Umeng_TrackEvent_Request(String requestType) {
		Log.w("Umeng_TrackEvent_Request", "one parameter");
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("request", requestType);
		// Sent as the event RequestFailed, with the request type under the key "request".
		MobclickAgent
				.onEvent((GameActivity) CurrentContext, "RequestFailed", event);
	}

	// ========================= AppsFlyer_Login
	// ======================= AppsFlyer
	public static void AppsFlyer_Login(String serverId, String userId,
			String fbEmail, String gmail) {
		Log.d("AppsFlyer_Login", "4 parameters");
		// Delegates to AppsFlyerHelper; the wrappers below do the same for level, tutorial,
		// purchase and online events.
		AppsFlyerHelper.login(serverId, userId, fbEmail, gmail);
	}

	// ========================= AppsFlyer_Level_Player
	// ======================= AppsFlyer
	public static void AppsFlyer_Level_Player(int userLevel) {
		Log.d("AppsFlyer_Level_Player", "1 parameter");
		AppsFlyerHelper.level_hero(userLevel);
	}

	// ========================= AppsFlyer_Tutorial
	// ======================= AppsFlyer
	public static void AppsFlyer_Tutorial() {
		Log.d("AppsFlyer_Tutorial", "0 parameter");
		AppsFlyerHelper.tutorial();
	}

	// ========================= AppsFlyer_Purchase
	// ======================= AppsFlyer
	public static void AppsFlyer_Purchase(float value, String order) {
		Log.d("AppsFlyer_Purchase", "2 parameters");
		// Arguments arrive as value, order and are passed to AppsFlyerHelper in the order order,
		// value.
		AppsFlyerHelper.purchase(order, value);
	}

	// ========================= AppsFlyer_Online
	// ======================= AppsFlyer
	public static void AppsFlyer_Online() {
		Log.d("AppsFlyer_Online", "0 parameter");
		AppsFlyerHelper.online();
	}


	//========================= unlockAchivement  ======================
	public static void unlockAchivement(final int achievementType) {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						// Posted to the UI thread before the activity unlocks the achievement;
						// showAchivement, submitScoreByType and showAllLeaderboard follow the same
						// pattern.
						Log.w("unlockAchivement","static unlockAchivement");
						((GameActivity) CurrentContext).unlockAchivement(achievementType);
					}
				});
	}
	
	//========================= showAchivement  ======================
	public static void showAchivement() {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.w("showAchivement","static showAchivement");
						((GameActivity) CurrentContext).showAchivement();
					}
				});
	}
	
	//========================= submitScoreByType  ======================
	
	public static void submitScoreByType(final int leaderboardType, final int score) {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.w("submitScoreByType","static submitScoreByType");
						((GameActivity) CurrentContext).submitScoreByType(leaderboardType, score);
					}
				});
	}
	
	//========================= showAllLeaderboard  ======================
	
	public static void showAllLeaderboard() {
		((GameActivity) CurrentContext)
				.runOnUiThread(new Runnable() {
					public void run() {
						Log.w("showAllLeaderboard","static showAllLeaderboard");
						((GameActivity) CurrentContext).showAllLeaderboard();
					}
				});
	}
	
}
