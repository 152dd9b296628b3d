/*
 * Lets the user place a school on a map and name it, then passes the name, address and coordinates
 * to CompleteClassActivity. initData starts a one-shot device location that centres the map. Every
 * finished camera move reverse-geocodes the map centre, fills the address field and redraws a
 * marker. The locate button and the name field's search key run a one-result POI search on the
 * address text, and only that search sets the latitude and longitude strings and animates the
 * camera there. Creating is refused until both text fields are filled and such a search has set
 * the coordinates.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

import java.util.List;

public class CreateSchoolActivity extends BaseActivity
        implements AMapLocationListener, AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.scname)
    EditText scname;
    @BindView(R.id.scadress)
    EditText scadress;
    @BindView(R.id.locate)
    ImageView locate;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tocreate)
    TextView tocreate;
    /**
     * Current marker; showMarker removes it before adding a new one, so this class keeps at most
     * one marker of its own on the map.
     */
    private Marker marker;
    private MarkerOptions markerOptions;


    AMap aMap;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    /**
     * Coordinates as strings, written only by moveToPoi; they stay empty until a POI search moves
     * the map, and the create button checks them.
     */
    String latitudeText = "";
    String longitudeText = "";
    private GeocodeSearch geocodeSearch;
    /**
     * Last location fix as delivered, possibly null or failed; onRegeocodeSearched reads its city
     * only when it is non-null.
     */
    private AMapLocation location;
    /**
     * Map centre from the last finished camera move; reverseGeocode queries this point and
     * onRegeocodeSearched places the marker at it.
     */
    private LatLng latLng;
    /**
     * Converts a map LatLng to the search service's LatLonPoint, keeping latitude first and
     * longitude second.
     */
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    private void showMarker(LatLng target, String city, String address) {
        if (marker != null) {
            marker.remove();
        }
        // the marker stays at a fixed screen position while the map moves beneath it
        WindowManager wm = this.getWindowManager();
        // Pixel anchor at the horizontal centre and a quarter of the height minus 80; on a
        // 1080x1920 display that is x=540, y=480-80=400.
        int x = wm.getDefaultDisplay().getWidth() / 2;
        int y = wm.getDefaultDisplay().getHeight() / 4 - 80;
        markerOptions = new MarkerOptions();
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        marker = aMap.addMarker(markerOptions);
        marker.setPosition(target);
        marker.setPositionByPixels(x, y);
        // The info window is shown only when an address string is known.
        if (!TextUtils.isEmpty(address)) {
            marker.showInfoWindow();
        }
        mMapView.invalidate();

    }
    /**
     * Saves the POI's coordinates as the values the create button will send, then animates to zoom
     * 18 on it; when the animation ends, onCameraChangeFinish reverse-geocodes that point and
     * overwrites the address field.
     */
    private void moveToPoi(PoiItem item) {
        LatLng location = new LatLng(item.getLatLonPoint().getLatitude(), item
                .getLatLonPoint().getLongitude());
        latitudeText = String.valueOf(location.latitude);
        longitudeText = String.valueOf(location.longitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 18));
    }
    /**
     * Starts an async POI search for the key with empty type and city, asking for page 1 with one
     * result per page; results arrive in onPoiSearched on this activity.
     */
    public void searchPoi(String key) {
        PoiSearch.Query query = new PoiSearch.Query(key, "", "");
        query.setPageSize(1);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Asks asynchronously for the address within radius 500 of the point; the answer comes to
     * onRegeocodeSearched through the listener set in initData.
     */
    public void reverseGeocode(LatLng latLng) {
        RegeocodeQuery query = new RegeocodeQuery(toLatLonPoint(latLng), 500, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }
    @Override
    public void initData() {
        titletext.setText("创建学校");
        // The map is fetched once; aMap must exist before the camera listener is set and before
        // any location or search callback uses it.
        if (aMap == null) {
            aMap = mMapView.getMap();

        }
        // geocodeSearch must be created here, before the first camera move finishes, because
        // reverseGeocode calls it directly.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        tocreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both fields must be non-empty, then a POI search must have
                // set the coordinates; only then is the next screen opened.
                if (scname.getText().toString().equals("")||scadress.getText().toString().equals("")){
                    showToast("学校名和地址不可为空");
                }else if (latitudeText.equals("")||longitudeText.equals("")){
                    showToast("请先进行定位");
                }else {
                    Intent i = new Intent();
                    i.putExtra("scname",scname.getText().toString());
                    i.putExtra("scadress",scadress.getText().toString());
                    // "x" carries the longitude and "y" the latitude, both as strings.
                    i.putExtra("x",longitudeText);
                    i.putExtra("y",latitudeText);
                    startActivity(i.setClass(CreateSchoolActivity.this,CompleteClassActivity.class));

                }
            }
        });

        locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with the address text; the keyboard is hidden only if the name or
                // address field is active in the input method.
                searchPoi(scadress.getText().toString());
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive(scname)||imm.isActive(scadress)){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);


                }
            }
        });
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setInterval(2000);
        // One-shot mode asks for a single fix, which onLocationChanged uses to centre the map.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        aMap.setOnCameraChangeListener(this);
        scname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key on the name field runs the same POI search as the locate button,
                // using the address field's text as the key; returning true consumes the action,
                // and any other action falls through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    searchPoi(scadress.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_school;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView is used right after super.onCreate, so it must already be bound by then; the
        // map view needs this lifecycle call before it can draw.
        super.onCreate(savedInstanceState);

        mMapView.onCreate(savedInstanceState);

    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs when a drag or animation ends, including the animation started by moveToPoi, and
        // reverse-geocodes the new centre.
        latLng = cameraPosition.target;
        reverseGeocode(latLng);
    }

    @Override
    protected void onDestroy() {
        // The location client is released before the map view; the null check covers the case
        // where initData never created it.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        mMapView.onDestroy();
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is stored even when it is null or failed, so onRegeocodeSearched may see a
        // location without a valid city.
        location = aMapLocation;
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Zooms to 16 and centres on the fix, then draws the marker using the fix's own
                // city and address.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                showMarker(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), location.getCity(), location.getAddress());

            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();

    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (poiResult != null && poiResult.getQuery() != null) {
            // Clears every overlay, the current marker included, before moving; the query asks for
            // one result per page, so the loop normally moves to a single POI, and an empty list
            // only clears the map.
            aMap.clear();// 清理之前的图标
            List<PoiItem> poiItems = poiResult.getPois();
            for (PoiItem item : poiItems) {
                moveToPoi(item);
            }
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 with a non-null formatted address updates the address field and
        // redraws the marker at latLng; any other result leaves both as they were.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                scadress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());

                showMarker(latLng,location == null ? null : location.getCity(),regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the shared finishOnRestart flag is set, returning to this screen closes it instead.
        if (AppConfig.finishOnRestart) {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

}
