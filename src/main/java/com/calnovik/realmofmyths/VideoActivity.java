/*
 * Plays the bundled Launch.mp4 full-screen in landscape as an intro, then hands control to
 * MyApplication.killBgProcesses with two callbacks. Playback follows a fixed order: onCreate
 * creates the MediaPlayer and sets its data source, surfaceCreated attaches the surface and calls
 * prepareAsync, and onPrepared starts playback. Completion, a playback error or a failure to open
 * the asset each lead to killBgProcesses. The first callback, on the UI thread, either shows a
 * blocking dialog for a failed device check or finishes this screen and starts GameActivity. The
 * second shows a blocking detection dialog, and every dialog's Ok button finishes the activity.
 */
package com.calnovik.realmofmyths;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

public class VideoActivity extends Activity implements OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceHolder.Callback {
	/**
	 * Static, so it outlives this activity instance and is shared by all instances in the process.
	 * Once the first callback has passed the gate and set it, any later run of that callback only
	 * finishes the activity. That happens when onError and the following onCompletion both call
	 * killBgProcesses, or when the intro is opened again.
	 */
	private static Boolean s_bHasBeenRun = false;
	private SurfaceView surfaceView = null;
	private SurfaceHolder holder = null;
	private MediaPlayer player = null;

	/**
	 * Each lifecycle callback runs the platform step first and then reports this activity to
	 * MyApplication.
	 */
	@Override
    protected void onStart()
    {
            super.onStart();
            MyApplication.myActivityOnStart(this);
    }

    @Override
    protected void onStop()
    {
            super.onStop();
            MyApplication.myActivityOnStop(this);
    }
    
    @Override
	protected void onPause()
	{
	        super.onPause();
	        MyApplication.myActivityOnPause(this);
	}
	
