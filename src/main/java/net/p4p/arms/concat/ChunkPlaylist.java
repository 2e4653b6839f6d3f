/*
 * Holds one ExoPlayer MediaSource and the media periods created from its timeline, one per window,
 * each paired with the sample stream chosen for it. The timeline field must be set before
 * addPeriods is called, and addPeriods creates every period at the same position. getPeriodStartUs
 * places a period on the playlist's time line by adding up the durations of the periods before it,
 * and releaseAll hands each period back to the source.
 */
package net.p4p.arms.concat;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChunkPlaylist {

    public final com.google.android.exoplayer2.source.MediaSource mediaSource;

    public List<PeriodHolder> periods;
    public Timeline timeline;

    public boolean prepared;

    public final long startPositionUs;

    public ChunkPlaylist(com.google.android.exoplayer2.source.MediaSource mediaSource, long startPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        periods = new ArrayList<>();
    }

    /**
     * Example: with startPositionUs 1,000,000 and earlier periods of 2,000,000 and 3,000,000 µs,
     * periodIndex 2 gives 6,000,000. periodIndex must not exceed periods.size(), or get throws.
     */
    public long getPeriodStartUs(int periodIndex){
        long result = 0;
        for (int i = 0;i < periodIndex;i++){
            result += periods.get(i).mediaPeriod.getDurationUs();
        }
        return startPositionUs + result;
    }

    public void maybeThrowPrepareError() throws IOException {
        for (PeriodHolder holder:periods) {
            holder.mediaPeriod.maybeThrowPrepareError();
        }
    }

    /**
     * Releases every period but leaves the list as it is, so the holders stay in periods
     * afterwards.
     */
    public void releaseAll(){
        for (int i = 0; i < periods.size();i++){
            mediaSource.releasePeriod(periods.get(i).mediaPeriod);
        }
    }

    /**
     * The window index i is used as the period index, and every period gets the same allocator and
     * start position. A second call appends another full set.
     */
    public void addPeriods(com.google.android.exoplayer2.upstream.Allocator allocator, long positionUs) {
        int periodCount = timeline.getWindowCount();
        for (int i = 0; i < periodCount; i++) {
            com.google.android.exoplayer2.source.MediaPeriod mediaPeriod = mediaSource.createPeriod(i, allocator, positionUs);
            periods.add(new PeriodHolder(mediaPeriod));
        }
    }

    public final class PeriodHolder {

        public final com.google.android.exoplayer2.source.MediaPeriod mediaPeriod;
        public SampleStream sampleStream;

        public PeriodHolder(com.google.android.exoplayer2.source.MediaPeriod mediaPeriod) {
            this.mediaPeriod = mediaPeriod;
        }

    }

}
