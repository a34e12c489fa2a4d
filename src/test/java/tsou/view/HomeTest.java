/*
 * Starts the stub server as a separate Java process once for the whole class, reads its address
 * from the first line it prints, and points TsouConfig.SERVER at it before each test. Each test
 * builds MainActivity under Robolectric and takes the home view it set as content. It then waits
 * for the loads with drain before checking channels, ADs, products, taps and failed or empty loads
 * against the served data.
 */
package tsou.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.activity.ankangshenhuoquan.MainActivity;
import tsou.activity.ankangshenhuoquan.R;
import tsou.lib.activity.ListActivity;
import tsou.lib.activity.ProductContentActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.ADLayout;

/** The home screen, started as the app starts, against the server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Process stub;
    private static String server;
    private Activity activity;
    private OtherView home;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system pick any free port, and the java launcher runs the single source
        // file directly.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", "0").start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        // The printed line ends with the address; a slash is added because the app appends its
        // paths straight after SERVER.
        server = line.substring(line.indexOf("http")) + "/";
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    /** Waits for the queued loads and those they queue, running what they hand to the main thread. */
    private static void drain() throws InterruptedException {
        // Each round lets one generation of tasks finish. The marker runs only after every task
        // queued before it on the serial executor, and idling the main looper then delivers their
        // results, which may queue the next generation.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Advancing only 100 ms a round keeps the 3000 ms banner scroll from firing during a
            // drain.
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Before
    public void start() throws Exception {
        // SERVER is static and some tests repoint it, so it is reset before each test.
        TsouConfig.SERVER = server;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home view is the first child of the content frame, because MainActivity passes it to
        // setContentView.
        home = (OtherView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        drain();
    }

    private static GridView grid(View view) {
        return (GridView) view.findViewById(R.id.gv_normal);
    }

    private View last() {
        ViewGroup page = (ViewGroup) home.getChildAt(0);
        // The scroll view's single child holds the page's sections, and the products section is
        // its last child.
        return page.getChildAt(page.getChildCount() - 1);
    }

    private static String title(Object channel) {
        return ((ChannelBean) channel).getTitle();
    }

    private Intent opened(Class<?> screen) {
        // getNextStartedActivity consumes the intent it returns, so each call checks the next
        // screen opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startShowsHomeFromServer() {
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, StaticConstant.sWidth);
        assertEquals("招聘", title(home.findViewById(R.id.pic1).getTag()));
    }

    @Test
    public void channelsFillPagerRowAndPictures() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("旅游", title(grid(pager.getChildAt(1)).getAdapter().getItem(0)));
        ListAdapter row = grid(home.findViewById(tsou.lib.R.id.ll2)).getAdapter();
        assertEquals(3, row.getCount());
        assertEquals("医疗", title(row.getItem(0)));
        assertEquals("活动", title(home.findViewById(R.id.pic6).getTag()));
        ViewGroup.LayoutParams ll1 = home.findViewById(tsou.lib.R.id.ll1).getLayoutParams();
        assertEquals(StaticConstant.sWidth, ll1.width);
        // The row height keeps a 200:640 ratio to the screen width; for example, a 320 px width
        // gives 100 px.
        assertEquals(StaticConstant.sWidth * 200 / 640, ll1.height);
    }

    @Test
    public void dotsSwapWithPage() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        View first = home.findViewById(R.id.btns_point_1);
        pager.setCurrentItem(1);
        // Moving off page 0 switches the first dot to the second drawable, and moving back
        // restores it.
        assertEquals(R.drawable.btns_point_2, shadowOf(first.getBackground()).getCreatedFromResId());
        pager.setCurrentItem(0);
        assertEquals(R.drawable.btns_point_1, shadowOf(first.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tapOnChannelOpensItsList() {
        home.findViewById(R.id.pic3).performClick();
        assertEquals("优惠", title(opened(ListActivity.class).getSerializableExtra("bean")));
        GridView row = grid(home.findViewById(tsou.lib.R.id.ll2));
        // getView builds row 1 afresh, and its click opens the list for that row's channel.
        row.getAdapter().getView(1, null, row).performClick();
        assertEquals("家政", title(opened(ListActivity.class).getSerializableExtra("bean")));
    }

    @Test
    public void adSettingsAppliedOnlyAfterSuccessfulLoad() throws Exception {
        // The flags are set before typeAD so that they apply when its load succeeds.
        TsouConfig.AD_HAS_TITLE = false;
        TsouConfig.AD_HAS_POINTS = false;
        TsouConfig.AD_NAV_ABLE = true;
        TsouConfig.AD_POINTS_POSITION = Gravity.TOP;
        home.typeAD();
        drain();
        ADLayout ad = (ADLayout) home.findViewById(R.id.ad_lay);
        ViewPager pages = (ViewPager) ad.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // Child 1 is the title and child 3 is the previous arrow, following ADLayout's add order.
        assertEquals(View.GONE, ad.getChildAt(1).getVisibility());
        assertEquals(View.GONE, ad.getADPointLayout().getVisibility());
        assertEquals(View.VISIBLE, ad.getChildAt(3).getVisibility());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) ad.getADPointLayout().getLayoutParams()).gravity);
        // Once the 3000 ms delay passes, auto-scroll moves from page 0 to page 1.
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pages.getCurrentItem());

        // Nothing listens on port 1, so the load fails and the flags stay unapplied: the points
        // remain visible and the arrows hidden.
        TsouConfig.SERVER = "http://localhost:1/";
        ad = (ADLayout) new OtherView(activity).typeAD();
        drain();
        assertEquals(View.VISIBLE, ad.getADPointLayout().getVisibility());
        assertEquals(View.GONE, ad.getChildAt(3).getVisibility());
    }

    @Test
    public void productsOfPageTwoShowUnderHome() {
        GridView grid = grid(last());
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("商品11", ((TextView) item.findViewById(R.id.item_title)).getText());
        assertEquals("￥20.90", ((TextView) item.findViewById(R.id.item_pirce)).getText());
        assertEquals("55人购买", ((TextView) item.findViewById(R.id.item_count)).getText());
    }

    @Test
    public void failedLoadKeepsProductsAndEmptyAnswerAddsNothing() throws Exception {
        View products = last();
        TsouConfig.SERVER = "http://localhost:1/";
        // After a failed load the page ends in a new last view, whose grid still holds two items.
        home.new CompanyInfo().execute();
        drain();
        assertTrue(last() != products);
        assertEquals(2, grid(last()).getAdapter().getCount());

        // The none/ prefix matches no stub records, so the server answers an empty array and the
        // page keeps its five children.
        TsouConfig.SERVER = server + "none/";
        home = new OtherView(activity);
        home.new CompanyInfo().execute();
        drain();
        assertEquals(5, ((ViewGroup) home.getChildAt(0)).getChildCount());
    }

    @Test
    public void tapOnProductOpensIt() {
        GridView grid = grid(last());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("商品12", ((ImageListBean) opened(ProductContentActivity.class).getSerializableExtra("bean")).getTitle());

        // An adapter is built over beans parsed from JSON; item 1 carries only iid 8, and its
        // click sends that iid as the "id" extra.
        home.new CompanyGridAdapter<ImageListBean>(activity, new Gson().fromJson("[{},{\"iid\":\"8\"}]",
                new TypeToken<java.util.List<ImageListBean>>() {
                }.getType()), 9, 9).getView(1, null, grid).performClick();
        assertEquals("8", opened(ProductContentActivity.class).getStringExtra("id"));
    }
}
