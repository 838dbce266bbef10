package com.zenvidor.hongyan.android.function.message;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static io.rong.imlib.model.Conversation.ConversationType.SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import appserver.AppServer;
import com.sun.net.httpserver.HttpServer;
import com.zenvidor.hongyan.android.MainActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseChangeEvent;
import com.zenvidor.hongyan.android.function.message.bean.ChatBanner;
import com.zenvidor.hongyan.android.function.message.bean.ChatBannerChangeEvent;
import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImConversationListFragmentTest {

    private final List<String> reports = AppServer.REPORTS;
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private ImConversationListFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(new URL(RuntimeEnvironment.getApplication().getString(com.zenvidor.hongyan.android.R.string.api_base_url)).getPort(), "stubs/api");
        set(RongIM.getInstance(), "conversations", new ArrayList<>());
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.stop(0);
        reports.clear();
        BannerCache.put(null);
        account("privileged", false);
        account("youpiao", false);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void account(String name, boolean value) throws Exception {
        set(AccountManager.getInstance(), name, value);
    }

    private static void settle(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(int count) throws Exception {
        for (int i = count - 1; i >= 0; i--) RongIM.getInstance().receive(PRIVATE, "u" + i, "User " + i);
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (ImConversationListFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        list = fragment.conversationListView;
        settle(0);
    }

    private String row(int position) {
        return fragment.conversationAdapter.getItem(position).toString();
    }

    // The colour of the header image, 0 without a header; a negative tap clicks the header.
    private int header(int tap) {
        if (tap < 0) shadowOf(list).getHeaderViews().get(0).performClick();
        if (tap > 0) list.performItemClick(null, tap, 0);
        if (list.getHeaderViewsCount() == 0) return 0;
        return ((BitmapDrawable) ((ImageView) shadowOf(list).getHeaderViews().get(0)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        RongIM.getInstance().receive(SYSTEM, "s", "System");
        start(12);
        assertEquals("[u0,u1,u2,u3,u4,u5,u6,u7,u8,u9] System (1)", reports + " " + row(12));
    }

    @Test
    public void newMessageUpdatesOrAddsItsRow() throws Exception {
        start(2);
        RongIM.getInstance().receive(PRIVATE, "u1", null);
        settle(0);
        assertEquals("User 1 (2) 1", row(1) + " " + reports.size());
        RongIM.getInstance().receive(PRIVATE, "n", "New");
        settle(0);
        assertEquals("New (1) [u0,u1, n,u0,u1]", row(0) + " " + reports);
    }

    @Test
    public void swipeMenuDeletes() throws Exception {
        start(2);
        int y = list.getChildAt(1).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 20, y, 0));
        TextView delete = (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("Delete " + 0xFFEC0E0E, delete.getText() + " " + ((ColorDrawable) delete.getBackground()).getColor());
        delete.performClick();
        assertEquals("User 1 (1) 1", row(0) + " " + fragment.conversationAdapter.getCount());
    }

    @Test
    public void tapOpensTheConversation() throws Exception {
        RongIM.getInstance().receive(SYSTEM, "s", "System");
        start(1);
        header(2);
        Intent intent = started();
        assertEquals("SystemMessageActivity s 1 System (0)", intent.getComponent().getShortClassName().substring(18) + " "
                + intent.getStringExtra("targetId") + " " + intent.getIntExtra("latestMessageId", 0) + " " + row(1));
        header(1);
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=u0&title=User%200", started().getDataString());
        header(0);
        assertEquals(null, started());
    }

    @Test
    public void bannerIsFetched() throws Exception {
        start(0);
        assertEquals(0xFFE06010, header(0));
        assertEquals("chat/vip.png", BannerCache.get().getVip());
    }

    @Test
    public void bannerFallsBackToVipOrIsLeftOut() throws Exception {
        ChatBanner cached = new ChatBanner(null, "chat/vip.png");
        BannerCache.put(cached);
        start(0);
        assertEquals(0xFF6020B0, header(0));
        assertEquals(cached, BannerCache.get());
        BannerCache.put(new ChatBanner(null, null));
        start(0);
        assertEquals(0, header(0));
        BannerCache.put(null);
        account("privileged", true);
        start(0);
        assertEquals(null, BannerCache.get());
        account("privileged", false);
        server.stop(0);
        start(0);
        assertEquals(0, header(0));
    }

    @Test
    public void bannerTapOpensThePurchasePage() throws Exception {
        start(0);
        header(-1);
        Intent intent = started();
        assertEquals("PurchaseActivity 1 50", intent.getComponent().getShortClassName().substring(14) + " "
                + intent.getIntExtra("type", 0) + " " + intent.getIntExtra("amount", 0));
        account("youpiao", true);
        header(-1);
        intent = started();
        assertEquals("0 32", intent.getIntExtra("type", 1) + " " + intent.getIntExtra("amount", 0));
    }

    @Test
    public void purchaseAndBannerChangesRepickTheImage() throws Exception {
        start(0);
        account("youpiao", true);
        EventBus.getDefault().post(new PurchaseChangeEvent());
        assertEquals(0, header(0));
        EventBus.getDefault().post(new ChatBannerChangeEvent());
        settle(0);
        assertEquals(0xFF6020B0, header(0));
    }

    @Test
    public void reportsTheRowsOnScreenUntilTheNetworkChanges() throws Exception {
        account("privileged", true);
        start(30);
        list.setSelection(5);
        settle(0);
        reports.clear();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        fragment.reportVisibleTargets();
        settle(0);
        assertEquals("[u5,u6,u7,u8,u9,u10,u11,u12,u13, u5,u6,u7,u8,u9,u10,u11,u12,u13]", reports.toString());
        RongIM.getInstance().removeConversation(PRIVATE, "u5");
        settle(30);
        assertEquals("u6,u7,u8,u9,u10,u11,u12,u13", reports.get(2));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(30);
        fragment.reportVisibleTargets();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(30);
        assertEquals(4, reports.size());
    }
}
