/*
 * Presents a list of ChunkPlaylist holders, each owning a sequence of child media periods, as one
 * MediaPeriod with a single sample stream. prepare starts every child with this object as its
 * callback, and readiness is reported to the player only after the last child calls onPrepared.
 * selectTracks hands the same selections to every child and keeps one stream per child, which
 * ConcatSampleStream then reads in order, shifting each sample's time by an offset for that child.
 * Positions are mapped onto children by adding a holder's startPositionUs to the durations of the
 * children before the one in question. getBufferedPositionUs, continueLoading and discardBuffer
 * all rely on this mapping.
 */
package net.p4p.arms.concat;

import android.util.Log;

import android.support.v4.util.Pair;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the callback for every child period, so their preparation and loading requests come back
 * here before reaching the player.
 */
public class ConcatMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    private static final long TIME_UNSET = C.TIME_UNSET;
    private static final int RESULT_FORMAT_READ = C.RESULT_FORMAT_READ;
    private static final int RESULT_BUFFER_READ = C.RESULT_BUFFER_READ;
    private static final int RESULT_NOTHING_READ = C.RESULT_NOTHING_READ;
    private static final int BUFFER_FLAG_END_OF_STREAM = C.BUFFER_FLAG_END_OF_STREAM;

    /**
     * The list passed in is stored as is, so this period works on the same holder objects as the
     * source that created it.
     */
    private final List<ChunkPlaylist> periods;
    /**
     * Stays null until every child has prepared, and notifyContinueLoadingRequested treats null as
     * not yet prepared.
     */
    private TrackGroupArray trackGroups;

    public ConcatMediaPeriod(int periodFlags, List<ChunkPlaylist> periods) {
        this.periods = periods;
    }

    // Returns the holder and child indices of the chunk containing the position, or the last chunk.
    private Pair<Integer, Integer> findChildIndices(long position) {
        // A holder matches when the position is at or after its start and before the next holder's
        // start; the last holder has no upper bound. Example: holders starting at 0 and 10_000_000
        // with position 12_000_000 select holder 1.
        for (int i = 0; i < periods.size(); i++) {
            ChunkPlaylist holder = periods.get(i);
            ChunkPlaylist next = i+1 < periods.size() ? periods.get(i+1) : null;
            if (position >= holder.startPositionUs && (next == null || position < next.startPositionUs)) {
                long indexStart = holder.startPositionUs;
                for (int j = 0; j < holder.periods.size(); j++) {
                    ChunkPlaylist.PeriodHolder child = holder.periods.get(j);

                    // Each child covers the half-open range from its running start to that start
                    // plus its duration. Example: holder start 10_000_000 with children of
                    // 4_000_000 and 6_000_000 puts 15_000_000 in child 1, since child 0 ends at
                    // 14_000_000.
                    if (position >= indexStart && position < indexStart + child.mediaPeriod.getDurationUs()) {
                        return new Pair<>(i, j);
                    }

                    indexStart += child.mediaPeriod.getDurationUs();
                }
            }
        }

        // Reached when the position lies before the first holder's start, or beyond the summed
        // child durations of the matching holder.
        return new Pair<>(
                periods.size() - 1,
                periods.get(periods.size()-1).periods.size() - 1
        );
    }

    /**
     * Long.MIN_VALUE from getBufferedPositionUs passes straight through, which ExoPlayer reads as
     * the end of the source.
     */
    @Override
    public long getNextLoadPositionUs() {
        return getBufferedPositionUs();
    }

    /**
     * Keeps a cursor over the children: periodIndex picks the holder and childIndex the child
     * within it. Both only move forward, and a new stream created by selectTracks starts again at
     * the first child.
     */
    private static final class ConcatSampleStream implements SampleStream {

        /**
         * The enclosing ConcatMediaPeriod, asked whether every child has finished buffering.
         */
        private final MediaPeriod mediaPeriod;
        private final List<ChunkPlaylist> periods;
        private int periodIndex;
        private int childIndex;
        /**
         * Once set, every later read returns an end-of-stream buffer without touching any child.
         */
        private boolean sentEos;

        public ConcatSampleStream(MediaPeriod mediaPeriod, List<ChunkPlaylist> periods) {
            this.mediaPeriod = mediaPeriod;
            this.periods = periods;
            periodIndex = 0;
            childIndex = 0;
        }


        @Override
        public int readData(FormatHolder format, DecoderInputBuffer buffer, boolean requireFormat) {
            // Past the last child there is no stream to read, so an empty end-of-stream buffer is
            // returned.
            if (periodIndex >= periods.size() || childIndex >= periods.get(periodIndex).periods.size()) {
                buffer.clear();
                buffer.setFlags(BUFFER_FLAG_END_OF_STREAM);
                sentEos = true;
                return RESULT_BUFFER_READ;
            }

            ChunkPlaylist holder = periods.get(periodIndex);
            ChunkPlaylist.PeriodHolder child = holder.periods.get(childIndex);

            if(sentEos) {
                buffer.setFlags(BUFFER_FLAG_END_OF_STREAM);
                return RESULT_BUFFER_READ;
            }

            // The child's sample times are relative to that child and are shifted further down.
            int result = child.sampleStream.readData(format, buffer, requireFormat);

            // Format reads pass through with no time shift and no cursor move.
            if(result == RESULT_FORMAT_READ)
                return result;

            // For a flags-only buffer, the child's result is dropped and nothing read is reported,
            // so the cursor stays on the same child.
            if(buffer.isFlagsOnly())
                return RESULT_NOTHING_READ;

            // getBufferedPositionUs() of this period returns Long.MIN_VALUE only when every child does, so the whole
            // stream ends here even if later children remain.
            if(result == RESULT_NOTHING_READ && mediaPeriod.getBufferedPositionUs() == Long.MIN_VALUE) {
                Log.e("ConcatSource", "######### NOTHING_READ & TrackPeriod buffered to END");
                buffer.clear();
                buffer.setFlags(BUFFER_FLAG_END_OF_STREAM);
                sentEos = true;
                return RESULT_BUFFER_READ;
            }

            // The current child has nothing buffered, so move to the next child, or to the next
            // holder's first child, and report nothing read.
            if(result == RESULT_NOTHING_READ && child.mediaPeriod.getBufferedPositionUs() == Long.MIN_VALUE) {
                // The last child of the last holder has been drained, so the whole stream ends.
                if(childIndex+1 >= holder.periods.size() && periodIndex+1 >= periods.size()) {
                    buffer.clear();
                    buffer.setFlags(BUFFER_FLAG_END_OF_STREAM);
                    sentEos = true;
                    return RESULT_BUFFER_READ;
                } else if(childIndex+1 >= holder.periods.size() && periodIndex+1 < periods.size()) {
                    // Let's go to the next period.
                    periodIndex++;
                    childIndex = 0;
                    return RESULT_NOTHING_READ;
                } else {
                    // Let's just go to the next chunk.
                    childIndex++;
                    return RESULT_NOTHING_READ;
                }
            }

            // Example: if holder.getPeriodStartUs returns 8_000_000 for this child and the child
            // yields a sample at 1_500_000, the caller receives 9_500_000. End-of-stream buffers
            // keep their time.
            if(result == RESULT_BUFFER_READ && !buffer.isEndOfStream()) {
                buffer.timeUs += holder.getPeriodStartUs(childIndex);
            }

            // Step to the next child here; unless that was the last holder, the flag is cleared
            // below and nothing is read.
            if(buffer.isEndOfStream()) {
                // After the last child of a holder, the cursor moves to the first child of the
                // next holder.
                if(childIndex+1 >= holder.periods.size()) {
                    periodIndex++;
                    childIndex = 0;
                } else {
                    childIndex++;
                }

                if (periodIndex < periods.size()) {
                    // Clear the end-of-stream flag while another block follows.
                    buffer.setFlags(0);
                    return RESULT_NOTHING_READ;
                }

                // No holder remains, so the child's end-of-stream flag reaches the caller. sentEos
                // stays false here, but any later read falls into the out-of-range branch at the
                // top.
                return RESULT_BUFFER_READ;
            }

            return result;
        }

        @Override
        public boolean isReady() {
            // Past the last child the stream reports ready, so that a read is made and receives
            // the end-of-stream buffer.
            if(periodIndex >= periods.size() || childIndex >= periods.get(periodIndex).periods.size())
                return true;

            return periods.get(periodIndex).periods.get(childIndex).sampleStream.isReady();
        }

        @Override
        public void maybeThrowError() throws IOException {
            // Past the last child there is no stream left to report an error.
            if(periodIndex >= periods.size() || childIndex >= periods.get(periodIndex).periods.size())
                return;

            periods.get(periodIndex).periods.get(childIndex).sampleStream.maybeThrowError();
        }

        @Override
        public void skipData(long positionUs) {
            // Only the current child is skipped. Unlike isReady and maybeThrowError(), this does not check that
            // the indices are in range.
            periods.get(periodIndex).periods.get(childIndex).sampleStream.skipData(positionUs);
        }
    }

    /**
     * Replaced on every selectTracks call by a new stream whose cursor is at the first child.
     */
    private ConcatSampleStream sampleStream;

    /**
     * Children are not told to seek, and the requested position is returned as the position
     * reached.
     */
    @Override
    public long seekToUs(long positionUs) {
        return positionUs;
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Takes the last non-null selection whose b() is nonzero, otherwise the first non-null
        // one. With every selection null, no child keeps a stream and no stream is given.
        int selected = -1;

        for(int x = 0; x< selections.length; x++) {
            if(selections[x] != null && selections[x].b() != 0)
                selected = x;
        }

        if(selected == -1) {
            for(int x = 0; x< selections.length; x++) {
                if(selections[x] != null) {
                    selected = x;
                    break;
                }
            }
        }

        for(int i = 0; i < periods.size(); i++) {
            ChunkPlaylist holder = periods.get(i);

            for(int j = 0; j < holder.periods.size(); j++) {
                ChunkPlaylist.PeriodHolder period = holder.periods.get(j);

                // Each child fills its own array, so it never writes into the caller's streams
                // array. Only the entry at index selected is kept.
                SampleStream[] stream = new SampleStream[selections.length];

                long pos = period.mediaPeriod.selectTracks(selections, mayRetainStreamFlags, stream, streamResetFlags, positionUs);

                // Only a holder's first child updates positionUs. Every later child therefore
                // receives the position returned by the most recent first child, and the last
                // holder's first child sets the returned value.
                if(j == 0)
                    positionUs = pos;

                period.sampleStream = selected == -1 ? null : stream[selected];
            }
        }

        // The new stream starts at the first child of the first holder, whatever positionUs is.
        this.sampleStream = new ConcatSampleStream(this, periods);

        // Every slot other than selected is left null.
        Arrays.fill(streams, null);
        if(selected != -1)
            streams[selected] = sampleStream;

        return positionUs;
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        // Holders are checked in list order, and the first exception thrown ends the loop.
        for(int i = 0; i < periods.size(); i++) {
            periods.get(i).maybeThrowPrepareError();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    /**
     * Counts the children that have not yet called onPrepared.
     */
    private int pendingPrepareCount;

    private MediaPeriod.Callback callback;

    @Override
    public void prepare(MediaPeriod.Callback callback) {
        this.callback = callback;
        pendingPrepareCount = 0;

        for (int i = 0; i < periods.size(); i++) {
            ChunkPlaylist holder = periods.get(i);

            pendingPrepareCount += holder.periods.size();

            for(ChunkPlaylist.PeriodHolder period : holder.periods) {
                // Each child reports back to this object, not to the player's callback.
                period.mediaPeriod.prepare(this);
            }
        }
    }

    @Override
    public void onPrepared(MediaPeriod source) {
        // Example: three children give a count of 3, and only the third onPrepared brings it to 0
        // and notifies the player.
        pendingPrepareCount--;

        if(pendingPrepareCount > 0)
            return;

        // Track groups from every other child are ignored, while selectTracks applies the same
        // selections to all children.
        trackGroups = periods.get(0).periods.get(0).mediaPeriod.getTrackGroups();

        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(SequenceableLoader loader) {
        // A loading request from any child is forwarded as a request from this period.
        notifyContinueLoadingRequested((MediaPeriod) loader);
    }

    @Override
    public void discardBuffer(long positionUs) {
        Pair<Integer, Integer> indices = findChildIndices(positionUs);

        // Every child of every earlier holder discards up to its own full duration.
        for (int i = 0; i < indices.first; i++) {
            ChunkPlaylist holder = periods.get(i);

            for (int j = 0; j < holder.periods.size(); j++) {
                ChunkPlaylist.PeriodHolder period = holder.periods.get(j);

                long duration = period.mediaPeriod.getDurationUs();

                period.mediaPeriod.discardBuffer(duration);
            }
        }

        long seek = 0;
        ChunkPlaylist holder = periods.get(indices.first);

        for (int i = 0; i < indices.second; i++) {
            long duration = holder.periods.get(i).mediaPeriod.getDurationUs();

            seek += duration;
            holder.periods.get(i).mediaPeriod.discardBuffer(duration);
        }

        // Converts the position into the current child's local time. Example: holder start
        // 10_000_000 and earlier children totalling 4_000_000 turn 15_000_000 into 1_000_000.
        seek = positionUs - holder.startPositionUs - seek;

        holder.periods.get(indices.second).mediaPeriod.discardBuffer(seek);
    }

    public void notifyContinueLoadingRequested(MediaPeriod source) {
        /* We won't know if the track group is ready until prepared. */
        if (trackGroups == null)
            return;

        callback.onContinueLoadingRequested(this);
    }

    @Override
    public long readDiscontinuity() {
        return TIME_UNSET;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // When getBufferedPositionUs() returns Long.MIN_VALUE, no holder matches and the last child is asked to load.
        final Pair<Integer, Integer> indices = findChildIndices(getBufferedPositionUs());

        ChunkPlaylist holder = periods.get(indices.first);
        ChunkPlaylist.PeriodHolder period = holder.periods.get(indices.second);

        // Loading is driven through one child only: the one containing the buffered position.
        return period.mediaPeriod.continueLoading(positionUs);
    }

    @Override
    public long getBufferedPositionUs() {
        long lowest = Long.MIN_VALUE;
        int holderIndex = 0;
        int childIndex = 0;

        boolean found = false;

        // Children are scanned in order for the first one whose buffered position is not
        // Long.MIN_VALUE. Children that report Long.MIN_VALUE are passed over.
        for (int i = 0; i < periods.size(); i++) {
            ChunkPlaylist holder = periods.get(i);

            for(int j = 0; j < holder.periods.size(); j++) {
                ChunkPlaylist.PeriodHolder period = holder.periods.get(j);

                long buffered = period.mediaPeriod.getBufferedPositionUs();

                if(buffered != Long.MIN_VALUE) {
                    holderIndex = i;
                    childIndex = j;
                    found = true;
                    lowest = buffered;
                    break;
                }
            }

            if(found)
                break;
        }

        // The child's position is local, so the holder's start and the durations of the children
        // before it are added. Example: start 10_000_000 and children of 4_000_000 and 6_000_000
        // with the second buffered to 2_000_000 give 16_000_000.
        if(lowest != Long.MIN_VALUE) {
            ChunkPlaylist holder = periods.get(holderIndex);

            long start = holder.startPositionUs;

            for(int y = 0; y < childIndex; y++) {
                ChunkPlaylist.PeriodHolder period = holder.periods.get(y);

                start += period.mediaPeriod.getDurationUs();
            }

            lowest += start;
        }

        // Long.MIN_VALUE when every child reports it, which the sample stream treats as the end of
        // all content.
        return lowest;
    }

    @Override
    public long getDurationUs() {
        // Only the last holder's children are summed, and any child with an unset duration makes
        // the result TIME_UNSET.
        ChunkPlaylist holder = periods.get(periods.size()-1);

        long duration = 0;

        for (int i = 0; i < holder.periods.size(); i++) {
            ChunkPlaylist.PeriodHolder period = holder.periods.get(i);

            long per = period.mediaPeriod.getDurationUs();

            if(per == TIME_UNSET)
                return TIME_UNSET;

            duration += per;
        }

        return duration;
    }
}
