/*
 * Shows a Baidu map for tracking one order. The map's my-location layer draws the device's own
 * position, refreshed by a location client about once per second. In parallel, initData asks the
 * server for the order's GPS position, and a code-0 reply centres the map on it. The shared
 * isFirstLoc flag decides who moves the camera: the first device fix centres the map only while
 * the flag is still true, and a successful order reply clears it. onDestroy stops the client and
 * sets bmap_view to null, and the listener checks that null before drawing.
 */
package cn.quaronor.business.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FittOrderDetailBean;
import cn.quaronor.business.bean.LocationBean;
import cn.quaronor.business.res.LocationRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.UIHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 跟踪订单
 */

public class LocationOrderActivity extends BaseActivity {

	/**
	 * Extras key under which the caller must put the serialized FittOrderDetailBean that initData
	 * reads.
	 */
	public static final String LOCA_KEY = "loca_key";

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	private FittOrderDetailBean orderDetailBean;
	// 地图相关
	@BindView(id = R.id.bmap_view)
	private MapView bmap_view;
	/**
	 * Taken from bmap_view in initMapView; both the HTTP callback and the location listener draw
	 * on it.
	 */
	BaiduMap mBaiduMap  ;
    // UI相关
    boolean isFirstLoc = true;// 是否首次定位
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode; 
	LocationClient mLocClient;
	/**
	 * An inner-class instance, so the fixes it receives read and write this activity's isFirstLoc,
	 * bmap_view and mBaiduMap.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_location);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("跟踪订单");
		initMapView();
	}

 
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Precondition: the starting intent carries extras with a FittOrderDetailBean under
		// LOCA_KEY, since getExtras() is dereferenced directly.
		orderDetailBean = (FittOrderDetailBean) getIntent().getExtras()
				.getSerializable(LOCA_KEY);
		String orderId = orderDetailBean.getOrderId();
		// The reply goes to pHandle, which moves the map to the order's position.
		QuaroNorApi.postGetgps(orderId, pHandle);
	}

	protected LocationBean locationBean;

	/**
	 * 获取订单位置的回调
	 */
	AsyncHttpResponseHandler pHandle = new AsyncHttpResponseHandler() {
		// Copied from each code-0 reply; nothing else here reads them.
		private String address;
		private String longitude;
		private String latitude;

		@Override
		public void onSuccess(String content) {  
			LocationRes lcRes = GsonUtil.jsonStrToBean(content, LocationRes.class);
			// Only code 0 copies the result fields and centres the map on the order; other codes
			// leave them unset and change nothing on screen.
			if (lcRes.getCode() == 0) {
				locationBean = lcRes.getResult();
				address = locationBean.getAddress();
				longitude = locationBean.getLongitude();
				latitude = locationBean.getLatitude();
				isFirstLoc = false;// 地图显示订单的位置，不再移到本机的位置
				// Latitude and longitude arrive as strings and are parsed with Double.parseDouble;
				// LatLng takes latitude first, so "39.9" and "116.4" become LatLng(39.9, 116.4).
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
 
			}

		};

		@Override
		public void onFailure(Throwable error) {
			UIHelper.showToast("请检查网络连接！");
		};

		@Override
		public void onFinish() {

		};
	};

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap  = bmap_view.getMap();
		// Without this layer enabled, the setMyLocationData calls in the listener would draw
		// nothing.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is the Baidu map's own latitude/longitude system, so fixes can go into
		// MyLocationData and LatLng unconverted.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms makes the client deliver a fix roughly every second while it
		// runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// From here on, fixes arrive in myListener.onReceiveLocation.
		mLocClient.start();

	}
	 
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
	    mLocClient.stop();
	    // 关闭定位图层
	    mBaiduMap.setMyLocationEnabled(false);
	    bmap_view.onDestroy();
	    // Setting the field to null is what makes the listener's early return skip any fix
	    // delivered after the map is destroyed.
	    bmap_view = null;
		super.onDestroy();
	}


	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmap_view == null)
				return;
			// Accuracy comes from the fix radius; direction is a fixed 100 degrees, not a sensor
			// reading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix, and only if no order position has arrived yet, moves the camera.
			// Later fixes update just the marker, so the view is not pulled back every second.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
