/*
 * Shows a map with a "my location" marker. The marker sits on the LatitudeLongitude passed under
 * MAPLOCTION, or on the device's own fix when none is passed. initWidget reads that extra, then
 * initMapView starts a LocationClient that reports to MyLocationListenner about once a second.
 * Each report redraws the marker, and the first one also moves the camera. The lifecycle overrides
 * forward pause, resume and destroy to the MapView. onDestroy stops the client and nulls
 * bmap_view, which the listener checks.
 */
package cn.quaronor.business.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.LatitudeLongitude;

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

import org.kymjs.kjframe.ui.BindView;

public class FocusAddMap extends BaseActivity {

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;

    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;

    @BindView(id = R.id.focus_address_bmap_view)
    private MapView bmap_view;

    private MyLocationConfiguration.LocationMode mCurrentMode;

    BaiduMap mBaiduMap;
    /**
     * Read and cleared only by the listener, so the camera is animated on the first accepted fix
     * and never again.
     */
    boolean isFirstLoc = true; // 是否首次定位
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    private LatitudeLongitude myLL;

    public static final String MAPLOCTION = "buss_location";

    @Override
    public void setRootView() {
        setContentView(R.layout.focus_address_map);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titlebar_text_title.setText("查看地图");

        // Read before initMapView starts location updates, so the first callback already sees it.
        // With no such extra, getSerializable gives null and the live fix is used instead.
        myLL = (LatitudeLongitude) getIntent().getExtras().getSerializable(MAPLOCTION);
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

    private void initMapView() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap = bmap_view.getMap();
        // The location layer must be on for setMyLocationData to draw the marker; onDestroy
        // switches it off again.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks the client for fixes in the map's own latitude/longitude coordinate system,
        // so a live fix lines up with the map.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms span makes the client report repeatedly, about once a second, rather than
        // once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onPause() {
        bmap_view.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmap_view.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        bmap_view.onDestroy();
        // Cleared after onDestroy so that any fix still arriving is dropped by the null check in
        // onReceiveLocation.
        bmap_view = null;
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || bmap_view == null) {
                return;
            }
            MyLocationData locData = null;
            if (myLL != null) {
                // Even with a passed position, the accuracy radius comes from the live fix; the
                // heading is a fixed 100.
                locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(myLL.getLatitude()).longitude(myLL.getLongitude()).build();
            } else {
                locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            }
            mBaiduMap.setMyLocationData(locData);
            // The camera moves only once, to the shown position (myLL when given).
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(locData.latitude, locData.longitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        /**
         * Point-of-interest callbacks are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
