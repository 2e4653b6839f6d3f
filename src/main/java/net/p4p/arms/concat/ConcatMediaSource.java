/*
 * Collects child MediaSources, each wrapped in a ChunkPlaylist with a start position, and presents
 * them as one source with a single-window, single-period timeline. Holders must be added with
 * addSource before prepareSource, which prepares only the unprepared holders present at that call
 * and listens for each one's timeline. Once every holder has a timeline, the timelines are
 * combined into a ConcatTimeline and passed to the player's listener. createPeriod asks every
 * holder to add its periods and returns a ConcatMediaPeriod over the same holder list.
 */
package net.p4p.arms.concat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConcatMediaSource implements MediaSource {

    /**
     * Shared by reference with every ConcatMediaPeriod created here.
     */
    private final List<ChunkPlaylist> holders;
    /**
     * Null until every holder has reported a timeline.
     */
    private ConcatTimeline timeline;
    private MediaSource.Listener listener;
    private final int periodFlags;

    public ConcatMediaSource() {
        this(0);
    }

    public ConcatMediaSource(int periodFlags) {
        this.periodFlags = periodFlags;
        holders = new ArrayList<>();
    }

    /**
     * Later holders built from the same mediaSource instance share this timeline. The
     * combined timeline is published only once every holder has one.
     */
    private void onChildSourceInfoChanged(int index, Timeline timeline, Object manifest) {
        ChunkPlaylist info = holders.get(index);
        info.timeline = timeline;

        for(int i = index+1; i < holders.size(); i++) {
            ChunkPlaylist later = holders.get(i);

            // Comparison is by identity, so only holders added with the very same MediaSource
            // object share the timeline.
            if(later.mediaSource == info.mediaSource)
                later.timeline = timeline;
        }

        for(int i = 0; i < holders.size(); i++) {
            if(holders.get(i).timeline == null)
                return;
        }

        Timeline[] timelines = new Timeline[holders.size()];
        for(int i = 0; i < holders.size(); i++) {
            timelines[i] = holders.get(i).timeline;
        }

        this.timeline = new ConcatTimeline(timelines);

        // The child's manifest is not passed on; the listener receives null.
        listener.onSourceInfoRefreshed(this.timeline, null);
    }

    private void prepareChildSources(com.google.android.exoplayer2.upstream.Allocator allocator, long positionUs) {
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).addPeriods(allocator, positionUs);
        }
    }

    @Override
    public MediaPeriod createPeriod(int index, com.google.android.exoplayer2.upstream.Allocator allocator, long startPosition) {
        // Periods are added to every holder before the period is built, so ConcatMediaPeriod finds
        // its children already in place.
        prepareChildSources(allocator, startPosition);
        return new ConcatMediaPeriod(periodFlags, holders);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for(int i = 0; i < holders.size(); i++) {
            ChunkPlaylist holder = holders.get(i);

            // Holders marked prepared are skipped here, as in prepareSource and releaseSource.
            if(!holder.prepared)
                holder.mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, MediaSource.Listener listener) {
        this.listener = listener;

        for(int i = 0; i < holders.size(); i++) {
            // Copied into a final local so that each anonymous listener reports its own holder's
            // index.
            final int holderIndex = i;
            ChunkPlaylist holder = holders.get(holderIndex);

            if(!holder.prepared) {
                // Children are prepared as non-top-level sources, and their timelines come back
                // through onChildSourceInfoChanged.
                holder.mediaSource.prepareSource(player, false, new MediaSource.Listener() {
                    @Override
                    public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                        onChildSourceInfoChanged(holderIndex, timeline, manifest);
                    }
                });
            }
        }
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // Releases the periods of every holder, whichever period is passed in.
        for(int i = 0; i < holders.size(); i++) {
            holders.get(i).releaseAll();
        }
    }

    public void addSource(MediaSource mediaSource, long startPositionUs) {
        // Holders keep insertion order, which is the order the combined period reads them.
        ChunkPlaylist info = new ChunkPlaylist(mediaSource, startPositionUs);
        holders.add(info);
    }

    @Override
    public void releaseSource() {
        for(int i = 0; i < holders.size(); i++) {
            ChunkPlaylist holder = holders.get(i);

            if(!holder.prepared)
                holder.mediaSource.releaseSource();
        }
    }

    /**
     * Exposes the child timelines as one window holding one period, whose duration is the total
     * from calculateDurationUs.
     */
    public static final class ConcatTimeline extends Timeline {
        private static final long TIME_UNSET = com.google.android.exoplayer2.C.TIME_UNSET;

        private final Timeline.Period period;

        private long durationUs;

        private final Timeline[] timelines;

        public ConcatTimeline(Timeline[] timelines) {
            int[] windowCounts = new int[timelines.length];
            int[] periodCounts = new int[timelines.length];

            for (int i = 0, windowCount = 0, periodCount = 0; i < timelines.length; ++i) {
                Timeline timeline = timelines[i];
                windowCount += timeline.getWindowCount();
                windowCounts[i] = windowCount;
                periodCount += timeline.getPeriodCount();
                periodCounts[i] = periodCount;
            }

            this.timelines = timelines;
            this.period = new Timeline.Period();

            // Must come after timelines and period are assigned, because calculateDurationUs reads
            // both.
            this.durationUs = calculateDurationUs();
        }

        private long calculateDurationUs() {
            long duration = 0;

            for(Timeline timeline : timelines) {
                int windowCount = timeline.getWindowCount();

                for (int j = 0; j < windowCount; ++j) {
                    // The shared period object is reused as scratch space for every lookup.
                    long durationUs = timeline.getPeriod(j, period).getDurationUs();
                    // A single unknown child duration makes the whole duration unknown.
                    if(durationUs == TIME_UNSET)
                        return TIME_UNSET;
                    duration += durationUs;
                }
            }

            return duration;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return 0;
        }

        @Override
        public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
            // Only period index 0 is accepted.
            com.google.android.exoplayer2.util.Assertions.checkIndex(periodIndex, 0, 1);
            Object id = setIds ? concatenatedUid : null;
            period.set(id, id, 0, durationUs, 0,false);
            return period;
        }

        @Override
        public Timeline.Window getWindow(int windowIndex, Timeline.Window window, boolean setTag, long defaultPositionProjectionUs) {
            Object tag = setTag ? concatenatedUid : null;
            // The window is neither seekable nor dynamic, starts at default position 0 and spans
            // only period 0 for the summed duration.
            window.set(tag, TIME_UNSET, TIME_UNSET, false, false, 0,
                    durationUs, 0, 0, 0);
            return window;
        }

        /**
         * One static object serves as uid and tag for every instance, and getIndexOfPeriod always answers
         * 0.
         */
        private static final Object concatenatedUid = new Object();
    }
}
