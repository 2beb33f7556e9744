/*
 * Runs GaoDeModule against mocked AMap classes. Every AMapLocationClient and PoiSearch the module
 * builds is a Mockito mock, and their location listeners and search queries are kept in build
 * order, so a test can answer the nth one. RxJava's computation scheduler is replaced by a
 * TestScheduler, so timer ticks come only when tick() advances virtual time. Teardown undoes all
 * of this and clears CacheManager, since each is static state the next test would otherwise see.
 */
package com.sylafen.main.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sylafen.main.dagger.MainService;
import com.sylafen.main.util.RxTimerUtil;
import com.sylafen.publiclib.cache.CacheManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AMap's servers can't be reached here, so Mockito takes the SDK's place at its boundary: the
 * module's listeners are captured and handed real AMapLocation and PoiResult objects.
 */
@RunWith(RobolectricTestRunner.class)
public class GaoDeModuleTest {

    /**
     * The JSON a successful search must yield for the single PoiItem that answerSearch supplies,
     * with keys in the order sorted() writes them.
     */
    private static final String POI = "[{\"name\":\"West Lake\",\"userAddress\":\"Longjing Rd\","
            + "\"userCenter\":{\"latitude\":30.25,\"longitude\":120.14,\"stability\":0}}]";

    private final GaoDeModule module = new GaoDeModule();
    private final List<Object> results = new ArrayList<>();
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final List<PoiSearch.Query> queries = new ArrayList<>();
    private final TestScheduler scheduler = new TestScheduler();
    private MockedConstruction<AMapLocationClient> clients;
    private MockedConstruction<PoiSearch> searches;

    @Before
    public void takeTheSdksPlace() {
        clients = mockConstruction(AMapLocationClient.class, (client, context) -> doAnswer(
                call -> listeners.add(call.getArgument(0))).when(client).setLocationListener(any()));
        // The query is the PoiSearch constructor's second argument; the mock itself keeps nothing,
        // so the query is saved here for answerSearch and for the query assertions.
        searches = mockConstruction(PoiSearch.class,
                (search, context) -> queries.add((PoiSearch.Query) context.arguments().get(1)));
        // RxJava's timer and interval run on the computation scheduler by default, so every tick
        // now waits for this TestScheduler to be advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void reset() {
        RxTimerUtil.cancel();
        RxJavaPlugins.reset();
        clients.close();
        searches.close();
        CacheManager.getInstance().setLocation(null);
    }

    /**
     * Only the coordinates are set; the error code keeps its default, which onceLocation reports
     * as success.
     */
    private static AMapLocation fix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static String sorted(Object json) {
        return JSON.toJSONString(json, SerializerFeature.MapSortField);
    }

