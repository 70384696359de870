/*
 * Hosts the Cocos2d-x GL surface and connects the game layer to Android-side services: Google Play
 * Games sign-in, achievements and leaderboards through GameHelper, Facebook login and feed
 * sharing, in-app billing price lookup, ad and tracking SDK lifecycles, and a WebView page laid
 * over the game. Calls from the game usually arrive on the GL thread, so methods that touch views,
 * dialogs or GameHelper move to the UI thread through runOnUiThread or mHandler. Results go back
 * to the game as SdkBridge calls queued on the GL thread with m_glSurfaceView.queueEvent. onCreate
 * must build mHelper, uiHelper and the billing binding before the start, resume and result
 * callbacks use them, and onDestroy releases the binding.
 */
package com.calnovik.realmofmyths;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import net.evdetix.SdkBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity
								implements GameHelper.GameHelperListener ,ResultCallback<People.LoadPeopleResult>  {
	/**
	 * Created in onCreateView and also used to queue callbacks onto the GL thread, so every
	 * queueEvent call below needs this view to exist.
	 */
	public Cocos2dxGLSurfaceView m_glSurfaceView = null;	
	// The following are the supported play services well as what we want to request. To add more
	// services, OR the relevant fields to the requestedClients parameter when constructing the
	// GameActivity.
	public final static int CLIENT_GAMES = 1;
	public final static int CLIENT_PLUS = 2;
	public final static int CLIENT_APPSTATE = 4;
	/**
	 * 15 sets the low four bits, so it covers the three named flags plus the bit worth 8.
	 */
	public final static int CLIENT_ALL = 15;

	/**
	 * Defaults to 1 | 2 = 3. It is read only when getGameHelper first builds the helper, so a
	 * change made after that has no effect on the requested clients.
	 */
	protected int mRequestedClients = CLIENT_PLUS | CLIENT_GAMES;
	
	/**
	 * Copied into the helper when it is built; enableDebugLog updates both this field and an
	 * existing helper.
	 */
	protected boolean mDebugLog = false;

	// Client used to interact with Google APIs.
	protected GameHelper mHelper = null;

	
	
	private static final String TAG = "BaseGameActivity";
	
	/**
	 * Filled in onStart and kept only for reading the manifest meta-data there.
	 */
	private ApplicationInfo appInfo = null;
	private WebView m_webView = null;
	private Button m_closeBtn = null;	
	private LinearLayout m_webLayout = null;	
	/**
	 * Time in milliseconds when openWebView last ran; closeWebView ignores close requests that
	 * come within 2000 ms of it.
	 */
	private long m_webViewOpenTime = 0;
	/**
	 * Set when a page is added to m_webLayout and cleared by closeWebView; the GL-thread close
	 * notice is sent only while it is true.
	 */
	private boolean isOpenWebView = false;
	
	/**
	 *  Facebook Variables
	 */
	private UiLifecycleHelper uiHelper = null;
	/**
	 * Passed to the Facebook session open calls in Facebook_Login; the session state changes the
	 * game acts on come through callback and uiHelper instead.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Facebook Action
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so Facebook actions requested from the game thread through
		// sendMessageToUI execute on the UI thread. A code with no case here is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 初始化
			case 1001:
				Facebook_init();
				break;			
			// 登录状态
			case 1002:
				Facebook_State();
				break;
			// 分享
			case 1004:
				Facebook_Share();
				break;
			// 登录
			case 10031:
				Facebook_Login();
				break;			
			// 注销
			case 10032:
				Facebook_Logout();
				break;
			}
		}
	};
	
	/**
	 * Keeps the default mRequestedClients of games plus Plus.
	 */
	public GameActivity() {
	}

	/**
	 * The requested-client mask must be set before getGameHelper first runs, which is why it is
	 * taken here in construction.
	 */
	protected GameActivity(int requestedClients) {
		setRequestedClients(requestedClients);
	}

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}
	
	/**
	 * Builds the helper lazily on first call and returns the same instance afterwards, so
	 * mRequestedClients and mDebugLog count only at that first call.
	 */
	public GameHelper getGameHelper() {
		if (mHelper == null) {
			mHelper = new GameHelper(this, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	/**
	 * Can be called from any thread. For example, sendMessageToUI(10031) makes the handler run
	 * Facebook_Login on the main thread.
	 */
	public void sendMessageToUI(int message) {
		Message mesg = mHandler.obtainMessage();
		mesg.what = message;
		mHandler.sendMessage(mesg);
	}
	

	@Override
	public void onStart()
	{
		Log.w(toString(), "onStart");
		super.onStart();
		
		// 应用实例生命周期开始事件
		MyApplication.myActivityOnStart(this);
		
		// 读取 Google Play 公钥并交给 SdkBridge 用于支付验证
		try
		{
			// If the manifest has no meta-data, metaData is null and the getString call throws.
			// The catch below only logs it, so startup continues without handing the key to
			// SdkBridge.
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			String GOOGLE_PLAY_PUBLIC_KEY = appInfo.metaData.getString("GOOGLE_PLAY_PUBLIC_KEY");
			SdkBridge.SetBase64EncodedPublicKey(GOOGLE_PLAY_PUBLIC_KEY);
		}
        catch (Exception Ex)
        {        	
        	Ex.printStackTrace();
        }
		
		// mHelper was built in onCreate, which always runs before onStart.
		mHelper.onStart(this);
        Chartboost.onStart(this);
        
        // The two runnables set the reaction: m_runningTrainerNotFound only logs, while
        // m_runningTrainerFound shows a dialog that cannot be dismissed and whose OK closes the
        // activity.
        MyApplication.killBgProcesses(m_runningTrainerNotFound, m_runningTrainerFound);
	}
	
	@Override
	public void onStop()
	{
		Log.w(toString(), "onStop");
		super.onStop();
		
		// 应用实例生命周期结束事件
		MyApplication.myActivityOnStop(this);
		mHelper.onStop();
		Chartboost.onStop(this);
	}
	
	@Override
	protected void onPause()
	{
		Log.w(toString(), "onPause");
		super.onPause();
		
		// 应用实例生命周期暂停事件
		MyApplication.myActivityOnPause(this);	
		// uiHelper is created in onCreate, so it is ready by the time onPause or onResume run.
		uiHelper.onPause();
		Chartboost.onPause(this);
	}
	
	@Override
	public void onResume()
	{
		Log.w(toString(), "onResume");
		super.onResume();
		
		// 应用实例生命周期恢复事件
		MyApplication.myActivityOnResume(this);
		uiHelper.onResume();
		Chartboost.onResume(this);
	}	
	
    @Override
    public void onBackPressed() {
        // Chartboost gets the back press first, and the default back handling runs only when it
        // does not consume it.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }
	
	/**
	 * Called when the EGL surface view is being created.
	 */
	@Override 
	public Cocos2dxGLSurfaceView onCreateView() {
		m_glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests a 5-6-5 RGB colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		m_glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return m_glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("GameActivity", "onCreate");
		super.onCreate(savedInstanceState);
		
		// 设置保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 创建webview容器
		m_webLayout = new LinearLayout(this);
		// Full-screen container layered over the GL view. openWebView adds pages to it and
		// closeWebView empties it.
		addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// create the helper if it wasn't already created
		if (mHelper == null) {
			getGameHelper();
		}

		// create the callbacks
		mHelper.setup(this);
		
		
		// Binds to the Play Store billing service. mServiceConn stores the binder in the static
		// mService, which sendPriceToAppsFlyerLib needs.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// Gives SdkBridge this activity as the context it works with.
		SdkBridge.SetCurrentContext(this);
				
		
		
		// The device id is only logged here.
		String android_id = Settings.Secure.getString(
				this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
		Log.d("android id:", android_id);
		
		// Tracking is set up only when the application-wide flag is on; otherwise the dev key is
		// never set.
		if(MyApplication.m_isAFEnabled) {
			Log.d("AppsFlayer_SetKey", "YOUR_APPSFLYER_DEV_KEY");
			AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
			AppsFlyerLib.sendTracking(getApplicationContext());
		} else {
			Log.d("AppsFlayer_SetKey", "not avaliable");
		}
		
        Chartboost.startWithAppId(this,  "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(this);
        
		// Created here because onPause, onResume, onDestroy and onActivityResult all use uiHelper
		// without a null check.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		
		// 应用实例被创建事件
		MyApplication.myActivityOnCreate(this);
	}
	
	@Override
	protected void onDestroy()
	{
		Log.w("GameActivity", "onDestroy");
		// The binding made in onCreate is released whether or not the service is connected now.
		unbindService(mServiceConn);
		super.onDestroy();
		 Chartboost.onDestroy(this);
		 uiHelper.onDestroy();
		 
		 // 应用实例退出事件
		 MyApplication.myApplicationOnExit(this);
	}
	
	
	// 判断返回键按下的事件，弹出退出确认框
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	Log.i("GameActivity", String.format("dispatchKeyEvent: %s", event.getKeyCode()));
    	
    	// Only the first key-down of a press is handled. Repeats from a held key and key-up events
    	// go to super, so holding Back opens only one dialog.
    	if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:                    
                	Log.i("GameActivity", "KEYCODE_BACK");                		
                	// Both buttons share one listener, which tells them apart by the button
                	// constant it receives. Only OK, the positive button, leaves the game.
                	AlertDialog isExit = new AlertDialog.Builder(this).create();
            		isExit.setMessage("Your majesty, are you sure to exit the game?");
            		isExit.setButton("OK", exitOK_NOWindows);
            		isExit.setButton2("Cancel", exitOK_NOWindows);
                	isExit.show();                    
                    return true;

                default:
                	break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
	
	/**
	 * Only BUTTON_POSITIVE acts: it signs out of Google Play if signed in and then finishes the
	 * activity. Any other button just lets the dialog close. popAlertDialog attaches its OK with
	 * setButton2, which is the negative button, so that OK only dismisses the dialog.
	 */
	DialogInterface.OnClickListener exitOK_NOWindows = new DialogInterface.OnClickListener()
    {
    	public void onClick(DialogInterface dialog, int i)
    	{
    		switch (i)
    		{
    			case DialogInterface.BUTTON_POSITIVE:
    				Log.d("GameActivity", "确定退出");

                    // The click is delivered on the UI thread, so the runOnUiThread call inside
                    // signOut runs the sign-out at once, before finish().
                    if ((mHelper != null) && (isSignedIn())) {
                        signOut();
                    }
    				
    	    		finish();
    				break;
    				
    			default:
    				break;
    		}	
    	}
    };    
	
	/**
	 * Static and null until the service connects, and null again after a disconnect; readers must
	 * check it each time.
	 */
	private static IInAppBillingService mService = null;
	ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "onActivityResult("+requestCode+","+resultCode+","+data);
        super.onActivityResult(requestCode, resultCode, data);
        // The Play Games helper sees every result first. After that the result goes to the
        // purchase helper if one exists, or else to Facebook.
        mHelper.onActivityResult(requestCode, resultCode, data);
        
        // While SdkBridge.mHelper is set, Facebook's uiHelper never receives activity results.
        if (SdkBridge.mHelper != null) {
      	    if (!SdkBridge.mHelper.handleActivityResult(
      	               requestCode, resultCode, data)) {
      	    	super.onActivityResult(requestCode, resultCode, data);
      	    }
      	    else {
      	        Log.d("onActivityResult", "onActivityResult结果已被IABUtil处理.");
      	        // When the purchase helper reports that it handled the result, the game layer is
      	        // notified through PaymentCanceled.
      	        SdkBridge.PaymentCanceled();
      	    }
        }
        else {
        	uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
        		@Override
        		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        			Log.e("Activity", String.format("Error: %s", error.toString()));
        		}

        		@Override
        		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        			Log.i("Activity", "Success!");        	
        			// The completion gesture string from Facebook's result extras is only logged.
        			String gesture = data.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
        			Log.i("Data", gesture);
        		}
        	});
        }
    }
	
    public void popAlertDialog(final String message)
    {
    	// 在GLSurface线程中被调用，必须放进runOnUiThread线程，才是UI线程和主线程界面
        runOnUiThread(new Runnable() {
          public void run() {
	    		// Must run on the UI thread because this method is called from the GL thread and
	    		// dialogs can only be shown from the UI thread.
	    		AlertDialog isExit = new AlertDialog.Builder(GameActivity.this).create();
	    		isExit.setMessage(message);
	    		isExit.setButton2("OK", exitOK_NOWindows);
	    		isExit.show(); 
          }
        });
    }  
	
	/**=====================================
	 * Facebook Method
	 * =====================================
	 */
	private void Facebook_init() {
	}
	
	public void Facebook_Login() {
		// The session's state decides the path. A session that is neither open nor closed, meaning
		// created but not yet opened, is opened for read. Any other session goes through
		// openActiveSession, which may show the login UI.
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		}
		else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}
	
	/**
	 * Given to uiHelper in onCreate, so every session state change it reports goes to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	private void runCallBackLoginInGLSurface(final boolean isLogged) {
		// Queued onto the GL thread so that SdkBridge delivers the login result on the game's own
		// thread.
		m_glSurfaceView.queueEvent(new Runnable() {
        	@Override
	        public void run() {
				Log.i("login_Check_runInGLSurface", "checking...............");
				SdkBridge.FBLoginLogoutCallback(isLogged);
	        }
	    });
	}
	
	public void Facebook_Logout() {
		Session session = Session.getActiveSession();
		// Closing and clearing the token ends in a closed state. When callback reports it,
		// onSessionStateChange tells the game false.
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Returns true only for an open session; every other state, including sessions still opening,
	 * gives false.
	 */
	public boolean Facebook_State() {
		boolean bool = false;
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			bool = true;
		} else if (session.isClosed()) {
			bool = false;
		}
		return bool;
	}

	public void Facebook_Share() {
		Facebook_Feed_Share();
	}

	private void Facebook_Feed_Share() {
		Bundle params = new Bundle();
		params.putString("name", "Facebook Share");
		params.putString("description", "I am playing Realm of Myths.");
		params.putString("link", "https://developers.facebook.com/android");
		
		// The completion listener sorts four outcomes: a post_id means the post succeeded; no
		// post_id, or a FacebookOperationCanceledException, means it was cancelled; any other
		// error counts as a failure. Each outcome shows its own toast.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId != null) {
								
								Toast.makeText(GameActivity.this.getApplication(),
										"Posted story, id: " + postId, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(GameActivity.this.getApplication()
										.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(GameActivity.this.getApplication()
									.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GameActivity.this.getApplication()
									.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
						}
					}
				}).build();
		feedDialog.show();
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// A state that is neither opened nor closed, such as opening, sends no callback to the
		// game.
		if (state.isOpened()) {
			Log.i("tag", "Logged in...");
			runCallBackLoginInGLSurface(true);
		} else if (state.isClosed()) {
			Log.i("tag", "Logged out...");
			runCallBackLoginInGLSurface(false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void openWebView(final String url, final int positionX, final int positionY, final int width, final int height)
	{
		// Recorded before anything else so that closeWebView's 2-second guard counts from this
		// call.
		m_webViewOpenTime = new Date().getTime();		
		
		// A new page view is inflated on each call and added to m_webLayout at the end.
		View view = View.inflate(this, R.layout.webview_page, null);
    	
    	// The close button is set up only while m_closeBtn is null. closeWebView resets it to
    	// null, so the next open sets it up again.
    	if(m_closeBtn == null) {
	    	m_closeBtn = (Button)view.findViewById(R.id.close_btn);
	    	
	    	// The page is shown at 70% of the width and 60% of the height. For example, with width
	    	// 1000 and height 600, the page is 700x360, the right margin is 500 - 350 - 110 = 40
	    	// and the top margin is 300 - 180 - 80 = 40, which places the 100x100 button near the
	    	// page's top-right corner.
	    	int width_Int=(int)(width*0.7), height_Int=(int)(height*0.6);
	    	
	    	RelativeLayout.LayoutParams paramsCloseBtn = new RelativeLayout.LayoutParams(100, 100);	    		    	
			paramsCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			paramsCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);			
			paramsCloseBtn.rightMargin = (int)(width*0.5) - (int)(width_Int*0.5) - 110;
			paramsCloseBtn.topMargin = (int)(height*0.5) - (int)(height_Int*0.5) - 80;
			m_closeBtn.setLayoutParams(paramsCloseBtn);

			m_closeBtn.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 closeWebView();
				 }
			});
    	}	
    	
		// The outer view takes the full given size and sits at the bottom of the container,
		// shifted right by positionX and up by positionY.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		layoutParams.leftMargin = positionX;
		layoutParams.bottomMargin = positionY;
		layoutParams.gravity = Gravity.BOTTOM;

    	view.setLayoutParams(layoutParams);
    	
    	m_webView = (WebView) view.findViewById(R.id.webview);
    	m_webView.setBackgroundColor(0);
    	// Kept hidden until onPageFinished resizes and shows it, so a half-loaded page never
    	// appears.
    	m_webView.setVisibility(View.GONE);
    	
    	m_webView.setWebViewClient(new WebViewClient(){  

    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url)
    			{  

    				if (url.indexOf("tel:") < 0) {            			
    					Log.i("prepare::","准备加载");
    					view.loadUrl(url);
    					return true;
    				}
    				return false;
    			}  
    	});
		
    	m_webView.loadUrl(url);
		// setWebViewClient replaces any client set before, so this client handles every later page
		// event.
		m_webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url){
				Log.i("finish1::","加载完成");
				try	{					
					// The null check covers a page that finishes loading after closeWebView has
					// already cleared m_webView.
					if(m_webView != null) {
						m_webView.setVisibility(View.VISIBLE);
				
						int width_Int=(int)(width*0.7), height_Int=(int)(height*0.6);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width_Int, height_Int);				
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);					
						m_webView.setLayoutParams(layoutParams);				
						Log.w(toString(), "width="+width+",positionX="+positionX);
						Log.w(toString(), "height="+height+",positionY="+positionY);
					}
			    	
					super.onPageFinished(view, url);
				}
				catch(Exception Ex)
				{					
					Ex.printStackTrace();					
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){				
				Log.i("started1::","开始加载网页1");
				try
				{
					super.onPageStarted(view, url, favicon);
				}
				catch(Exception Ex)
				{					
					Ex.printStackTrace();
				}
			}
		});
	
		// Set before the view is added so that a quick closeWebView sees the page as open.
		isOpenWebView = true;
		m_webLayout.addView(view);
	}
	
    /**
     * Argument types come from each argument's runtime class, so getMethod matches only methods
     * declared with exactly those classes. A method taking int is not found for an Integer
     * argument, and a null argument throws before the lookup.
     */
    public Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
        Class<?> ownerClass = owner.getClass();

        Class<?> argsClass[] = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method =  ownerClass.getMethod(methodName, argsClass);

        return method.invoke(owner, args);
    } 
    
	public void WebViewGoBack() {
		if (m_webView != null) {
			// 回到历史记录中的第一页
			int lastIndex = 0 - m_webView.copyBackForwardList().getCurrentIndex();
			m_webView.goBackOrForward(lastIndex);
		}
	}
	
	public void closeWebView() {
		long timeCurrent = new Date().getTime();
		
		Log.w("WebView", "m_webViewOpenTime: "+m_webViewOpenTime);
		Log.w("WebView", "timeCurrent: "+timeCurrent);
		
		// A close within 2000 ms of opening is ignored. For example, opening at time t and closing
		// at t + 1500 returns here and leaves the page open.
		if (timeCurrent < m_webViewOpenTime + 2000) {
			Log.e("WebView", "点击过于频繁！");
			return;
		}
		
		if(isOpenWebView && (m_webView != null)) {

			m_webView.stopLoading();
			// Removes every view in the container, including any page opened earlier without being
			// closed.
			m_webLayout.removeAllViews();
			
			m_webView = null;
			m_closeBtn = null;
						
							
			// isOpenWebView becomes false here, so a late GL event can't clear it for a page opened
			// after this one; the GL thread notifies the game layer.
			isOpenWebView = false;
			m_glSurfaceView.queueEvent(new Runnable() {
			    public void run() {
			    	Log.w("SharedManager", "CloseWebViewAnnouncement");
			    	SdkBridge.CloseWebViewAnnouncement();
			    }
			});
		}
		else {
			// With no page open, the state is still reset, but the game is not notified.
			isOpenWebView = false;
			m_webView = null;
			m_closeBtn = null;
		}		
	}
	
	

    /**
     * Return the GoogleApiClient that was created for us
     *
     * @return the GoogleApiClient object
     */
    protected GoogleApiClient getApiClient() {
    	Log.w(toString(), "getApiClient");
        // Depends on mHelper, which exists only after onCreate.
        return mHelper.getApiClient();
    }

    /**
     * Are we signed in?
     * 是否已经登录成功，以便是否显示交互按钮
     * @return
     */
    public boolean isSignedIn() {
    	Log.w(toString(), "isSignedIn");
        return mHelper.isSignedIn();
    }

    /**
     * Call this method to start the sign in flow. For example, you can call this when the user
     * taps on the "Sign in" button. This will launch the Google Play Games UI.
     */
    public void beginUserInitiatedSignIn() {
    	Log.w(toString(), "beginUserInitiatedSignIn");
    	
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	runOnUiThread(new Runnable() {
    		 public void run() {
    			 mHelper.beginUserInitiatedSignIn();
    		 }
    	});        
    }

    /**
     * Sign out.
     */
    public void signOut() {
    	Log.w(toString(), "signOut");
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	runOnUiThread(new Runnable() {
    		 public void run() {
    			 mHelper.signOut();
    		 }
    	});  
    }

    /**
     * Allows template to make a simple success Alert box
     *
     * @param message The message to display in the alert box
     */
    protected void showAlert(String message) {
    	Log.w(toString(), "showAlert");
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	final String msg = message;
    	runOnUiThread(new Runnable() {
    		 public void run() {
    			 mHelper.makeSimpleDialog(msg).show();
    		 }
    	});
        
    }

    /**
     * Allows template to make a simple success Alert box
     *
     * @param title   The title to display in the alert box
     * @param message The message to display in the alert box
     */
    protected void showAlert(String title, String message) {
    	Log.w(toString(), "showAlert2");
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	final String titleStr = title;
    	final String msg = message;
    	runOnUiThread(new Runnable() {
   		 	public void run() {
    			mHelper.makeSimpleDialog(titleStr, msg).show();
   		 	}
    	}); 
        
    }

    /**
     * Enables Debug Log.
     *
     * @param enabled - Is the debug log enabled
     */
    protected void enableDebugLog(boolean enabled) {
    	Log.w(toString(), "enableDebugLog");
    	// Stored even when no helper exists yet, so getGameHelper applies it when it builds one.
    	mDebugLog = enabled;
        if (mHelper != null) {
        	mHelper.enableDebugLog(enabled);
        }
    }

    /**
     * Enables Debug Log.
     *
     * @param enabled - Is the debug log enabled
     * @param tag     - Not used
     * @deprecated Use {@link #enableDebugLog(boolean)}
     */
    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    /**
     * Get the invitation ID if we are running in the context of an external
     * invitation.
     */
    protected String getInvitationId() {
    	Log.d("getInvitationId", "getInvitationId");
        return mHelper.getInvitationId();
    }

    /**
     * Disconnect the API client, then connect it again.
     */
    protected void reconnectClient() {
    	Log.d("reconnectClient", "reconnectClient");
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	runOnUiThread(new Runnable() {
    		 public void run() {
    			 mHelper.reconnectClient();
    		 }
    	}); 
        
    }
    
    /**
     * Is there a GamesClient sign-in error?
     *
     * @return true if there was a sign-in error.
     */
    protected boolean hasSignInError() {
    	Log.d("hasSignInError", "hasSignInError");
        return mHelper.hasSignInError();
    }

    /**
     * Get the {@link com.google.example.games.basegameutils.GameHelper.SignInFailureReason} representing the
     * reason why sign-in failed.
     *
     * @return The {@link com.google.example.games.basegameutils.GameHelper.SignInFailureReason}
     */
    protected GameHelper.SignInFailureReason getSignInError() {
    	Log.d("getSignInError", "getSignInError");
        return mHelper.getSignInError();
    }
    
    /*********************************************************
     * 	Google Play 登录相关回调函数
     *********************************************************
     */
    
    /**
     * Google Play 登录失败回调
     * 通知游戏层登录结果
     */
	@Override
	public void onSignInFailed()
	{
		Log.w("onSignInFailed", "onSignInFailed");			
		
		// Both sign-in outcomes end in the same GPLoginCallback, so the game tells them apart only
		// through the flag set here and the ready state.
		SdkBridge.SetIsLinkGoogle(false);
		SdkBridge.setReadyState(true);
		
		// 在GL线程中通知游戏层
    	m_glSurfaceView.queueEvent(new Runnable() {
    	    public void run() {
    	    	Log.w("SharedManager", "GPLoginCallback");
    	    	SdkBridge.GPLoginCallback();
    	    }
    	});
	}

	@Override
	public void onSignInSucceeded()
	{
		Log.w("onSignInSucceeded", "onSignInSucceeded");
		
		
		// The account name and the Plus person id are forwarded to SdkBridge only when they are
		// non-null; missing values are logged.
		GoogleApiClient client = getApiClient();
		
		if (client != null)
		{
			String accountName = Plus.AccountApi.getAccountName(client);
			if (accountName != null)
			{
				SdkBridge.setAccountName(accountName);
			}
			else
			{
				Log.w("onSignInSucceeded", "accountName is null.");
			}
			
			Person person = Plus.PeopleApi
	                  .getCurrentPerson(client);
		
			if (person != null)
			{
				person.getAboutMe();
				person.getDisplayName();
				String userId = person.getId();
				person.getNickname();
				person.getUrl();
				person.getName();
				
				if (userId != null)
					SdkBridge.setGoogleId(userId);
			}
			else
			{
				Log.w("onSignInSucceeded", "person is null.");
			}
		}
		
		// 在GL线程中通知游戏层
    	SdkBridge.SetIsLinkGoogle(true);
    	SdkBridge.setReadyState(true);
    	m_glSurfaceView.queueEvent(new Runnable() {
    	    public void run() {
    	    	Log.w("SharedManager", "GPLoginCallback");
    	    	SdkBridge.GPLoginCallback();
    	    }
    	});
		
		
	}
	    
    /**=====================================
	 * Google Play 获取信息接口回调
	 * =====================================
	 */
	@Override
	public void onResult(People.LoadPeopleResult peopleData)
	{
	}
	
	
	// 游戏AC相关函数调用
	public void unlockAchivement(int achiveType)
	{
		// Returns at once when the API client is not connected, so nothing is sent while signed
		// out.
		if(!this.getApiClient().isConnected())
			return;
			
		String achiveId = "";
		
		// Achievement types 1 to 38 each map to their own string resource. Any other value returns
		// without unlocking anything.
		switch(achiveType)
        {
			case 1:
				achiveId = getString(R.string.achivement_1);
				break;
			case 2:
				achiveId = getString(R.string.achivement_2);				
				break;	
			case 3:
				achiveId = getString(R.string.achivement_3);
				break;
			case 4:
				achiveId = getString(R.string.achivement_4);
				break;	
			case 5:
				achiveId = getString(R.string.achivement_5);
				break;
			case 6:
				achiveId = getString(R.string.achivement_6);
				break;
				
			case 7:
				achiveId = getString(R.string.achivement_7);
				break;
			case 8:
				achiveId = getString(R.string.achivement_8);
				break;	
			case 9:
				achiveId = getString(R.string.achivement_9);
				break;
			case 10:
				achiveId = getString(R.string.achivement_10);
				break;		
				
			case 11:
				achiveId = getString(R.string.achivement_11);
				break;
			case 12:
				achiveId = getString(R.string.achivement_12);
				break;	
			case 13:
				achiveId = getString(R.string.achivement_13);
				break;
			case 14:
				achiveId = getString(R.string.achivement_14);
				break;	
			case 15:
				achiveId = getString(R.string.achivement_15);
				break;
			case 16:
				achiveId = getString(R.string.achivement_16);
				break;
				
			case 17:
				achiveId = getString(R.string.achivement_17);
				break;
			case 18:
				achiveId = getString(R.string.achivement_18);
				break;	
			case 19:
				achiveId = getString(R.string.achivement_19);
				break;
			case 20:
				achiveId = getString(R.string.achivement_20);
				break;	
			case 21:
				achiveId = getString(R.string.achivement_21);
				break;
			case 22:
				achiveId = getString(R.string.achivement_22);
				break;
				
			case 23:
				achiveId = getString(R.string.achivement_23);
				break;
			case 24:
				achiveId = getString(R.string.achivement_24);
				break;	
			case 25:
				achiveId = getString(R.string.achivement_25);
				break;
			case 26:
				achiveId = getString(R.string.achivement_26);
				break;	
			case 27:
				achiveId = getString(R.string.achivement_27);
				break;
			case 28:
				achiveId = getString(R.string.achivement_28);
				break;
				
			case 29:
				achiveId = getString(R.string.achivement_29);
				break;
			case 30:
				achiveId = getString(R.string.achivement_30);
				break;	
			case 31:
				achiveId = getString(R.string.achivement_31);
				break;
			case 32:
				achiveId = getString(R.string.achivement_32);
				break;	
			case 33:
				achiveId = getString(R.string.achivement_33);
				break;
			case 34:
				achiveId = getString(R.string.achivement_34);
				break;
				
			case 35:
				achiveId = getString(R.string.achivement_35);
				break;
			case 36:
				achiveId = getString(R.string.achivement_36);
				break;	
			case 37:
				achiveId = getString(R.string.achivement_37);
				break;
			case 38:
				achiveId = getString(R.string.achivement_38);
				break;

			default:
				return;
        }
			
        Games.Achievements.unlock(getApiClient(),
        							achiveId);
	}
	
	/**
	 * Request code for the achievements screen. The leaderboard screen uses 2, and both results go
	 * through onActivityResult to mHelper first.
	 */
	private static final int RC_UNUSED = 1;
	
	public void showAchivement(){
		Log.w("showAchivement", "showAchivement");
		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED );
	}

	// 游戏排行相关函数调用
	
	public void submitScoreByType(int levelType,int value){
		Log.w("submitValueByType", "submitValueByType");
		// The leaderboard id comes from getLeaderboardIdByType. For example, levelType 3 uses
		// leaderboard_3, while 0 or any value above 6 uses leaderboard_7.
		Games.Leaderboards.submitScore(getApiClient(),
										getLeaderboardIdByType(levelType),
										value);
	}
	
	public void showAllLeaderboard(){
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
	}
	
	/**
	 * Types 1 to 6 each have their own resource. The default branch gives every other type the
	 * seventh leaderboard, so the result is never empty.
	 */
	public String getLeaderboardIdByType(int levelType){
		Log.w("getLeaderboardIdByType", "getLeaderboardIdByType");
		String id = "";
		switch(levelType)
		{
			case 1:
				id = getString(R.string.leaderboard_1);
				break;
			case 2:
				id = getString(R.string.leaderboard_2);
				break;	
			case 3:
				id = getString(R.string.leaderboard_3);
				break;
			case 4:
				id = getString(R.string.leaderboard_4);
				break;	
			case 5:
				id = getString(R.string.leaderboard_5);
				break;
			case 6:
				id = getString(R.string.leaderboard_6);
				break;
				
			default:
				id = getString(R.string.leaderboard_7);
		}
		
		return id;
	}
	public void sendPriceToAppsFlyerLib(final ArrayList<String>skuList,final int buyNum_){
		// Runs on its own thread because getSkuDetails is a blocking call across processes to the
		// billing service.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				Bundle skuDetails = null;
				try {
					// If the billing service is not bound yet, nothing is looked up or sent.
					if(mService == null) {
						return;
					}
					// Queries billing API version 3 for in-app products whose ids are in skuList.
					skuDetails = mService.getSkuDetails(3,
							getPackageName(), "inapp", querySkus);
					
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
				// Reached with null after a RemoteException, in which case nothing is sent.
				if (skuDetails == null) {
					return;
				}
				int response = skuDetails.getInt("RESPONSE_CODE");
				// Response code 0 is the billing API's success code; any other code sends nothing.
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");
					for (String thisResponse : responseList) {
						String price = null;
						try {
							JSONObject object = new JSONObject(thisResponse);
							// Only the bought product's price is forwarded.
							if (!skuList.get(buyNum_).equals(object.getString("productId")))
								continue;
							price = object.getString("price");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SdkBridge.sendPriceToAppsFlyerLib(price);
					}
				}
			}
		});
		th.start();
	};
	
	private class SessionStatusCallback implements Session.StatusCallback {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()){
				
			}
		}
	}	
	
	/**
	 * Only logs; the game continues normally.
	 */
	private Runnable m_runningTrainerNotFound = new Runnable() {
		
		@Override
		public void run() {
			Log.w(toString(), "m_runningTrainerNotFound");
		}
	};
	
	private Runnable m_runningTrainerFound = new Runnable() {
		
		@Override
		public void run() {
			Log.w(toString(), "m_runningTrainerFound");
			runOnUiThread(new Runnable() {
	            public void run() {
	        		// The dialog cannot be cancelled by Back or an outside touch. Its OK is the
	        		// positive button, so exitOK_NOWindows finishes the activity.
	        		AlertDialog alertClearTrainers = new AlertDialog.Builder(GameActivity.this).create();	        		
	        		alertClearTrainers.setMessage("Program for hacking purpose is detected. Please clear it before logging in.");
	        		alertClearTrainers.setButton("OK", exitOK_NOWindows);
	        		alertClearTrainers.setCancelable(false);
	        		alertClearTrainers.setCanceledOnTouchOutside(false);
	        		alertClearTrainers.show();
	            }
			});
		}
	};
	
	// 游戏退出相关函数调用
    public void restartGame(){    	
    	// 必须放进runOnUiThread线程，才是UI线程和主线程
    	runOnUiThread(new Runnable() {
    		 // Dialogs must be built on the UI thread, and this method can be called from the game
    		 // thread.
    		 public void run() {
    			 AlertDialog isExit = new AlertDialog.Builder(GameActivity.this).create();	        		
	      		isExit.setMessage("如果注销，则退出游戏?");
	      		isExit.setButton("OK", exitOK_LogoutGP);
	      		isExit.setButton2("Cancel", exitOK_LogoutGP);
	          	isExit.show();	      
    		 }
    	});    	
    }	
	
	/**
	 * Same handling as exitOK_NOWindows: only the positive button signs out if needed and finishes
	 * the activity, and Cancel only closes the dialog.
	 */
	DialogInterface.OnClickListener exitOK_LogoutGP = new DialogInterface.OnClickListener()
    {
    	public void onClick(DialogInterface dialog, int i)
    	{
    		switch (i)
    		{
    			case DialogInterface.BUTTON_POSITIVE:
    				Log.d("GameActivity", "确定退出");

                    if ((mHelper != null) && (isSignedIn())) {
                        signOut();
                    }                    
	    				
					finish();
					break;
    			default:
    				break;
    		}	
    	}
	};
}
