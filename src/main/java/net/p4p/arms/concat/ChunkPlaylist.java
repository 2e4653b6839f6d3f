package net.p4p.arms.concat;

import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.y.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChunkPlaylist {

    public final com.google.android.exoplayer2.y.h_2 mediaSourceFactory;

    public List<PeriodHolder> periods;
    public t manifest;

    public boolean prepared;

    public final long startPositionUs;

    public ChunkPlaylist(com.google.android.exoplayer2.y.h_2 mediaSourceFactory, long startPositionUs) {
        this.mediaSourceFactory = mediaSourceFactory;
        this.startPositionUs = startPositionUs;
        periods = new ArrayList<>();
    }

    public long getPeriodStartUs(int p){
        long result = 0;
        for (int i = 0;i < p;i++){
            result += periods.get(i).mediaPeriod.getDurationUs();
        }
        return startPositionUs + result;
    }

    public void maybeThrowPrepareError() throws IOException {
        for (PeriodHolder holder:periods) {
            holder.mediaPeriod.b();
        }
    }

    public void releaseAll(){
        for (int i = 0; i < periods.size();i++){
            mediaSourceFactory.a(periods.get(i).mediaPeriod);
        }
    }

    public void addPeriods(com.google.android.exoplayer2.b0.b_2 allocator, long positionUs) {
        int periodCount = manifest.a();
        for (int i = 0; i < periodCount; i++) {
            com.google.android.exoplayer2.y.g_2 mediaPeriod = mediaSourceFactory.a(i, allocator, positionUs);
            periods.add(new PeriodHolder(mediaPeriod));
        }
    }

    public final class PeriodHolder {

        public final com.google.android.exoplayer2.y.g_2 mediaPeriod;
        public k_2 sampleStream;

        public PeriodHolder(com.google.android.exoplayer2.y.g_2 mediaPeriod) {
            this.mediaPeriod = mediaPeriod;
        }

    }

}
