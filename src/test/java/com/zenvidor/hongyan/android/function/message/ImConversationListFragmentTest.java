/*
 * A single Robolectric scenario drives the whole conversation screen against the in-memory IM stub
 * and a local HTTP server that serves stubs/api. Each step asserts a one-line snapshot from
 * screen(): the next started intent, the banner header's first pixel, the top row and the ids
 * reported since the previous snapshot. AsyncTask work runs inline and main-looper time is
 * advanced by hand, so requests and report timers settle within each snapshot.
 */
package com.zenvidor.hongyan.android.function.message;

import static io.rong.imlib.model.Conversation.ConversationType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import appserver.*;
import com.google.common.util.concurrent.*;
import com.zenvidor.hongyan.android.*;
import com.zenvidor.hongyan.android.function.account.*;
import com.zenvidor.hongyan.android.function.buy.*;
import com.zenvidor.hongyan.android.function.message.bean.*;
import de.greenrobot.event.*;
import io.rong.imkit.*;
import java.lang.reflect.*;
import java.net.*;
import java.time.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

// Every job in one run, as a person would use the app.
@RunWith(RobolectricTestRunner.class)
public class ImConversationListFragmentTest {

    private MainActivity activity;
    private ImConversationListFragment fragment;
    private ListView list;

    // After some seconds: started intent, banner colour, first row, reports.
    private String screen(int seconds) {
        // Runs every main-looper task due within the given time, including posted IM callbacks and
        // the 30 s report timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The package prefix is stripped to keep the expected strings short; when nothing was
        // started the first field is empty.
        String screen = (started == null ? "" : started.toUri(0).replace("com.zenvidor.hongyan.android/.function.", "")) + " ";
        // The banner is checked only when the list has a header; its colour is the pixel at (0,
        // 0), written in hex.
        if (list.getHeaderViewsCount() > 0) {
            screen += Integer.toHexString(((BitmapDrawable) ((ImageView) shadowOf(list).getHeaderViews().get(0)).getDrawable()).getBitmap().getPixel(0, 0));
        }
        screen += " " + fragment.conversationAdapter.getItem(0) + " " + AppServer.REPORTS;
        // Cleared so that each snapshot shows only reports made since the one before.
        AppServer.REPORTS.clear();
        return screen;
    }

    private void account(String name, boolean value) throws Exception {
        // AccountManager has no setters, so the flags are written by reflection; the name must
        // match the field exactly.
        Field field = AccountManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(AccountManager.getInstance(), value);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RongIM im = RongIM.getInstance();
        // doInBackground runs on the calling thread, so each HTTP request completes before the
        // test moves on.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // The server takes the port of the configured API base URL, so the app's requests reach
        // it.
        AppServer.start(new URL(app.getString(R.string.api_base_url)).getPort(), "stubs/api");
        im.receive(SYSTEM, "s", "System");
        // The stub inserts each new conversation at the front, so after s and then u11 down to u0
        // the stored order is u0 to u11, then s.
        for (int i = 11; i >= 0; i--) im.receive(PRIVATE, "u" + i, "User " + i);
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = (ImConversationListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        list = fragment.conversationListView;
        assertEquals(" ffe06010 User 0 (1) [u0,u1,u2,u3,u4,u5,u6,u7,u8,u9]", screen(0));
        // u0 already exists, so its unread count rises to 2 and no row is added; nothing is
        // reported.
        im.receive(PRIVATE, "u0", null);
        assertEquals(" ffe06010 User 0 (2) []", screen(0));
        // A new conversation goes on top, and the reported batch then starts with n.
        im.receive(PRIVATE, "n", "New");
        assertEquals(" ffe06010 New (1) [n,u0,u1,u2,u3,u4,u5,u6]", screen(0));
        // A point 5 px into the second child, the first row below the header. The press at x 300
        // and the release at 20 make a 280 px leftward swipe.
        int y = list.getChildAt(1).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 20, y, 0));
        // The first item of the latest popup is clicked; its text is part of the next assertion.
        TextView delete = (TextView) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        delete.performClick();
        // The swiped row n is gone, so the header and 13 rows remain and position 13 is the system
        // conversation s.
        list.performItemClick(null, 13, 0);
        assertEquals("Delete #Intent;component=message.SystemMessageActivity;S.targetId=s;i.latestMessageId=1;end ffe06010 User 0 (2) []", delete.getText() + " " + screen(0));
        // Position 1 is the first row after the header, u0; opening it starts the IM conversation,
        // and its unread count drops to 0.
        list.performItemClick(null, 1, 0);
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=u0&title=User%200 ffe06010 User 0 (0) []", screen(0));
        // Position 0 is the banner header. Clicking its view starts a purchase whose type and
        // amount depend on the account flags.
        list.performItemClick(null, 0, 0);
        list.getChildAt(0).performClick();
        assertEquals("#Intent;component=buy.PurchaseActivity;i.amount=50;i.type=1;end ffe06010 User 0 (0) []", screen(0));
        account("youpiao", true);
        list.getChildAt(0).performClick();
        assertEquals("#Intent;component=buy.PurchaseActivity;i.amount=32;i.type=0;end ffe06010 User 0 (0) []", screen(0));
        // With youpiao set, a purchase change redraws the banner in another colour.
        EventBus.getDefault().post(new PurchaseChangeEvent());
        assertEquals(" ff6020b0 User 0 (0) []", screen(0));
        account("vip", true);
        account("youpiao", false);
        // With vip on and youpiao off, a banner change brings back the first colour.
        EventBus.getDefault().post(new ChatBannerChangeEvent());
        assertEquals(" ffe06010 User 0 (0) []", screen(0));
        // Row u3 sits at list position 4 because of the header. The snapshot that follows is taken
        // only to clear earlier reports.
        list.setSelection(4);
        screen(0);
        // State 0 is the idle scroll state. Both this and reportVisibleTargets report the visible
        // ids, so the same nine ids appear twice.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        fragment.reportVisibleTargets();
        assertEquals(" ffe06010 User 0 (0) [u3,u4,u5,u6,u7,u8,u9,u10,u11, u3,u4,u5,u6,u7,u8,u9,u10,u11]", screen(0));
        // After 30 s the timer re-sends only the remembered ids that the adapter still holds, so
        // u3 is missing.
        im.removeConversation(PRIVATE, "u3");
        assertEquals(" ffe06010 User 0 (0) [u4,u5,u6,u7,u8,u9,u10,u11]", screen(30));
        // While the network is connected, this broadcast leads to no report in the next 30 s.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(" ffe06010 User 0 (0) []", screen(30));
        fragment.reportVisibleTargets();
        // With no active network the receiver posts a disconnected event; the next 30 s then bring
        // one report that includes s.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(" ffe06010 User 0 (0) [u4,u5,u6,u7,u8,u9,u10,u11,s]", screen(30));
    }
}