    /**
     * Time moves first so that due ticks fire, then the main looper runs what they queued; tick(0)
     * fires only what is due now, such as an interval's first tick.
     */
    private void tick(long minutes) {
        scheduler.advanceTimeBy(minutes, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always answers the first PoiSearch built, with one PoiItem on queries.get(0). The verify
     * calls fail unless the module set a listener and started an asynchronous search, and code is
     * the result code that listener receives.
     */
    private void answerSearch(int code) {
        PoiSearch search = searches.constructed().get(0);
        ArgumentCaptor<PoiSearch.OnPoiSearchListener> listener = ArgumentCaptor.forClass(PoiSearch.OnPoiSearchListener.class);
        verify(search).setOnPoiSearchListener(listener.capture());
        verify(search).searchPOIAsyn();
        PoiItem item = new PoiItem("1", new LatLonPoint(30.25, 120.14), "West Lake", "Longjing Rd");
        listener.getValue().onPoiSearched(PoiResult.createPagedResult(queries.get(0), null, null, null,
                20, 1, new ArrayList<>(Collections.singletonList(item))), code);
    }

    @Test
    public void onceLocationReportsTheFixOrItsFailure() {
        module.onceLocation(results::add);
        // A second call builds a second client, so listeners 0 and 1 belong to separate requests.
        module.onceLocation(results::add);
        AMapLocation good = fix(30.27, 120.15);
        good.setCity("Hangzhou");
        good.setAoiName("West Lake");
        good.setDescription("near West Lake");
        AMapLocation failed = fix(30.27, 120.15);
        // A non-zero error code, here 12, reduces the answer to success false with no coordinates.
        failed.setErrorCode(12);

        listeners.get(0).onLocationChanged(good);
        listeners.get(1).onLocationChanged(failed);

        assertEquals("[{\"addressName\":\"West Lake\",\"cityName\":\"Hangzhou\",\"detailedAddress\":\"near West Lake\","
                + "\"latitude\":30.27,\"longitude\":120.15,\"success\":\"true\"},{\"success\":\"false\"}]", sorted(results));
        verify(clients.constructed().get(0)).onDestroy();
    }

    @Test
    public void actualLocationPostsFixesThatMovedMoreThanTenMetres() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        JSONObject obj = JSONObject.parseObject("{\"token\":\"tok\",\"lType\":\"1\",\"lTitle\":\"patrol\","
                + "\"lUploadType\":\"2\",\"userId\":\"7\"}");
        obj.put("url", server.url("/location").toString());

        module.actualLocation(obj);
        tick(0);
        listeners.get(0).onLocationChanged(fix(30.0, 120.0));
        // The post is made off the test thread, so the test waits up to five seconds for it to
        // arrive.
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("tok", first.getHeader("X-token"));
        // lLocation puts longitude before latitude, "120.0,30.0" for latitude 30.0 and longitude
        // 120.0; the other fields come from obj, and url and token stay out of the body.
        assertEquals("{\"lLocation\":\"120.0,30.0\",\"lTitle\":\"patrol\",\"lType\":\"1\",\"lUploadType\":\"2\","
                + "\"userId\":\"7\"}", sorted(JSON.parseObject(first.getBody().readUtf8())));
        verify(clients.constructed().get(0)).stopLocation();
        // Waits up to five seconds for the upload's thread to cache the posted fix, so the later
        // fixes have it to be measured against.
        for (int i = 0; i < 500 && CacheManager.getInstance().getLocation() == null; i++) {
            Thread.sleep(10);
        }

        tick(1);
        // 30.00005 lies 0.00005 degrees of latitude from the cached 30.0, about 5.6 m at roughly
        // 111 km per degree; that is under ten metres, so nothing is posted.
        listeners.get(1).onLocationChanged(fix(30.00005, 120.0));
        tick(1);
        // A fix at latitude -30.0, thousands of kilometres away, is not posted either; the count
        // below allows only two uploads.
        listeners.get(2).onLocationChanged(fix(-30.0, 120.0));
        tick(1);
        // 30.001 is about 111 m from 30.0, over ten metres, so it becomes the second post.
        listeners.get(3).onLocationChanged(fix(30.001, 120.0));

        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("120.0,30.001", JSON.parseObject(second.getBody().readUtf8()).get("lLocation"));
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void stopActualLocationStopsTheTicks() {
        module.actualLocation(new JSONObject());
        tick(0);

        module.stopActualLocation();
        // Five minutes of virtual time would have built more clients if the interval were still
        // running.
        tick(5);

        assertEquals(1, clients.constructed().size());
    }

    @Test
    public void searchByNearSearchesWithin5000MetresOfThePoint() {
        module.searchByNear(JSONObject.parseObject("{\"cityName\":\"Hangzhou\",\"latitude\":30.27,\"longitude\":120.15}"),
                results::add);

        assertEquals("Hangzhou", queries.get(0).getCity());
        assertEquals(20, queries.get(0).getPageSize());
        ArgumentCaptor<PoiSearch.SearchBound> bound = ArgumentCaptor.forClass(PoiSearch.SearchBound.class);
        verify(searches.constructed().get(0)).setBound(bound.capture());
        assertEquals(new LatLonPoint(30.27, 120.15), bound.getValue().getCenter());
        assertEquals(5000, bound.getValue().getRange());
        // With code 1001 the module does not call back; with 1000 it hands back the POI list.
        answerSearch(1001);
        assertEquals(0, results.size());
        answerSearch(1000);
        assertEquals(POI, sorted(results.get(0)));
    }

    @Test
    public void searchByCitySearchesTheKeywordInTheCity() {
        module.searchByCity(JSONObject.parseObject("{\"keyWord\":\"lake\",\"cityName\":\"Hangzhou\"}"), results::add);

        assertEquals("lake", queries.get(0).getQueryString());
        assertEquals("Hangzhou", queries.get(0).getCity());
        verify(searches.constructed().get(0), never()).setBound(any());
        answerSearch(1000);
        assertEquals(POI, sorted(results.get(0)));
    }

    @Test
    public void membersInjectorSetsTheProvidedService() {
        MainService service = new MainService() { };

        // create takes a Provider of MainService, here a lambda returning one instance, and
        // injectMembers assigns what it provides to apiService.
        GaoDeModule_MembersInjector.create(() -> service).injectMembers(module);

        assertSame(service, module.apiService);
    }
}