	@Override
	protected void onResume()
	{
	        super.onResume();
	        MyApplication.myActivityOnResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// requestWindowFeature must come before setContentView, or the platform throws because
		// content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display from dimming while the intro plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.video);

		MyApplication.myActivityOnCreate(this);

		surfaceView = (SurfaceView) findViewById(R.id.video_surface);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Push-buffer type is what video output needed on early platform levels; newer levels set
		// it automatically and ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		player = new MediaPlayer();
		// The activity itself receives every player event, and the listeners are registered before
		// any data source or prepare call so no event is missed.
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        // The data source is set here, before the surface exists, because surfaceCreated calls
        // prepareAsync, which needs an initialized player. The asset may sit inside the APK, so
        // the start offset and length select just its bytes. The platform allows closing the
        // descriptor once setDataSource returns, which try-with-resources does.
        try (AssetFileDescriptor fd = getAssets().openFd("Launch.mp4")) {
    		player.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
        }catch (Exception e){
            e.printStackTrace();
            // If the asset cannot be opened or set, the video is skipped and the checks run after
            // a 50 ms delay on the main thread's Handler. surfaceCreated still calls prepareAsync,
            // and the exception that follows is caught there.
            new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

		            MyApplication.killBgProcesses(m_runningTrainerNotFound, m_runningTrainerFound);
				}
	        }, 50);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the video never completed; a second release is harmless.
		player.release();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.v("Surface Change:::", "surfaceChanged called");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Preparation waits for the surface so the player has a display for its frames.
		// prepareAsync returns at once, and onPrepared fires when the player is ready.
		try {
            player.setDisplay(surfaceholder);
            player.prepareAsync();
        } catch (Exception e) {
        	e.printStackTrace();
        }   
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.v("Surface Destory:::", "surfaceDestroyed called");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
		Log.v("Video Size Change", "onVideoSizeChanged called");
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		Log.v("Seek Completion", "onSeekComplete called");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.v("onPrepare", "PrepareToPlay");
		try {
            player.start();
        } catch (Exception e) {
             e.printStackTrace();
        }
	}

	@Override
	public boolean onInfo(MediaPlayer arg0, int whatInfo, int extra) {
		switch (whatInfo) {
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			break;
		}
		// Every info code falls through to false, meaning the event is not consumed.
		return false;
	}

    /*
     * 弹框点击事件
     */
    private DialogInterface.OnClickListener exitOK_NOWindows = new DialogInterface.OnClickListener() {
        // Shared by all dialogs below. AlertDialog.setButton(CharSequence, listener) assigns the
        // positive button, so pressing Ok reaches the BUTTON_POSITIVE case and finishes the
        // activity.
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton){
                case DialogInterface.BUTTON_POSITIVE:
                    Log.d(VideoActivity.this.toString(), "Confirm exit");
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }

    };

    /*
     * 未发现修改器时执行runOnUiThread
     */
    private Runnable m_runningTrainerNotFound =  new Runnable(){
        public void run() {
            Log.w(this.toString(), "m_runningTrainerNotFound");

            // killBgProcesses may invoke this from another thread, so creating dialogs and
            // switching activities are posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.w(this.toString(), "MyApplication.s_bSoLoaded: " + MyApplication.s_bSoLoaded);
                    Log.w(this.toString(), "s_bHasBeenRun: " + String.valueOf(s_bHasBeenRun));
                    // Checks run only when MyApplication.s_bSoLoaded is true and the gate is still
                    // open; otherwise the activity just finishes. The gate closes before any
                    // branch, so a dialog path also counts as the single run.
                    if(MyApplication.s_bSoLoaded && !s_bHasBeenRun) {
                        s_bHasBeenRun = true;

                        // Android 4.0 以下版本提示系统版本过低
                        if(android.os.Build.VERSION.SDK_INT < 14){
                            AlertDialog isExit = new AlertDialog.Builder(VideoActivity.this).create();
                            isExit.setMessage("Your system version is too low.");
                            isExit.setButton("Ok", exitOK_NOWindows);
                            // 显示对话框
                            isExit.setCancelable(false);
                            // Back and outside touches cannot cancel the dialog, so Ok, which
                            // finishes the activity, is the only way out.
                            isExit.setCanceledOnTouchOutside(false);
                            isExit.show();
                        }else if(MyApplication.getOutOfMemory()){
                            // 内存不足时弹框提示
                            AlertDialog isExit = new AlertDialog.Builder(VideoActivity.this).create();
                            isExit.setMessage("Please close background program and try again.");
                            isExit.setButton("Ok",exitOK_NOWindows);
                            // 显示对话框
                            isExit.setCancelable(false);
                            isExit.setCanceledOnTouchOutside(false);
                            isExit.show();
                        }
                        else if(MyApplication.isUserAMonkey() || MyApplication.isEmulator()){
                            // 模拟器或自动测试时弹框提示
                            AlertDialog isExit = new AlertDialog.Builder(VideoActivity.this).create();
                            isExit.setMessage("Your device doesn't meet the minimum requirement.");
                            isExit.setButton("Ok",exitOK_NOWindows);
                            // 显示对话框
                            isExit.setCancelable(false);
                            isExit.setCanceledOnTouchOutside(false);
                            isExit.show();
                        }
                        else
                        {
                            // 检查通过则跳转游戏视图
                            finish();
                            // finish removes this screen from the back stack, so back from
                            // GameActivity does not return to the intro.
                            startActivity(new Intent(VideoActivity.this, GameActivity.class));
                        }

                    } else {
                        // 库未加载或已运行过则结束当前界面
                        finish();
                    }
                }
            });
        }
    };

    /*
     * 发现修改器时执行runOnUiThread
     */
    private Runnable m_runningTrainerFound =  new Runnable(){
        public void run() {
            Log.w(this.toString(), "m_runningTrainerFound");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This dialog is shown each time the callback runs, with no s_bHasBeenRun
                    // gate.
                    AlertDialog isExit = new AlertDialog.Builder(VideoActivity.this).create();
                    isExit.setMessage("Program for hacking purpose is detected. Please clear it before logging in.");
                    isExit.setButton("Ok", exitOK_NOWindows);
                    // 显示对话框
                    isExit.setCancelable(false);
                    isExit.setCanceledOnTouchOutside(false);
                    isExit.show();
                }
            });
        }
    };

    /*
     * 视频播放出错回调
     */
    @Override
    public boolean onError(MediaPlayer arg0, int whatError, int extra) {
        Log.v("Play Error:::", "onError called");
        switch (whatError) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
            break;
        default:
            break;
        }
        // Returning false tells MediaPlayer the error was not handled, so the platform also calls
        // onCompletion, which calls killBgProcesses again.
        MyApplication.killBgProcesses(m_runningTrainerNotFound, m_runningTrainerFound);
        return false;
    }
    
    /*
     * 视频播放结束回调
     */
    public void onCompletion(MediaPlayer arg0) {
        Log.v("Play Over:::", "onComletion called");
        try {  
            // After release the player cannot be reused; only onDestroy releases it again.
            player.release();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        // Runs after the player is released, so the checks never overlap playback.
        MyApplication.killBgProcesses(m_runningTrainerNotFound, m_runningTrainerFound);
    }
}
