/*
 * Connects AMap location and POI search to Weex script. onceLocation answers one callback with a
 * single fix. actualLocation starts a one-minute RxTimerUtil interval, and each tick takes one
 * fix. If that fix has moved more than 10 metres from the point cached in CacheManager, it is
 * posted with OkHttp to the script's URL, and the cache is refreshed once a response comes back.
 * stopActualLocation ends the loop through the shared static timer. The two search methods run an
 * asynchronous POI query and pass back up to 20 items as a JSON array.
 */
package com.sylafen.main.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.sylafen.main.dagger.MainService;
import com.sylafen.main.util.RxTimerUtil;
import com.sylafen.publiclib.bean.response.main.LocationInfoBean;
import com.sylafen.publiclib.cache.CacheManager;
import com.sylafen.publiclib.utlis.gaodeMap.GaoDeMapLocationUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GaoDeModule extends WXModule {

    /**
     * Set by GaoDeModule_MembersInjector when injection runs.
     */
    @Inject
    MainService apiService;

    //单次定位
    @JSMethod(uiThread = true)
    public void onceLocation(final JSCallback callback) {
        // Each call builds its own client on the application context, so overlapping calls do not
        // share state.
        AMapLocationClient mLocationClient = new AMapLocationClient(Utils.getApp());

        mLocationClient.setLocationOption(GaoDeMapLocationUtils.initOption());

        mLocationClient.setLocationListener(aMapLocation -> {

            JSONObject obj = new JSONObject();
            // A null location still invokes the callback, but with an empty object that has no
            // success key.
            if (aMapLocation != null){
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // success is sent as the string "true" or "false", not as a JSON boolean.
                    obj.put("success","true");
                    obj.put("latitude",aMapLocation.getLatitude());
                    obj.put("longitude",aMapLocation.getLongitude());
                    obj.put("cityName",aMapLocation.getCity());
                    obj.put("addressName",aMapLocation.getAoiName());
                    obj.put("detailedAddress",aMapLocation.getDescription());
                }
                else {
                    obj.put("success","false");
                }
            }

            callback.invoke(obj);
            // Destroying the client after the first answer makes this a one-shot fix.
            mLocationClient.onDestroy();
        });

        mLocationClient.startLocation();
    }

    //连续定位
    @JSMethod(uiThread = true)
    public void actualLocation(final JSONObject obj) {
        // The previous interval, and any pending timer, are cancelled first.
        RxTimerUtil.cancel();
        // The same obj is kept for every tick, so the URL, token and ids are fixed at the moment
        // actualLocation is called.
        RxTimerUtil.interval(1, new RxTimerUtil.IRxNext(){
            @Override
            public void doNext(long number) {
                startLocation(obj);
            }
        });
    }

    //取消定位
    @JSMethod(uiThread = true)
    public void stopActualLocation() {
        // Ends the interval and any pending one-shot timer, so no further ticks create clients.
        RxTimerUtil.cancel();
    }

    //开始定位
    private void startLocation(JSONObject obj) {
        // A fresh client on every tick; its own listener stops and destroys it after the first result.
        AMapLocationClient mLocationClient = new AMapLocationClient(Utils.getApp());

        mLocationClient.setLocationOption(GaoDeMapLocationUtils.initOption());

        mLocationClient.setLocationListener(aMapLocation -> {

            if (aMapLocation != null){
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Only fixes with both coordinates positive are considered. Any other fix is
                    // dropped without an upload.
                    if (aMapLocation.getLatitude()>0 && aMapLocation.getLongitude()>0){
                        // Holds the last point whose upload got a response. It is empty until the
                        // first one does.
                        LocationInfoBean bean = CacheManager.getInstance().getLocation();
                        if (ObjectUtils.isNotEmpty(bean)){
                            LatLng startPoint = new LatLng(bean.getLatitude(),bean.getLongitude());
                            LatLng endPoint = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                            // If the cache holds 39.9000,116.4000 and the new fix is
                            // 39.9001,116.4000, the distance is about 11 m, so the fix is posted.
                            // A 5 m shift is skipped.
                            float dis = AMapUtils.calculateLineDistance(startPoint, endPoint);
                            // 只有移动超过10米才上传
                            if (dis>10f)
                            {
                                postLocation(obj,aMapLocation);
                            }
                        }else {
                            // With nothing cached, the first good fix is always posted.
                            postLocation(obj,aMapLocation);
                        }
                    }
                }
            }

            // Runs for every outcome, including null or failed fixes, so each tick's client is
            // released.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        });

        mLocationClient.startLocation();
    }

    private void postLocation(JSONObject obj , AMapLocation location){

        Map<String, String> params = new HashMap<>();
        // obj must carry lType, lTitle, lUploadType, userId, url and token, because each value is
        // read with toString.
        params.put("lType",obj.get("lType").toString());
        params.put("lTitle",obj.get("lTitle").toString());
        params.put("lUploadType",obj.get("lUploadType").toString());
        params.put("userId",obj.get("userId").toString());
        // Longitude comes first, for example "116.4,39.9".
        params.put("lLocation",location.getLongitude()+","+location.getLatitude());

        // The body is the flat string map as JSON, with every value sent as a string.
        String json = GsonUtils.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request request = new Request.Builder()
                .url(obj.get("url").toString())
                .addHeader("X-token",obj.get("token").toString())
                .post(body)
                .build();

        // A new OkHttpClient is built for each upload.
        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);
        //异步调用
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The cache is written on OkHttp's callback thread, not the main thread.
                LocationInfoBean bean = new LocationInfoBean();
                bean.setLatitude(location.getLatitude());
                bean.setLongitude(location.getLongitude());
                //缓存定位信息
                CacheManager.getInstance().setLocation(bean);
                // Closing the response releases its connection. The body is never read.
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });

    }

    //搜索地址
    @JSMethod(uiThread = true)
    public void searchByNear(JSONObject obj,final JSCallback callback){

        // The cityName, latitude and longitude keys are required. The two coordinates must parse
        // as doubles.
        String cityName = obj.get("cityName").toString();
        double latitude = Double.parseDouble(obj.get("latitude").toString());
        double longitude = Double.parseDouble(obj.get("longitude").toString());

        // Both are empty, so the circular bound set below is what narrows the results.
        String keyWord = "";
        String type = "";

        PoiSearch.Query query = new PoiSearch.Query(keyWord, type, cityName);
        //keyWord表示搜索字符串，
        //type表示poi搜索类型，
        //cityName表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索

        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        PoiSearch poiSearch = new PoiSearch(Utils.getApp(), query);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {

                if (resultCode == AMapException.CODE_AMAP_SUCCESS){
                    if (poiResult != null && poiResult.getQuery() != null) {
                        List<PoiItem> items = poiResult.getPois();//取得搜索到的poiItem有关信息

                        JSONArray array = new JSONArray();
                        // Each POI becomes an object with name, userAddress and the raw
                        // LatLonPoint.
                        for (PoiItem poiItem : items) {
                            JSONObject obj = new JSONObject();
                            obj.put("name",poiItem.getTitle());         //poi标题
                            obj.put("userAddress",poiItem.getSnippet());  //poi内容片段
                            obj.put("userCenter",poiItem.getLatLonPoint());//poi经纬度
                            array.add(obj);
                        }
                        // The callback fires only on a success code with a non-null result and
                        // query. Every other outcome leaves script without any reply.
                        callback.invoke(array);
                    }
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            }
        });

        //设置搜索区域为以该经纬度点为圆心，其周围5000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude),5000));
        // The bound must be set before searchPOIAsyn, so the query runs within 5000 m of the given
        // point.
        poiSearch.searchPOIAsyn();//异步搜索

    }

    //根据城市搜索
    @JSMethod(uiThread = true)
    public void searchByCity(JSONObject obj,final JSCallback callback){

        // keyWord and cityName are both required. Unlike searchByNear, no bound is set, so only
        // the city limits the area.
        String keyWord = obj.get("keyWord").toString();
        String cityName = obj.get("cityName").toString();
        String type = "";
        PoiSearch.Query query = new PoiSearch.Query(keyWord, type, cityName);
        //keyWord表示搜索字符串，
        //type表示poi搜索类型，
        //cityName表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索

        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        PoiSearch poiSearch = new PoiSearch(Utils.getApp(), query);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {

                if (resultCode == AMapException.CODE_AMAP_SUCCESS){
                    if (poiResult != null && poiResult.getQuery() != null) {
                        List<PoiItem> items = poiResult.getPois();//取得搜索到的poiItem有关信息

                        JSONArray array = new JSONArray();
                        for (PoiItem poiItem : items) {
                            JSONObject obj = new JSONObject();
                            obj.put("name",poiItem.getTitle());         //poi标题
                            obj.put("userAddress",poiItem.getSnippet());  //poi内容片段
                            obj.put("userCenter",poiItem.getLatLonPoint());//poi经纬度
                            array.add(obj);
                        }
                        // This uses the same item shape and the same success-only rule as
                        // searchByNear.
                        callback.invoke(array);
                    }
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            }
        });

        poiSearch.searchPOIAsyn();//异步搜索
    }

}
