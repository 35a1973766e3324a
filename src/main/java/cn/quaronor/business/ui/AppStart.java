/*
 * Shows the splash layout, waits three seconds, then opens the guide on first start or otherwise
 * checks login, and in parallel starts Umeng push registration. onCreate calls init, which reads
 * "isFirstIn" from the "first_pref" preferences and posts GO_HOME or GO_GUIDE to mHandler with a
 * delay. handleMessage dispatches to goHome or goGuide. With no network, goHome opens login
 * directly; otherwise it asks the server, and isLoginHandler opens login or main and then finishes
 * the splash. initPushMsg enables the push agent, and updateStatus binds the login uid as an alias
 * on a background AddAliasTask. onDestroy drops pending messages so a closed splash cannot
 * navigate.
 */
package cn.quaronor.business.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.res.IsLoginRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.InternetUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;

/**
 * app 入口页面
 */
public class AppStart extends BaseActivity {
	/**
	 * Delay in milliseconds before mHandler receives GO_HOME or GO_GUIDE; 3000 keeps the splash
	 * visible for three seconds.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;
	/**
	 * Name of the private preferences file that holds the "isFirstIn" flag read by init.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref"; // 引导
	private PushAgent mPushAgent;
	
	
	public LocationClient mLocationClient = null;	//百度地图
	public BDLocationListener myListener = new MyLocationListener();
	
	@Override
	public void setRootView() {
		super.setRootView();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here in onCreate; setRootView above only calls super.
		setContentView(R.layout.splash);    //加载启动页面

		init();   //检测第一次启动
		initPushMsg();   //友盟推送

	}
	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
	}

	// 检测第一次启动
	private void init() {
		
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install is sent to the guide. This method
		// only reads the flag and does not write it.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if(!isFirstIn){
			// A delayed message is used instead of a direct call, so the splash stays up for the
			// delay. onDestroy can still cancel it if the activity closes first.
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);   //发起消息到消息队列
		}else{
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
		
	}
	boolean isFirstIn = false;
	
	private static final int GO_HOME = 1000;  //跳转  主页面
	private static final int GO_GUIDE = 1001;
	
	/**
	 * Created as a field of the activity, so it is bound to the main thread; handleMessage
	 * therefore runs on the UI thread and can start activities.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void goHome(){
		// Without a connection, the server check is skipped and the login screen opens at once
		// with a toast.
		if(!InternetUtil.hasInternetConnected()){
			UIHelper.showToast("请检查网络连接！");
			UIHelper.shwoLogin(AppStart.this);
		}else{
			QuaroNorApi.isLogin(isLoginHandler);
		}

	}
	
	private void goGuide(){
		Intent jumpIntent = new Intent();
		jumpIntent.setClass(aty, GuideActivity.class);
		startActivity(jumpIntent);
		// Finishing after starting the guide removes the splash, so Back from the guide does not
		// return to it.
		finish();
	}
	private AsyncHttpResponseHandler isLoginHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(String response) {
			LogCp.i(LogCp.CP, AppStart.class + "商家 是否登录 返回 ：---》 "+ response);
			IsLoginRes  isloginRes = GsonUtil.jsonStrToBean(response, IsLoginRes.class);
			// An isLogin value of 0 opens the login screen; any other value opens the main screen.
			// onFinish then closes the splash either way.
			if(isloginRes.getIsLogin()==0){
				UIHelper.shwoLogin(AppStart.this);
			}else{
				UIHelper.showMain(AppStart.this);
				
			}
		}
		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("请检查网络连接！");
			UIHelper.shwoLogin(AppStart.this);
		}
		
		// Runs after both success and failure, so the splash always closes once the login check
		// returns. On failure the login screen is opened, as without a connection.
		@Override
		public void onFinish() {
			AppStart.this.finish();
		}
	};
	
	//umeng  友盟推送
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            // Posted to the main-thread handler, so updateStatus runs on the main thread rather
            // than on the thread that delivered the callback. A JSONException is only printed.
            handler.post(new Runnable() {
                @Override
                public void run() {
        			try {
        				updateStatus();
        			} catch (JSONException e1) {
        				e1.printStackTrace();
        			}

                }
            });
        }
    };
    
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
         
        @Override
        public void onUnregistered(String registrationId) {
            // Unregistration takes the same path, so push state is logged again and the alias step
            // reruns after the state changes.
            handler.post(new Runnable() {
                
                @Override
                public void run() {
        			try {
        				updateStatus();
        			} catch (JSONException e1) {
        				e1.printStackTrace();
        			}

                }
            });
        }
    };
    /**
     * Main-thread handler used only by the push callbacks. It is separate from mHandler, so
     * removing mHandler's messages in onDestroy does not touch these posts.
     */
    Handler handler = new Handler();
    
