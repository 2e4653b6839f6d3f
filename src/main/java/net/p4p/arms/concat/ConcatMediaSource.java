package net.p4p.arms.concat;

import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.y.g_2;
import com.google.android.exoplayer2.y.h_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the playlists added through addSource into one period and a single-window timeline.
 */
public class ConcatMediaSource implements h_2 {

    private final List<ChunkPlaylist> holders;
    private ConcatTimeline timeline;
    private h_2.a_2 listener;
    private final int periodFlags;

    public ConcatMediaSource() {
        this(0);
    }

    public ConcatMediaSource(int periodFlags) {
        this.periodFlags = periodFlags;
        holders = new ArrayList<>();
    }

    /**
     * Later holders built from the same mediaSourceFactory instance share this timeline. The
     * combined timeline is published only once every holder has one.
     */
    private void onChildSourceInfoChanged(int index, t timeline, Object manifest) {
        ChunkPlaylist info = holders.get(index);
        info.manifest = timeline;

        for(int i = index+1; i < holders.size(); i++) {
            ChunkPlaylist info2 = holders.get(i);

            if(info2.mediaSourceFactory == info.mediaSourceFactory)
                info2.manifest = timeline;
        }

        for(int i = 0; i < holders.size(); i++) {
            if(holders.get(i).manifest == null)
                return;
        }

        t[] timelines = new t[holders.size()];
        for(int i = 0; i < holders.size(); i++) {
            timelines[i] = holders.get(i).manifest;
        }

        this.timeline = new ConcatTimeline(timelines.clone());

        listener.a(this.timeline, null);
    }

    private void prepareChildSources(com.google.android.exoplayer2.b0.b_2 allocator, long positionUs) {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).addPeriods(allocator, positionUs);
        }
    }

    @Override
    public g_2 a(int index, com.google.android.exoplayer2.b0.b_2 allocator, long startPosition) {
        // Each call adds periods to every holder with the same allocator and start position.
        prepareChildSources(allocator, startPosition);
        return new ConcatMediaPeriod(periodFlags, holders);
    }

    @Override
    public void a() throws IOException {
        for(int i = 0; i < holders.size(); i++) {
            ChunkPlaylist holder = holders.get(i);

            if(!holder.prepared)
                holder.mediaSourceFactory.a();
        }
    }

    @Override
    public void a(f_2 player, boolean isTopLevelSource, h_2.a_2 listener) {
        this.listener = listener;

        for(int i = 0; i < holders.size(); i++) {
            // Copied to a final local so each listener reports its own holder index.
            final int x = i;
            ChunkPlaylist holder = holders.get(x);

            if(!holder.prepared) {
                holder.mediaSourceFactory.a(player, false, new h_2.a_2() {
                    @Override
                    public void a(t timeline, Object manifest) {
                        onChildSourceInfoChanged(x, timeline, manifest);
                    }
                });
            }
        }
    }

    @Override
    public void a(g_2 mediaPeriod) {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).releaseAll();
        }
    }

    public void addSource(h_2 mediaSource, long startPositionUs) {
        ChunkPlaylist info = new ChunkPlaylist(mediaSource, startPositionUs);
        holders.add(info);
    }

    @Override
    public void b() {
        for(int i = 0; i < holders.size(); i++) {
            ChunkPlaylist holder = holders.get(i);

            if(!holder.prepared)
                holder.mediaSourceFactory.b();
        }
    }

    /**
     * Exposes one window and one period whose duration is the sum of every window of every child
     * timeline. Any unset window duration makes the total TIME_UNSET.
     */
    public static final class ConcatTimeline extends t {
        private static final long TIME_UNSET = -9223372036854775807L;

        private final t.b_2 period;

        private long durationUs;

        private final t[] timelines;

        public ConcatTimeline(t[] timelines) {
            int[] windowCounts = new int[timelines.length];
            int[] periodCounts = new int[timelines.length];

            for (int i = 0, windowCount = 0, periodCount = 0; i < timelines.length; ++i) {
                t timeline = timelines[i];
                windowCount += timeline.a();
                windowCounts[i] = windowCount;
                periodCount += timeline.b();
                periodCounts[i] = periodCount;
            }

            this.timelines = timelines;
            this.period = new t.b_2();

            this.durationUs = calculateDurationUs();
        }

        private long calculateDurationUs() {
            long duration = 0;

            for(t timeline : timelines) {
                int windowCount = timeline.a();

                for (int j = 0; j < windowCount; ++j) {
                    long durationUs = timeline.a(j, period).b();
                    if(durationUs == TIME_UNSET)
                        return TIME_UNSET;
                    duration += durationUs;
                }
            }

            return duration;
        }

        @Override
        public int a() {
            return 1;
        }

        @Override
        public int b() {
            return 1;
        }

        @Override
        public int a(Object uid) {
            return 0;
        }

        @Override
        public t.b_2 a(int periodIndex, t.b_2 period, boolean setIds) {
            // Only period index 0 exists.
            com.google.android.exoplayer2.c0.a_2.a(periodIndex, 0, 1);
            Object id = setIds ? concatenatedUid : null;
            period.a(id, id, 0, durationUs, 0,false);
            return period;
        }

        @Override
        public t.c_2 a(int windowIndex, t.c_2 window, boolean setTag, long defaultPositionProjectionUs) {
            Object tag = setTag ? concatenatedUid : null;
            window.a(tag, TIME_UNSET, TIME_UNSET, false, false, 0,
                    durationUs, 0, 0, 0);
            return window;
        }

        /**
         * One static object serves as uid and tag for every instance, and a(Object) always answers
         * 0.
         */
        private static final Object concatenatedUid = new Object();
    }
}
