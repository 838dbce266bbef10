/*
 * Reports conversation target ids to the server as a POST to report/targets with a comma-joined
 * body. reportTargetIds sends a batch at once and remembers it. While reporting is enabled, a
 * main-thread timer fires every 30 s and re-sends those remembered ids that the adapter still
 * holds. reset stops the timer and forgets the batch.
 */
package com.zenvidor.hongyan.android.function.message.report;

import android.content.*;
import android.os.*;
import android.text.*;
import com.zenvidor.hongyan.android.function.message.adapter.*;
import com.zenvidor.hongyan.android.utils.http.*;
import java.util.*;

public class TargetIdReporter {

    private final ImConversationListAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> targetIds = new ArrayList<>();

    private final Runnable repeatReport = new Runnable() {
        @Override
        public void run() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) ids.add(adapter.getItem(i).getConversationTargetId());
            // Keeps adapter order but only remembered ids: with adapter [u4, u5, u6] and
            // remembered [u3, u4, u5] the result is [u4, u5].
            ids.retainAll(targetIds);
            send(ids);
            // Re-arms the timer; an empty result sends nothing, but the timer keeps running.
            setReportEnabled(true);
        }
    };

    public TargetIdReporter(Context context, ImConversationListAdapter adapter) { this.adapter = adapter; }

    public void reportTargetIds(List<String> ids) {
        // An empty batch neither sends nor replaces the remembered ids.
        if (ids.isEmpty()) return;
        targetIds.clear();
        targetIds.addAll(ids);
        send(ids);
    }

    public void setReportEnabled(boolean enabled) {
        // Removing first leaves at most one pending run, however often this is called.
        handler.removeCallbacks(repeatReport);
        if (enabled) handler.postDelayed(repeatReport, 30000);
    }

    public void reset() {
        setReportEnabled(false);
        targetIds.clear();
    }

    private void send(List<String> ids) {
        if (!ids.isEmpty()) new HttpRequest<Void>("report/targets", TextUtils.join(",", ids), null) { }.execute();
    }
}