    private void  initPushMsg(){
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setNotificationPlaySound(1);//有声音
		
		mPushAgent.onAppStart();   //统计应用启动数据
		LogCp.i(LogCp.CP ,  AppStart.class+"是否绑定"+mPushAgent.isEnabled());
		LogCp.i(LogCp.CP ,  AppStart.class+"是否注册"+mPushAgent.isRegistered());
		
    	// enable takes mRegisterCallback, which reruns updateStatus once registration completes.
    	// The token read on the next line is taken immediately and may come before that.
    	mPushAgent.enable(mRegisterCallback);
		String device_token = UmengRegistrar.getRegistrationId(this);
		LogCp.i(LogCp.CP ,  AppStart.class+"是 Token :"+device_token);
		
		try {
			// updateStatus also runs right away, so the alias can be bound at start when a uid is
			// known. It can run again from the register callback, which binds the alias a second
			// time.
			updateStatus();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushAgent.sendSoTimeout(this,600);
    }
    
	/**
	 * Logs the push agent's state, then binds the login uid as an alias when it is nonzero. It
	 * declares JSONException, and each caller catches it and prints the stack trace.
	 */
	private void updateStatus() throws JSONException {
		
        String pkgName = getApplicationContext().getPackageName();
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s " +
                "SdkVersion:%s AppVersionCode:%s AppVersionName:%s", 
                mPushAgent.isEnabled(), mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.6.0",
                UmengMessageDeviceConfig.getAppVersionCode(this), UmengMessageDeviceConfig.getAppVersionName(this));
        LogCp.i(LogCp.CP , AppStart.class+"应用包名：" + pkgName + "\n" + info);
		
		int loginUID = AppContext.getInstance().getLoginUid();
		// A uid of 0 is treated as not logged in, and no alias is bound. Otherwise the uid as text
		// is bound under alias type "quaronor".
		if(loginUID !=0){
			LogCp.i(LogCp.CP , AppStart.class+" 设置 绑定 ，， ：");
			// addAlias runs in the task's doInBackground, off the main thread; this call only
			// starts the task and returns at once.
			new AddAliasTask(loginUID+"", "quaronor").execute();	//绑定别名
		}
		String device_token = UmengRegistrar.getRegistrationId(this);
		LogCp.i(LogCp.CP ,  AppStart.class+"device to ,,,, ："+device_token + " udi :"+loginUID+",,"+mPushAgent.isEnabled()+" 注册 ，"+mPushAgent.isRegistered());
		LogCp.i(LogCp.CP , AppStart.class+"updateStatus:" +  String.format("enabled:%s  isRegistered:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered()));
	}
	
	@Override
	protected void onDestroy() {
		// Clearing every pending message and callback cancels a queued GO_HOME or GO_GUIDE when
		// the splash is destroyed before the delay ends, so no screen is opened from a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Calls addAlias on a worker thread and treats any exception as false. onPostExecute runs on
	 * the main thread and logs only a true result.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias ;
		String aliasType ;
	    public AddAliasTask(String aliasString , String aliasTypeString){
	    	this.alias = aliasString;
	    	this.aliasType = aliasTypeString;
	    }
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess ;
            try {
                isSuccess = mPushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                LogCp.i(LogCp.CP , "alias was set successfully.");
            }
        }
    }
	
	/**
	 * Mirrors AddAliasTask but calls removeAlias, with the same exception handling and success
	 * log.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
	    String alias ;
	    String aliasType ;
	    public RemoveAliasTask(String aliasString , String aliasTypeString){
	        this.alias = aliasString;
	        this.aliasType = aliasTypeString;
	    }
	    @Override
	    protected Boolean doInBackground(Void... params) {
	        boolean isSuccess ;
	        try {
	            isSuccess = mPushAgent.removeAlias(alias, aliasType);
	        } catch (Exception e) {
	            e.printStackTrace();
	            isSuccess = false;
	        }
	        return isSuccess;
	    }

	    @Override
	    protected void onPostExecute(Boolean result) {
	        if (Boolean.TRUE.equals(result)) {
	            LogCp.i(LogCp.CP, "alias was set successfully.");
	        }
	    }
	}
	


		
		  /**
		   * Each fix with a non-null location writes latitude, longitude and city into AppContext
		   * before the type-specific description is built. The coordinates are therefore stored
		   * for every location type, error types included.
		   */
		  public class MyLocationListener implements BDLocationListener {
		  
		        @Override
		        public void onReceiveLocation(BDLocation location) {
		           
		            // A null location is ignored, so AppContext keeps the coordinates and city
		            // from the previous fix.
		            if (location == null)
		                return;
		            AppContext.getInstance().setLatitude(location.getLatitude());
		            AppContext.getInstance().setLongitude(location.getLongitude());
		            
		            StringBuffer sb = new StringBuffer(256);
		            sb.append("time : ");
		            sb.append(location.getTime());
		            sb.append("\nerror code : ");
		            sb.append(location.getLocType());
		            sb.append("\nlatitude : ");
		            sb.append(location.getLatitude());
		            sb.append("\nlontitude : ");
		            sb.append(location.getLongitude());
		            sb.append("\nradius : ");
		            sb.append(location.getRadius());
		            AppContext.getInstance().setLocationCity(location.getCity());		//保存城市信息
		            if (location.getLocType() == BDLocation.TypeGpsLocation){
		                sb.append("\nspeed : ");
		                sb.append(location.getSpeed());
		                sb.append("\nsatellite : ");
		                sb.append(location.getSatelliteNumber());
		                sb.append("\nheight : ");
		                sb.append(location.getAltitude());
		                sb.append("\ndirection : ");
		                sb.append(location.getDirection());
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                sb.append("\ndescribe : ");
		                sb.append("gps定位成功");
		
		            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                //运营商信息
		                sb.append("\noperationers : ");
		                sb.append(location.getOperators());
		                sb.append("\ndescribe : ");
		                sb.append("网络定位成功");
		            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
		                sb.append("\ndescribe : ");
		                sb.append("离线定位成功，离线定位结果也是有效的");
		            } else if (location.getLocType() == BDLocation.TypeServerError) {
		                sb.append("\ndescribe : ");
		                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
		                sb.append("\ndescribe : ");
		                sb.append("网络不同导致定位失败，请检查网络是否通畅");
		            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
		                sb.append("\ndescribe : ");
		                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		            }
		            
		        }
		        
		        public void onReceivePoi(BDLocation poiLocation) {
		        }
		    }
}
