/*
 * Shows the IM kit's conversation list with three additions: a promotional banner as a list header
 * for non-privileged accounts, a swipe-to-delete menu on rows, and reporting of conversation
 * target ids to TargetIdReporter. onViewCreated casts the base list view and adapter to their
 * swipe-capable subclasses and creates the reporter, so every later step depends on it having run.
 * Ids are reported when conversations first load (at most ten), when scrolling stops, when a
 * received message changes the row count, and when reportVisibleTargets is called, and each report
 * also sets the reporter's enabled flag. The onEventMainThread handlers react to network, purchase
 * and banner events by resetting the reporter or by showing or hiding the header.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.buy.PurchaseChangeEvent;
import com.zenvidor.hongyan.android.function.message.adapter.ImConversationListAdapter;
import com.zenvidor.hongyan.android.function.message.report.TargetIdReporter;
import com.zenvidor.hongyan.android.function.message.bean.ChatBanner;
import com.zenvidor.hongyan.android.function.message.bean.ChatBannerChangeEvent;
import com.zenvidor.hongyan.android.function.message.request.ChatBannerRequest;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.utils.http.HttpRequest;
import com.zenvidor.hongyan.android.view.ProportionImageView;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenu;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuCreator;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuItem;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ImConversationListFragment extends ConversationListFragment {

    /**
     * The same object as the base conversationListView, cast so swipe menus can be attached; it is
     * set only in onViewCreated.
     */
    private SwipeMenuListView listView;
    private ImConversationListAdapter adapter;
    /**
     * Stays null until onViewCreated runs, which is why every report path checks it first.
     */
    private TargetIdReporter targetIdReporter;
    /**
     * Null whenever no header is attached, so showBanner uses null to decide whether to build and
     * add a new header.
     */
    private ProportionImageView headerImage;

    /**
     * Raw list positions from onScroll, including header rows, read later when scrolling goes
     * idle.
     */
    private int firstVisibleIndex = 0;
    private int visibleCount = 0;

    private ChatBanner banner;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first because it provides conversationListView and conversationAdapter,
        // which the casts below rely on; the adapter cast expects createAdapter to have supplied
        // an ImConversationListAdapter.
        super.onViewCreated(view, savedInstanceState);

        listView = (SwipeMenuListView) conversationListView;
        adapter = (ImConversationListAdapter) conversationAdapter;
        targetIdReporter = new TargetIdReporter(getContext(), adapter);

        initSwipeMenu();
        initScrollListener();

        // Privileged accounts never get a banner; others use the cached banner and hit the network
        // only when the cache is empty.
        if (!AccountManager.getInstance().isPrivileged()) {
            banner = BannerCache.get();
            if (banner != null) {
                showBanner();
            } else {
                loadBanner();
            }
        }

    }

    @Override
    public ConversationListAdapter createAdapter(Context context) {
        return new ImConversationListAdapter(context);
    }

    private void loadBanner() {
        // On success the result is stored and shown; on failure nothing happens, so no header
        // appears.
        new ChatBannerRequest(new HttpRequest.RequestCallback<ChatBanner>() {
            @Override
            public void onSuccess(ChatBanner result) {
                banner = result;
                showBanner();
            }

            @Override
            public void onFailure(RequestError error) {

            }
        }).execute();
    }

    private void showBanner() {
        // The request can finish after the fragment has lost its activity, and building the header
        // needs that activity as a context.
        if (banner == null || getActivity() == null)return;

        if (headerImage == null) {
            headerImage = new ProportionImageView(getActivity());
            headerImage.setFactor(0.16F);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headerImage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

            listView.addHeaderView(headerImage);
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the purchase page matching the banner being shown
                    if (!AccountManager.getInstance().hasYoupiao()) {
                        PurchaseActivity.start(getActivity(), 1, 50);
                    } else if (!AccountManager.getInstance().isVip()) {
                        PurchaseActivity.start(getActivity(), 0, 32);
                    }
                }
            });
        }


        // The youpiao image wins when the user lacks youpiao and the banner has one; otherwise the
        // vip image is used. For example, a user with youpiao but no vip, and a banner with a vip
        // image, sees the vip image. If neither case fits, the header is removed, even if it was
        // just created above.
        if (!AccountManager.getInstance().hasYoupiao() && banner.getYoupiao() != null) {
            ImageLoader.getInstance().display(banner.getYoupiao(), headerImage);
        } else if (!AccountManager.getInstance().isVip() && banner.getVip() != null) {
            ImageLoader.getInstance().display(banner.getVip(), headerImage);
        } else {
            hideBanner();
        }

    }

    /**
     * Clearing the field lets the next showBanner build and add a fresh header.
     */
    private void hideBanner() {
        if (headerImage != null) {
            listView.removeHeaderView(headerImage);
            headerImage = null;
        }
    }

    private void initScrollListener() {
        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reports once when scrolling stops, not on every scroll frame; subtracting the
                // header count turns list positions into adapter positions.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    List<String> targetIds = new ArrayList<>();
                    for (int i = firstVisibleIndex; i < firstVisibleIndex + visibleCount; i++) {
                        UIConversation conversation = conversationAdapter.getItem(i - conversationListView.getHeaderViewsCount());
                        if (conversation != null) {
                            targetIds.add(conversation.getConversationTargetId());
                        }
                    }
                    if (targetIdReporter != null) {
                        targetIdReporter.reportTargetIds(targetIds);
                        // The scroll-idle path leaves reporting disabled, while load, message and
                        // explicit reports set it to enabled.
                        targetIdReporter.setReportEnabled(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleIndex = firstVisibleItem;
                visibleCount = visibleItemCount;
            }
        });
    }

    public void reportVisibleTargets() {
        // Posting to the list defers the work until pending layout finishes, so first and last
        // visible positions match the rows on screen. For example, first 2 and last 6 give a count
        // of 5. Unlike the scroll path, null target ids are skipped here.
        conversationListView.post(new Runnable() {
            @Override
            public void run() {
                int firstIndex = conversationListView.getFirstVisiblePosition();
                int lastIndex = conversationListView.getLastVisiblePosition();
                int count = lastIndex + 1 - firstIndex;

                List<String> targetIds = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    UIConversation conversation = conversationAdapter.getItem(firstIndex + i - conversationListView.getHeaderViewsCount());
                    if (conversation != null) {
                        String targetId = conversation.getConversationTargetId();
                        if (targetId != null) {
                            targetIds.add(targetId);
                        }
                    }
                }
                if (targetIdReporter != null) {
                    targetIdReporter.reportTargetIds(targetIds);
                    targetIdReporter.setReportEnabled(true);
                }
            }
        });
    }

    /**
     * Also called when the network drops, through the network state handler.
     */
    public void cancelTargetIdReport() {
        if (targetIdReporter != null) {
            targetIdReporter.reset();
        }
    }

    /**
     * Takes ids in data-list order, not from visible rows, capped at ten: 25 conversations give 10
     * ids, and 4 give 4.
     */
    private void reportFirstTenTargets(List<Conversation> dataList) {
        int count = dataList.size();
        count = count > 10 ? 10 : count;
        List<String> targetIds = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            targetIds.add(dataList.get(i).getTargetId());
        }
        if (targetIdReporter != null) {
            targetIdReporter.reportTargetIds(targetIds);
            targetIdReporter.setReportEnabled(true);
        }
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0 gets a menu, and it holds just the delete item; other view
                // types get an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        addDeleteMenuItem(menu);
                        break;
                }
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                UIConversation uiConversation = conversationAdapter.getItem(position);
                switch (index) {
                    // Index 0 is the delete item: it removes the conversation and its messages,
                    // then refreshes the list. Index 1 toggles pinning to top, and its result
                    // callbacks do nothing.
                    case 0:
                        RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId());
                        RongIM.getInstance().deleteMessages(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), null);
                        conversationAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        RongIM.getInstance().setConversationToTop(uiConversation.getConversationType(), uiConversation.getConversationTargetId(),
                                !uiConversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                        break;
                }
            }
        });
    }

    private void addDeleteMenuItem(SwipeMenu menu) {
        // Uses the application context rather than the fragment's activity to build the item.
        SwipeMenuItem deleteItem = new SwipeMenuItem(sfApplication.getInstance().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEC, 0x0E, 0x0E)));
        deleteItem.setWidth(DensityUtils.dp2px(60.0F));
        deleteItem.setTitle(ResourceUtils.getString(R.string.str_delete));
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    protected void onConversationsLoaded(List<Conversation> dataList) {
        // Once the base class has handled the loaded list, the first ten ids are reported.
        super.onConversationsLoaded(dataList);
        reportFirstTenTargets(dataList);
    }

    public void onEventMainThread(ConnectChangeReceiver.NetworkStateEvent event) {
        // When connected, reporting is only disabled; when disconnected, the reporter is fully
        // reset.
        if (event.isConnected()) {
            if (targetIdReporter != null) {
                targetIdReporter.setReportEnabled(false);
            }
        } else {
            cancelTargetIdReport();
        }
    }

    @Override
    public void onEventMainThread(final Event.OnReceiveMessageEvent event) {
        // The count is taken before super handles the message, so only a change in row count
        // triggers a report. A message in an existing conversation leaves the count unchanged and
        // reports nothing.
        int oldCount = conversationAdapter.getCount();
        super.onEventMainThread(event);
        if (oldCount != conversationAdapter.getCount()) {
            reportVisibleTargets();
        }
    }

    public void onEventMainThread(PurchaseChangeEvent event) {
        // Shows the banner when the user lacks either youpiao or vip; showBanner then picks the
        // image or removes the header itself.
        if (!AccountManager.getInstance().hasYoupiao() || !AccountManager.getInstance().isVip()) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    public void onEventMainThread(ChatBannerChangeEvent event) {
        // The same condition as the purchase handler, with the operands swapped.
        if (!AccountManager.getInstance().isVip() || !AccountManager.getInstance().hasYoupiao()) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows take list positions, so a click on the banner gives a negative index and is
        // ignored here; the banner has its own click listener.
        position -= conversationListView.getHeaderViewsCount();
        if (position < 0) return;

        UIConversation uiConversation = conversationAdapter.getItem(position);
        Conversation.ConversationType conversationType = uiConversation.getConversationType();

        // Unread status is cleared before opening any conversation type.
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, uiConversation.getConversationTargetId(), null);

        // System conversations open SystemMessageActivity with the latest message id and target
        // id, then refresh the adapter. All others go through the application's conversation
        // launcher, with the conversation title.
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            Intent intent = new Intent();
            intent.putExtra("latestMessageId", uiConversation.getLatestMessageId());
            intent.putExtra("targetId", uiConversation.getConversationTargetId());
            intent.setClass(getActivity(), SystemMessageActivity.class);
            startActivity(intent);

            conversationAdapter.notifyDataSetChanged();
        } else {
            sfApplication.getConversationLauncher().startConversation(
                    getActivity(),
                    conversationType,
                    uiConversation.getConversationTargetId(),
                    uiConversation.getUIConversationTitle());
        }

    }

}
