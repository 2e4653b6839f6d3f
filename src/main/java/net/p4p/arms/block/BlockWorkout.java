/*
 * Represents one workout block and builds its ExoPlayer media from Realm exercise data and from
 * local audio and loop files. A block is either an exercise set counted in reps or seconds, or a
 * recovery pause when the exercise id parses to 0. It is configured from a pipe-separated query
 * string or directly. createMediaSource places clips on several ConcatMediaSource tracks at
 * explicit microsecond start positions and merges them: spoken intro and countdown cues, looping
 * trainer footage, optional music filler, every-fifth-rep audio and a TimedData timeline of
 * curtain, count and switch events. The previous block pads its footage and music by this block's
 * getTotalTimeWithNext, which sums the same intro clips that appendNextExerciseSources places.
 */
package net.p4p.arms.block;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import android.support.v4.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.api.realm.models.exercise.ExerciseSideType;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;
import net.p4p.api.realm.models.music.MusicItem;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.R;
import net.p4p.arms.concat.ConcatMediaSource;
import net.p4p.arms.concat.CustomExoPlayer;
import net.p4p.arms.concat.ExtensionRenderersFactory;
import net.p4p.arms.concat.ExtensionTrackSelector;
import net.p4p.arms.core.concat.audio.AudioClip;
import net.p4p.arms.core.util.MediaUrls;
import net.p4p.arms.engine.exoplayer.recovery.RecoveryMediaSource;
import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataMediaSource;
import net.p4p.arms.engine.languages.Language;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;
import net.p4p.arms.engine.utils.ConnectionUtils;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.engine.utils.ResourceUtils;
import net.p4p.arms.engine.utils.TrainerMediaSideUtils;
import net.p4p.arms.engine.utils.TrainerMediaUtils;

public class BlockWorkout {
    private static final String TAG = "BlockWorkout";

    /**
     * Whole minutes and zero-padded seconds, so 75 gives "1:15" and 600 gives "10:00"; used for
     * the countdown labels of timed sets.
     */
    public static SpannableString formatTime(int seconds) {
        int mins = seconds / 60;
        int secs = seconds % 60;
        return SpannableString.valueOf(String.format(Locale.getDefault(), "%d:%02d", mins, secs));
    }
    /**
     * Microseconds before a rep's end at which its count label fires, 1 s; the every-fifth count
     * audio starts a further 0.5 s earlier.
     */
    private long countOffset = 1000000;
    /**
     * Microseconds before the block's end at which SHOW_NEXT fires, 5 s.
     */
    private long switchLead = 5000000L;
    /**
     * Passed to ExerciseUtils and the trainer media lookups, so rep durations and loop files can
     * differ per workout.
     */
    private long workoutId;
    /**
     * Position in the workout; index 0 opens with the LetStart clip instead of NextExercise, both
     * when media is built and in getTotalTimeWithNext.
     */
    private int index;
    private ExerciseCountingType countingType;
    private String exerciseId;
    private int count;
    private int weight;
    /**
     * Realm id of a MusicItem used as background filler; 0 or less means no music track is built.
     */
    private long mediaId;
    /**
     * Zero means not computed yet; see getDuration.
     */
    private long cachedDuration;
    private CustomExoPlayer player;
    /**
     * Intro length in microseconds placed by the last createMediaSource call; reset to 0 at the
     * start of each call.
     */
    private long lastTotalLength;

    /**
     * Summed length of the second-side countdown clips from the most recent appendCountdown call.
     */
    private long accumulatedDuration;

    /**
     * Exercise id, counting type, count and weight come from the query; see parseConfig for its
     * format.
     */
    public BlockWorkout(String iterateQuery, int index, long workoutId) {
        this.index = index;
        this.workoutId = workoutId;

        parseConfig(iterateQuery);
    }

    /**
     * Leaves index and workoutId at 0, so loop and segment lookups for blocks made this way get a
     * workout id of 0.
     */
    public BlockWorkout(String exerciseId, int countValue, ExerciseCountingType countingType, int weight) {
        this.exerciseId = exerciseId;
        this.count = countValue;
        this.countingType = countingType;
        this.weight = weight;
    }

    /**
     * Lays the second-side countdown (ChangeSide, GetIntoStartingPosition, ThreeTwoOne, Go) back
     * to back on countSource and fills the same span of the footage track with right-side loop
     * footage. Returns mediaStart plus the summed clip lengths, where the second side's set
     * begins.
     */
    private long appendCountdown(Handler mainHandler, DataSource.Factory mediaDataSourceFactory, ExtractorsFactory extractorsFactory, ConcatMediaSource mediaSource, ConcatMediaSource countSource, long mediaStart) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise exercise = query.findFirst();

        long mediaEnd;
        // Reset so getAccumulatedDuration reports only this call's clips.
        accumulatedDuration = 0;
        // Audio starts 0.2 s ahead of the footage cursor; the footage itself still begins at
        // mediaStart.
        mediaEnd = mediaStart - 200000L;

        // change sides
        AudioClip audioClip = new AudioClip(AudioClip.AudioClipType.ChangeSide);
        Uri audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource audioSource;
        audioSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        countSource.addSource(audioSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        accumulatedDuration += audioClip.getLength();

        // get into start
        audioClip = new AudioClip(AudioClip.AudioClipType.GetIntoStartingPosition);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource startingPositionSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        countSource.addSource(startingPositionSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        accumulatedDuration += audioClip.getLength();

        // three two one
        audioClip = new AudioClip(AudioClip.AudioClipType.ThreeTwoOne);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource threeTwoOneSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        countSource.addSource(threeTwoOneSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        accumulatedDuration += audioClip.getLength();

        // go
        audioClip = new AudioClip(AudioClip.AudioClipType.Go);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource goSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        countSource.addSource(goSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        accumulatedDuration += audioClip.getLength();

        Uri loop = Uri.parse(LocalMediaManager.urlForFileName(getRightLoopName()));
        final ExtractorMediaSource loopSource = new ExtractorMediaSource(loop, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        // One repetition of the exercise loop in microseconds, the unit the countdown span is
        // split into below.
        long segmentLength = ExerciseUtils.getExactRepDurationUs(exercise, workoutId);

        // Splits the countdown span into a partial loop plus whole loops. With 7,300,000 µs of
        // clips and a 2,000,000 µs loop: remainder 1,300,000 and 3 whole loops. The clip starts
        // 700,000 into the loop and runs to the source end, which Long.MIN_VALUE marks, so its
        // last 1.3 s play first; three full loops follow and end exactly 7,300,000 after
        // mediaStart.
        long postAlignRemainder = accumulatedDuration % segmentLength;
        int wholeLoops = (int) (accumulatedDuration / segmentLength);
        if(postAlignRemainder > 0){
            ClippingMediaSource space = new ClippingMediaSource(loopSource, segmentLength - postAlignRemainder, Long.MIN_VALUE);
            mediaSource.addSource(space, mediaStart);
            mediaStart += postAlignRemainder;
        }
        if(wholeLoops > 0) {
            mediaSource.addSource(new LoopingMediaSource(loopSource, wholeLoops), mediaStart);
            mediaStart += segmentLength * wholeLoops;
        }
        realm.close();
        return mediaStart;
    }

    /**
     * Builds the "now/max" rep label. When now equals max the whole label is yellow; otherwise
     * multiples of 5 above 0 get a yellow number. With max 20: 20 gives a yellow "20/20", 10 gives
     * a yellow "10" then "/20", and 7 gives a plain "7/20".
     */
    private SpannableString formatCount(int now, int max){
        boolean highlight = (now % 5 == 0 && now != 0);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        if(now == max) {
            SpannableString wholeLabel = new SpannableString(String.format(Locale.getDefault(), "%d/%d", now, max));
            wholeLabel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(CategoryApp.baseContext, R.color.colorPrimaryYellow)), 0, wholeLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.append(wholeLabel);
        }else{
            if(highlight){
                SpannableString number = new SpannableString(String.valueOf(now));
                number.setSpan(new ForegroundColorSpan(ContextCompat.getColor(CategoryApp.baseContext, R.color.colorPrimaryYellow)), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTxt.append(number);
                spanTxt.append(new SpannableString(String.format(Locale.getDefault(), "/%d", max)));
            } else {
                spanTxt.append(String.format(Locale.getDefault(), "%d/%d", now, max));
            }
        }
        return SpannableString.valueOf(spanTxt);
    }

    /**
     * Fills the span from start to end on fillerSource with the music track, cut into clips of its
     * first 16,015,984 µs plus one shorter clip from the same start for the rest. A 40,000,000 µs
     * span gives two whole clips and a 7,968,032 µs tail. Nothing is added when mediaId is not
     * positive or end is not after start, since the counts then come out zero or negative.
     */
    private void appendFillerSegments(Handler mainHandler, DataSource.Factory mediaDataSourceFactory, ExtractorsFactory extractorsFactory, ConcatMediaSource fillerSource, long start, long end) {
        if(mediaId > 0) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<MusicItem> query = realm.where(MusicItem.class);
            query.equalTo("mID", mediaId);
            MusicItem item = query.findFirst();
            Uri mediaUri = Uri.parse(MediaUrls.getUrl(item));
            ExtractorMediaSource filler = new ExtractorMediaSource(mediaUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);

            // The same clip object is added once per slot.
            ClippingMediaSource wholeClip = new ClippingMediaSource(filler, 0, 16015984L);
            long duration = end - start;
            int wholeFillers = (int) (duration / 16015984L);
            long fillerRemainder = duration % 16015984L;
            for(int i = 0; i < wholeFillers; i++){
                fillerSource.addSource(wholeClip, start);
                start += 16015984L;
            }
            if(fillerRemainder > 0){
                ClippingMediaSource tailClip = new ClippingMediaSource(filler, 0, fillerRemainder);
                fillerSource.addSource(tailClip, start);
            }
            realm.close();
        }
    }

    /**
     * Parses pipe-separated key:value pairs, keys case-insensitive: e sets the exercise id, r or s
     * set the count and choose REPS or SECONDS, w sets the weight. "e:42|r:12|w:2" gives exercise
     * "42", 12 reps and weight 2. Unknown keys are skipped and a repeated key keeps its last
     * value. A known key without ":value" throws ArrayIndexOutOfBoundsException, and a non-numeric
     * count or weight throws NumberFormatException.
     */
    private void parseConfig(String query){
        String[] parts = query.split(Pattern.quote("|"));
        for(int i = 0; i < parts.length; i++){
            String part = parts[i];
            String[] subParts = part.split(Pattern.quote(":"));
            if(subParts[0].equalsIgnoreCase("e"))
                exerciseId = subParts[1];
            if(subParts[0].equalsIgnoreCase("r")) {
                countingType = ExerciseCountingType.REPS;
                count = Integer.parseInt(subParts[1]);
            }
            if(subParts[0].equalsIgnoreCase("s")) {
                countingType = ExerciseCountingType.SECONDS;
                count = Integer.parseInt(subParts[1]);
            }
            if(subParts[0].equalsIgnoreCase("w"))
                weight = Integer.parseInt(subParts[1]);
        }
    }

    /**
     * Builds the block's intro. The opening clip (LetStart for index 0, else NextExercise) comes
     * first, then the exercise's prefix audio and the count announcement when their durations are
     * known, then GetIntoStartingPosition, ThreeTwoOne and Go. They are laid back to back on
     * countSource from 0.2 s before mediaStart. The footage track gets loop footage for the same
     * span, split as in appendCountdown. Returns where the first rep or second starts.
     */
    private long appendNextExerciseSources(Handler mainHandler, DataSource.Factory mediaDataSourceFactory, ExtractorsFactory extractorsFactory, ConcatMediaSource mediaSource, ConcatMediaSource countSource, long mediaStart) {
        long mediaEnd = mediaStart - 200000L;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise exercise = query.findFirst();
        List<MediaSource> sources = new ArrayList<>();

        AudioClip audioClip;
        Uri audio;
        ExtractorMediaSource audioSource;
        if(getIndex() == 0){
            // let's start
            audioClip = new AudioClip(AudioClip.AudioClipType.LetStart);
            audio = Uri.parse(audioClip.getUrl());
            audioSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        }else{
            // next exercise
            audioClip = new AudioClip(AudioClip.AudioClipType.NextExercise);
            audio = Uri.parse(audioClip.getUrl());
            audioSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
            sources.add(audioSource);
        }
        countSource.addSource(audioSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        // Running intro length in microseconds, saved to lastTotalLength for getTotalLength.
        long totalLength = audioClip.getLength();

        String pre = ExerciseUtils.getPrefixUrl(exercise);
        if(pre != null){
            Uri sceneryUrl = Uri.parse(pre);
            // Only clips with a duration above -1 are placed; otherwise the clip is skipped and
            // the cursor does not move.
            long sceneryLength = LocalMediaManager.mediaUrlDurationUs(pre);

            if(sceneryLength > -1){
                ExtractorMediaSource sceneryAudio = new ExtractorMediaSource(sceneryUrl, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                sources.add(sceneryAudio);
                countSource.addSource(sceneryAudio, mediaEnd);
                mediaEnd += sceneryLength;
                totalLength += sceneryLength;
            }
        }

        String audioTitle = getAudioUrl(false);
        // The count announcement is looked up locally by file name, such as
        // "12_rep_<language>.mp3"; a null result skips it.
        String mainUrl = LocalMediaManager.urlForFileName(audioTitle);
        if(mainUrl != null) {
            Uri title = Uri.parse(mainUrl);
            long titleLength = LocalMediaManager.mediaUrlDurationUs(mainUrl);

            if(titleLength > -1) {
                ExtractorMediaSource titleAudio = new ExtractorMediaSource(title, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                sources.add(titleAudio);
                countSource.addSource(titleAudio, mediaEnd);
                mediaEnd += titleLength;
                totalLength += titleLength;
            }
        }


        audioClip = new AudioClip(AudioClip.AudioClipType.GetIntoStartingPosition);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource startingPositionSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        sources.add(startingPositionSource);
        countSource.addSource(startingPositionSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        totalLength += audioClip.getLength();

        // three two one
        audioClip = new AudioClip(AudioClip.AudioClipType.ThreeTwoOne);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource threeTwoOneSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        sources.add(threeTwoOneSource);
        countSource.addSource(threeTwoOneSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        totalLength += audioClip.getLength();

        // go
        audioClip = new AudioClip(AudioClip.AudioClipType.Go);
        audio = Uri.parse(audioClip.getUrl());
        ExtractorMediaSource goSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        sources.add(goSource);
        countSource.addSource(goSource, mediaEnd);
        mediaEnd += audioClip.getLength();
        totalLength += audioClip.getLength();

        // First-side footage uses getLoopName, the SIMPLE or LEFT trainer side.
        Uri loop = Uri.parse(LocalMediaManager.urlForFileName(getLoopName()));
        final ExtractorMediaSource loopSource = new ExtractorMediaSource(loop, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        long loopLength = ExerciseUtils.getExactRepDurationUs(exercise, workoutId);

        // Same split into a partial loop and whole loops as in appendCountdown, so the footage
        // ends exactly where the intro audio does.
        long postAlignRemainder = totalLength % loopLength;
        int wholeLoops = (int) (totalLength / loopLength);
        if(postAlignRemainder > 0){
            ClippingMediaSource space = new ClippingMediaSource(loopSource, loopLength - postAlignRemainder, Long.MIN_VALUE);
            mediaSource.addSource(space, mediaStart);
            mediaStart += postAlignRemainder;
        }
        if(wholeLoops > 0) {
            mediaSource.addSource(new LoopingMediaSource(loopSource, wholeLoops), mediaStart);
            mediaStart += loopLength * wholeLoops;
        }
        lastTotalLength = totalLength;
        realm.close();
        return mediaStart;
    }

    /**
     * Rep counts accepted by isValidCount.
     */
    private static int[] getRepValues() {
        return new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,25,30,35,40,45,50,60,70,80,90,100};
    }

    /**
     * Recovery lengths in seconds accepted by isValidCount.
     */
    private static int[] getRecoverySeconds() {
        return new int[]{15, 30, 45, 60, 90, 120};
    }

    /**
     * Timed exercise lengths in seconds accepted by isValidCount.
     */
    private static int[] getWorkoutSeconds() {
        return new int[]{10, 20, 30, 40, 50, 60};
    }

    /**
     * Computes once and caches; a block whose duration is 0 is recomputed on every call.
     */
    public long getDuration(){
        if(cachedDuration == 0) {
            cachedDuration = computeDuration();
        }
        return cachedDuration;
    }

    /**
     * Builds the whole block as a MergingMediaSource whose tracks play in parallel, with positions
     * in microseconds from the block start. When next is not null, its intro length extends this
     * block's footage and music past the block end. A recovery block returns early with its own
     * three-track layout.
     */
    public MediaSource createMediaSource(Context context, BlockWorkout next){
        Handler mainHandler = new Handler();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Reset because both branches below add the intro lengths to it.
        lastTotalLength = 0;
        if(isRecovery()){
            ConcatMediaSource mediaSource = new ConcatMediaSource(1);
            ConcatMediaSource loopSource = new ConcatMediaSource();
            long mediaPosition = 0;
            AudioClip audioClip = new AudioClip(AudioClip.AudioClipType.RecoveryTime);

            Uri audio = Uri.parse(audioClip.getUrl());
            ExtractorMediaSource audioSource = new ExtractorMediaSource(audio, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
            mediaSource.addSource(audioSource, mediaPosition);
            mediaPosition += audioClip.getLength();
            lastTotalLength += audioClip.getLength();

            String mainUrl = LocalMediaManager.urlForFileName(getAudioUrl(false));
            if(mainUrl != null) {
                Uri title = Uri.parse(mainUrl);
                ExtractorMediaSource titleAudio = new ExtractorMediaSource(title, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                mediaSource.addSource(titleAudio, mediaPosition);
                long titleLength = LocalMediaManager.mediaUrlDurationUs(mainUrl);
                mediaPosition += titleLength;
                lastTotalLength += titleLength;
            }

            // RecoveryMediaSource gets the count in seconds; blockEnd takes it to last count ×
            // 1,000,000 µs after the intro.
            RecoveryMediaSource silence = new RecoveryMediaSource(getCount());
            loopSource.addSource(silence, mediaPosition);
            long blockEnd = getCount() * 1000000L + mediaPosition;

            // create timeline data
            List<TimedData> timeline = new ArrayList<>();
            // With 30 s of recovery after a 3,000,000 µs intro, blockEnd is 33,000,000, SHOW_NEXT
            // fires at 28,000,000 and SWITCH_PLAYERS at 33,000,000.
            long switchPoint = blockEnd - switchLead;
            TimedData dataItem = new TimedData(TimedData.Type.SHOW_NEXT, switchPoint, null);
            timeline.add(dataItem);
            TimedData dataItem2 = new TimedData(TimedData.Type.SWITCH_PLAYERS, blockEnd, null);
            timeline.add(dataItem2);

            TimedDataMediaSource timeSource = new TimedDataMediaSource(timeline);

            // Where the filler ends: the recovery end plus the next block's intro, or just the
            // recovery end for the last block.
            long fillerEnd = next != null ? blockEnd + next.getTotalTimeWithNext() : blockEnd;
            // Music is only added when mediaId is positive and the MusicItem row exists.
            if(mediaId > 0) {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<MusicItem> query = realm.where(MusicItem.class);
                query.equalTo("mID", mediaId);
                MusicItem item = query.findFirst();
                if(item != null) {
                    Uri mediaUri = Uri.parse(MediaUrls.getUrl(item));

                    ExtractorMediaSource filler = new ExtractorMediaSource(mediaUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                    // Music is cut into clips of its first 8,007,992 µs from the end of the intro
                    // to fillerEnd; a 20,000,000 µs span gives two whole clips and a 3,984,016 µs
                    // tail.
                    ClippingMediaSource wholeClip = new ClippingMediaSource(filler, 0, 8007992L);
                    long duration = fillerEnd - mediaPosition;
                    int wholeFillers = (int) (duration / 8007992L);
                    long fillerRemainder = duration % 8007992L;
                    for (int i = 0; i < wholeFillers; i++) {
                        mediaSource.addSource(wholeClip, mediaPosition);
                        mediaPosition += 8007992L;
                    }
                    if (fillerRemainder > 0) {
                        ClippingMediaSource tailClip = new ClippingMediaSource(filler, 0, fillerRemainder);
                        mediaSource.addSource(tailClip, mediaPosition);
                    }
                }
                realm.close();
            }
            return new MergingMediaSource(mediaSource, loopSource, timeSource);
        }
        Log.e(TAG, "!!!!!!!! BlockWorkout getBlockMediaSource exeId: " + exerciseId + ", loopName: " + getLoopName());
        FabricHelper.log("BlockWorkout getBlockMediaSource exeId: "+exerciseId+", loopName: " + getLoopName());
        // Four parallel tracks: exerciseSources holds the trainer footage, loopSources the spoken
        // intro, bounce counts and Stop audio, fillerSources the music, and countSources the
        // every-fifth-rep audio.
        ConcatMediaSource exerciseSources = new ConcatMediaSource();
        ConcatMediaSource loopSources = new ConcatMediaSource(1);
        ConcatMediaSource fillerSources = new ConcatMediaSource(2);
        ConcatMediaSource countSources = new ConcatMediaSource(3);
        List<TimedData> timeline = new ArrayList<>();
        TimedData dataItem;

        // curtain is shown while the countdown of the exercise plays
        long mediaPosition = 0;
        dataItem = new TimedData(TimedData.Type.SHOW_CURTAIN, mediaPosition, null);
        timeline.add(dataItem);

        // Intro audio goes on loopSources and its matching footage on exerciseSources; the
        // returned position is the set start.
        mediaPosition = appendNextExerciseSources(mainHandler, mediaDataSourceFactory, extractorsFactory, exerciseSources, loopSources, mediaPosition);

        // curtain is hidden when the countdown is done
        dataItem = new TimedData(TimedData.Type.HIDE_CURTAIN, mediaPosition, null);
        timeline.add(dataItem);

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise exercise = query.findFirst();

        boolean shouldRepeat = false;
        // Two-sided exercises play a second side with its own countdown and right-side footage.
        if(exercise.getExesidestype() == ExerciseSideType.DOUBLE)
            shouldRepeat = true;

        // Rep sets start their bounce counts and music this many microseconds before the first
        // rep: 200,000, or 600,000 for slow count. Timed sets use none.
        long lead = 200000L * (exercise.isIsslowcount() ? 3 : 1);
        if(countingType == ExerciseCountingType.SECONDS)
            lead = 0; // on duration, without leading time

        long fillerStart = mediaPosition - lead;

        long loopLength = ExerciseUtils.getExactRepDurationUs(exercise, workoutId);
        // Beats per rep, doubled for slow count; the bounce loops divide this by their pairs.
        int workoutCount = (int) exercise.getSteps() * (exercise.isIsslowcount() ? 2 : 1);

        AudioClip stopClip = new AudioClip(AudioClip.AudioClipType.Stop);
        Uri stopUri = Uri.parse(stopClip.getUrl());
        ExtractorMediaSource stopSource = new ExtractorMediaSource(stopUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
        long stopLength = stopClip.getLength();

        Uri loop = Uri.parse(LocalMediaManager.urlForFileName(getLoopName()));
        ExtractorMediaSource loopSource = new ExtractorMediaSource(loop, mediaDataSourceFactory, extractorsFactory, mainHandler, null);

        long setEnd;
        long showNext;
        long switchPlayers;
        long currentPosition;

        // Places one loop per rep and a COUNT_UPDATE 1 s before each rep ends. For 10 reps of a
        // 2,000,000 µs loop starting at P, labels fire at P+1,000,000, P+3,000,000 and so on up to
        // P+19,000,000. Count5 audio starts at P+8,500,000 and P+18,500,000.
        if(countingType == ExerciseCountingType.REPS){
            int reps = getCount();
            currentPosition = mediaPosition;
            for(int i = 1; i <= reps; i++) {
                exerciseSources.addSource(loopSource, currentPosition);
                currentPosition += loopLength;

                // getRepCount doubles for two-sided exercises, so the first side of 10 reps shows
                // 1/20 to 10/20.
                dataItem = new TimedData(TimedData.Type.COUNT_UPDATE, currentPosition - countOffset, formatCount(i, getRepCount()));
                timeline.add(dataItem);

                if(i != 0 && i % 5 == 0){
                    AudioClip fiveClip = new AudioClip(AudioClip.AudioClipType.Count5, i);
                    Uri fiveUri = Uri.parse(fiveClip.getUrl());
                    ExtractorMediaSource fiveSource = new ExtractorMediaSource(fiveUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                    countSources.addSource(fiveSource, currentPosition - countOffset - 500000L);
                }
            }

            showNext = currentPosition - switchLead;
            // Single-sided sets leave room for the Stop clip after the last rep; two-sided sets go
            // on to the second side, and setEnd falls back to the set start.
            if(!shouldRepeat) {
                setEnd = currentPosition;
                currentPosition += stopLength;
            } else {
                setEnd = mediaPosition;
            }

            // mediaPosition becomes the footage end target: past the Stop clip and through the
            // next block's intro. In every other case it stays at the set start, never past
            // currentPosition, so the padding loop adds nothing.
            if(next != null && !shouldRepeat){
                mediaPosition = next.getTotalTimeWithNext() + currentPosition;
            }
            switchPlayers = currentPosition;
        } else {
            // Timed footage is placed only by the padding loop; these zeros are overwritten by the
            // timed branch below.
            currentPosition = mediaPosition;
            setEnd = currentPosition;
            switchPlayers = 0;
            showNext = 0;
        }

        long stopPosition;
        // One COUNT_UPDATE per second from the set start, seconds + 1 in all, counting down. A
        // single-sided 30 s set shows 0:30 down to 0:00; a two-sided one shows 1:00 down to 0:30
        // here and the rest on the second side.
        if(countingType == ExerciseCountingType.SECONDS) {
            int seconds = getCount();
            stopPosition = seconds * 1000000L + currentPosition; // add total length

            int second = shouldRepeat ? seconds * 2 : seconds;

            long start = currentPosition;
            for(int i = 0; i <= seconds; i++) {
                dataItem = new TimedData(TimedData.Type.COUNT_UPDATE, start, formatTime(second - i));
                timeline.add(dataItem);
                start += 1000000L;
            }

            showNext = stopPosition - switchLead;
            // Single-sided sets switch players after the Stop clip. For two-sided sets the switch
            // time is provisional and stopPosition drops back to the set start; the second side
            // sets both again.
            if(!shouldRepeat) {
                switchPlayers = stopPosition + stopLength;
            } else {
                switchPlayers = stopPosition;
                stopPosition = setEnd;
            }

            // Footage target: through the Stop clip and the next block's intro, or up to
            // switchPlayers, which for a two-sided set is exactly the first side's seconds.
            if(next != null && !shouldRepeat)
                mediaPosition = switchPlayers + next.getTotalTimeWithNext();
            else
                mediaPosition = switchPlayers;
        } else {
            stopPosition = setEnd;
        }

        // pad with loops up to the end position
        while(currentPosition < mediaPosition){
            // Adds whole loops while one fits, then one clip of the loop's first part for the
            // rest: a 5,000,000 µs gap with a 2,000,000 µs loop gets two loops and a 1,000,000 µs
            // clip.
            long difference = mediaPosition - currentPosition;
            if(difference >= loopLength) {
                exerciseSources.addSource(loopSource, currentPosition);
                currentPosition += loopLength;
                continue;
            }
            ClippingMediaSource loopClip = new ClippingMediaSource(loopSource, 0, difference);
            exerciseSources.addSource(loopClip, currentPosition);
            currentPosition += difference;
        }
        // repeat the bounce step
        if(countingType == ExerciseCountingType.REPS) {
            // Bounce counts run on loopSources from fillerStart. Each clip lasts pairs × 1,000,999
            // µs, and there are count × (workoutCount / pairs) of them. With 4 steps, normal count
            // and 10 reps: pairs 2, clips of 2,001,998 µs, 20 clips. The integer division drops
            // any beats beyond a multiple of pairs.
            AudioClip.AudioClipType bounceType = exercise.isIsslowcount() ? AudioClip.AudioClipType.LongOneTwo : AudioClip.AudioClipType.OneTwo;
            Uri bounceUri = Uri.parse(new AudioClip(bounceType).getUrl());
            ExtractorMediaSource bounceSource = new ExtractorMediaSource(bounceUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
            int pairs = exercise.isIsslowcount() ? 4 : 2;
            long bounceLength = pairs * 1000999L;
            ClippingMediaSource bounceClip = new ClippingMediaSource(bounceSource, 0, bounceLength);
            int reps = getCount() * (workoutCount / pairs);
            long bouncePosition = fillerStart;
            for (int i = 0; i < reps; i++) {
                loopSources.addSource(bounceClip, bouncePosition);
                bouncePosition += bounceLength;
            }
            // Single-sided rep sets play Stop right after the last bounce clip.
            if(!shouldRepeat)
                stopPosition = bouncePosition;
        }

        long stopStart;
        if(shouldRepeat){
            // second side: curtain again with its own countdown
            dataItem = new TimedData(TimedData.Type.CURTAIN_FADE_OUT_IN, currentPosition - 200000L, null);
            timeline.add(dataItem);
            dataItem = new TimedData(TimedData.Type.SHOW_CURTAIN, currentPosition, null);
            timeline.add(dataItem);

            // repeatEnd is where the second side's first rep or second begins.
            long repeatEnd = appendCountdown(mainHandler, mediaDataSourceFactory, extractorsFactory, exerciseSources, loopSources, currentPosition);
            dataItem = new TimedData(TimedData.Type.HIDE_CURTAIN, repeatEnd, null);
            timeline.add(dataItem);

            if(countingType == ExerciseCountingType.REPS) {
                // Music for the first side and the second countdown is laid now; from repeatEnd
                // on, the call at the end of the method covers the rest.
                appendFillerSegments(mainHandler, mediaDataSourceFactory, extractorsFactory, fillerSources, fillerStart, repeatEnd);
                fillerStart = repeatEnd;
            }

            // Second-side bounce counts start lead microseconds before its first rep, as on the
            // first side.
            stopStart = repeatEnd - lead;

            Uri rightLoop = Uri.parse(LocalMediaManager.urlForFileName(getRightLoopName()));
            ExtractorMediaSource rightLoopSource = new ExtractorMediaSource(rightLoop, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
            if(countingType == ExerciseCountingType.REPS) {
                // Rep labels continue from the first side: with 10 reps per side they read 11/20
                // to 20/20, and Count5 audio plays at 15 and 20.
                int reps = getCount();
                stopPosition = repeatEnd;
                for (int i = 1; i <= reps; i++) {
                    exerciseSources.addSource(rightLoopSource, stopPosition);
                    stopPosition += loopLength;

                    int repNumber = reps + i;
                    dataItem = new TimedData(TimedData.Type.COUNT_UPDATE, stopPosition - countOffset, formatCount(repNumber, getRepCount()));
                    timeline.add(dataItem);

                    if (repNumber != 0 && repNumber % 5 == 0) {
                        AudioClip fiveClip = new AudioClip(AudioClip.AudioClipType.Count5, repNumber);
                        Uri fiveUri = Uri.parse(fiveClip.getUrl());
                        ExtractorMediaSource fiveSource = new ExtractorMediaSource(fiveUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                        countSources.addSource(fiveSource, stopPosition - countOffset - 500000L);
                    }
                }

                showNext = stopPosition - switchLead;
                currentPosition = stopPosition + stopLength;

                // repeatEnd now serves as the footage end target: through the next block's intro
                // when there is one, otherwise it stays behind currentPosition and no padding is
                // added.
                if (next != null) {
                    repeatEnd = currentPosition + next.getTotalTimeWithNext();
                }
                switchPlayers = currentPosition;
            } else {
                currentPosition = repeatEnd;
            }

            // Second timed side: labels run from seconds down to 0:00, for 30 s per side 0:30 to
            // 0:00 in 31 updates.
            if(countingType == ExerciseCountingType.SECONDS) {
                int seconds = getCount();
                stopPosition = currentPosition + seconds * 1000000L; // add total length

                int doubledSeconds = seconds * 2;
                long start = currentPosition;
                for(int i = seconds; i <= doubledSeconds; i++) {
                    dataItem = new TimedData(TimedData.Type.COUNT_UPDATE, start, formatTime(doubledSeconds - i));
                    timeline.add(dataItem);
                    start += 1000000L;
                }

                showNext = stopPosition - switchLead;
                // repeatEnd becomes the footage target: past the Stop clip and, with a next block,
                // through its intro.
                repeatEnd = stopPosition + stopLength;
                switchPlayers = repeatEnd;

                if (next != null) {
                    Log.e(TAG, "!!!!!!!! BlockWorkout getBlockMediaSource NEXT DURATION: " + next.getTotalTimeWithNext());

                    repeatEnd += next.getTotalTimeWithNext();
                }
            }

            // Same padding as the first side, with right-side footage.
            while(currentPosition < repeatEnd){
                long difference = repeatEnd - currentPosition;
                if(difference >= loopLength) {
                    exerciseSources.addSource(rightLoopSource, currentPosition);
                    currentPosition += loopLength;
                    continue;
                }
                ClippingMediaSource loopClip = new ClippingMediaSource(rightLoopSource, 0, difference);
                exerciseSources.addSource(loopClip, currentPosition);
                currentPosition += difference;
            }

            if(countingType == ExerciseCountingType.REPS) {
                AudioClip.AudioClipType bounceType = exercise.isIsslowcount() ? AudioClip.AudioClipType.LongOneTwo : AudioClip.AudioClipType.OneTwo;
                Uri bounceUri = Uri.parse(new AudioClip(bounceType).getUrl());
                ExtractorMediaSource bounceSource = new ExtractorMediaSource(bounceUri, mediaDataSourceFactory, extractorsFactory, mainHandler, null);
                int pairs = exercise.isIsslowcount() ? 4 : 2;
                long bounceLength = pairs * 1000999L;
                ClippingMediaSource bounceClip = new ClippingMediaSource(bounceSource, 0, bounceLength);
                int reps = getCount() * (workoutCount / pairs);
                // stopStart is advanced past each clip, so Stop follows the last second-side
                // bounce.
                for (int i = 0; i < reps; i++) {
                    loopSources.addSource(bounceClip, stopStart);
                    stopStart += bounceLength;
                }
            } else {
                // Timed two-sided sets play Stop at the end of the second side.
                stopStart = stopPosition;
            }
        } else {
            stopStart = stopPosition;
        }

        loopSources.addSource(stopSource, stopStart);
        // Music from fillerStart to the end of all footage; nothing is added when mediaId is not
        // positive.
        appendFillerSegments(mainHandler, mediaDataSourceFactory, extractorsFactory, fillerSources, fillerStart, currentPosition);

        // For two-sided sets both times come from the second side.
        dataItem = new TimedData(TimedData.Type.SHOW_NEXT, showNext, null);
        timeline.add(dataItem);
        dataItem = new TimedData(TimedData.Type.SWITCH_PLAYERS, switchPlayers, null);
        timeline.add(dataItem);

        realm.close();

        TimedDataMediaSource timeSource = new TimedDataMediaSource(timeline);
        List<MediaSource> sources = new ArrayList<>();
        sources.add(exerciseSources);
        sources.add(loopSources);
        // The music track joins only with a MusicItem id, the count audio only for rep sets; the
        // timeline track always comes last.
        if(mediaId > 0)
            sources.add(fillerSources);
        if(countingType == ExerciseCountingType.REPS)
            sources.add(countSources);
        sources.add(timeSource);
        MediaSource[] array = new MediaSource[sources.size()];
        return new MergingMediaSource(sources.toArray(array));
    }

    /**
     * URLs for the exercise's media and its expanded loops. With includeDynamic, and only when
     * online with a count isValidCount accepts, the full count-audio URL is added when
     * LocalMediaManager.urlForFileName finds no URL for its file name. The set drops duplicates;
     * list order is not defined.
     */
    public List<String> getDownloadUrls(boolean includeDynamic){
        Set<String> urls = new HashSet<>();

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise item = query.findFirst();
        if(item != null) {
            // Both lookups run only when the exercise row exists.
            urls.addAll(ExerciseUtils.allURLsForMissingFiles(item));
            urls.addAll(TrainerMediaUtils.allURLsForMissingFiles(TrainerMediaUtils.getTrainerMedia(exerciseId, workoutId)));
        }

        if(includeDynamic) {
            if(ConnectionUtils.isInternetAvailable()) {
                if(isValidCount()) {
                    // getAudioUrl(true) can still return null for a doubled count outside its own
                    // list, and then nothing is added.
                    String extraUrl = getAudioUrl(true);
                    String existingUrl = LocalMediaManager.urlForFileName(getAudioUrl(false));
                    if(existingUrl == null && extraUrl != null)
                        urls.add(extraUrl);
                }else{
                    Log.e(TAG, "############ Block - INVALID countValue, " + getCount());
                }
            }
        }
        realm.close();
        return new ArrayList<>(urls);
    }

    /**
     * Read by createMediaSource, so it must be set before media is built for the music track to
     * appear.
     */
    public void setMediaId(long mediaId){
        this.mediaId = mediaId;
    }

    public void setPlayer(CustomExoPlayer player){
        this.player = player;
    }

    /**
     * Duration in microseconds. Timed sets: count × 1,000,000, doubled for DOUBLE exercises, so 30
     * gives 30,000,000 or 60,000,000. Reps come from ExerciseUtils. Recovery: count × 1,000,000.
     * An exercise missing from Realm gives 0.
     */
    public long computeDuration(){
        long duration = 0;
        if(!isRecovery()) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Exercise> query = realm.where(Exercise.class);
            query.equalTo("eID", exerciseId);
            Exercise exercise = query.findFirst();
            if(exercise != null) {
                if(countingType == ExerciseCountingType.SECONDS){
                    // For one side durationConst stays in seconds and the 1,000,000 multiplier
                    // converts it; for two sides it is already microseconds and the multiplier 2
                    // doubles it.
                    long multiplier = 1000000L;
                    long durationConst;
                    if(exercise.getExesidestype() == ExerciseSideType.DOUBLE){
                        durationConst = getCount() * 1000000L;
                        multiplier = 2; // both sides
                    }else{
                        durationConst = getCount();
                    }
                    duration += durationConst * multiplier;
                }else {
                    duration += ExerciseUtils.getDurationUsForReps(exercise, getCount(), workoutId);
                }
            }
            realm.close();
        }else{
            duration +=  getCount() * 1000000L;
        }
        return duration;
    }

    /**
     * Names the count announcement file "<count>_sec_<language>.mp3" or
     * "<count>_rep_<language>.mp3". The count is doubled for two-sided exercises, so 30 s per side
     * gives "60_sec_<language>.mp3". With fullUrl the name gets the base URL resource as a prefix,
     * or becomes null when the count is not in that type's list; without fullUrl the name is
     * returned either way.
     */
    public String getAudioUrl(boolean fullUrl){
        Realm realm = Realm.getDefaultInstance();
        String language = Language.selectedLanguage.getShortName();
        String fileName;
        boolean isValid = false;

        String baseUrl;
        if(countingType == ExerciseCountingType.SECONDS) {
            baseUrl = CategoryApp.baseContext.getResources().getString(R.string.base_url_aux_audios_seconds);
            int count = getCount();
            if(!isRecovery()) {
                RealmQuery<Exercise> query = realm.where(Exercise.class);
                query.equalTo("eID", exerciseId);
                Exercise exercise = query.findFirst();
                if (exercise.getExesidestype() == ExerciseSideType.DOUBLE)
                    count *= 2;
            }
            // These lists check the doubled count and differ from those in isValidCount, which
            // checks the count per side.
            for (int size : new int[]{10, 15, 20, 25, 30, 35, 40, 45, 50, 60})
            {
                if(count == size){
                    isValid = true;
                    break;
                }
            }
            fileName = String.format(Locale.getDefault(), "%d_sec_%s.mp3", count, language);
        }else{
            baseUrl = CategoryApp.baseContext.getResources().getString(R.string.base_url_aux_audios_repetitions);
            int count = getCount();
            if(!isRecovery()) {
                RealmQuery<Exercise> query = realm.where(Exercise.class);
                query.equalTo("eID", exerciseId);
                Exercise exercise = query.findFirst();
                if (exercise.getExesidestype() == ExerciseSideType.DOUBLE)
                    count *= 2;
            }
            for (int size : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 25, 30, 35, 40, 45, 50, 60, 70, 80, 90, 100})
            {
                if(count == size){
                    isValid = true;
                    break;
                }
            }
            fileName = String.format(Locale.getDefault(), "%d_rep_%s.mp3", count, language);
        }
        if(fullUrl){
            if(isValid)
                fileName = String.format("%s/%s", baseUrl, fileName);
            else
                fileName = null;
        }
        realm.close();
        return fileName;
    }

    /**
     * Builds the player once and caches it; next is used only on that first call, and
     * setPlayer can replace the cached player. The player gets its source with
     * playWhenReady false.
     */
    public CustomExoPlayer getPlayer(Context context, BlockWorkout next){
        if(this.player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            ExtensionTrackSelector trackSelector = new ExtensionTrackSelector(adaptiveTrackSelection);
            CustomExoPlayer player = new CustomExoPlayer(new ExtensionRenderersFactory(context), trackSelector, new DefaultLoadControl());
            player.setSubtitleHandler(this);
            player.setMediaSource(createMediaSource(context, next));
            player.setPlayWhenReady(false);
            this.player = player;
        }
        return player;
    }

    /**
     * Writes the config back in parseConfig's form, "e:<id>|<counting name>:<count>", plus "|w:"
     * and getWeight() when the weight field is non-zero. getWeight may rewrite the field before it
     * is printed.
     */
    public String serialize(){
        StringBuilder conf = new StringBuilder();
        conf.append("e").append(":").append(exerciseId).append("|").append(countingType.getCountingName()).append(":").append(count).append((weight != 0 ? "|w:"+getWeight() : ""));
        return conf.toString();
    }

    /**
     * Set only by appendCountdown, so it stays 0 until a two-sided set has been built.
     */
    public long getAccumulatedDuration() {
        return accumulatedDuration;
    }

    public int getPrimaryColor() {
        return ResourceUtils.getColor(isRecovery() ? R.color.colorPrimaryYellow : R.color.colorPrimaryBlue);
    }

    /**
     * Intro length from the last createMediaSource call: the recovery clip plus title, or what
     * appendNextExerciseSources summed.
     */
    public long getTotalLength() {
        return lastTotalLength;
    }

    public int getCount() {
        return count;
    }

    public ExerciseCountingType getCountingType() {
        return countingType;
    }

    /**
     * Length in microseconds of this block's intro, computed without building media, for the
     * previous block's padding. Recovery: the RecoveryTime clip plus the count title when found
     * locally. Exercise: the opening clip for the index, the prefix and title when measurable,
     * then the three start cues, the same clips appendNextExerciseSources places.
     */
    public long getTotalTimeWithNext(){
        long preMs = 0;
        if(isRecovery()) {
            AudioClip audioClip = new AudioClip(AudioClip.AudioClipType.RecoveryTime);
            preMs += audioClip.getLength();

            String audio = LocalMediaManager.urlForFileName(getAudioUrl(false));
            if(audio != null){
                preMs += LocalMediaManager.mediaUrlDurationUs(audio);
            }
        }else{
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Exercise> query = realm.where(Exercise.class);
            query.equalTo("eID", exerciseId);
            Exercise exercise = query.findFirst();
            AudioClip audioClip = null;

            if(getIndex() == 0){
                // let's start
                audioClip = new AudioClip(AudioClip.AudioClipType.LetStart);
                preMs += audioClip.getLength();
            }else{
                // next exercise
                audioClip = new AudioClip(AudioClip.AudioClipType.NextExercise);
                preMs += audioClip.getLength();
            }

            String pre = ExerciseUtils.getPrefixUrl(exercise);
            if(pre != null){
                long preLength = LocalMediaManager.mediaUrlDurationUs(pre);
                if (preLength > -1)
                    preMs += preLength;
            }

            String audioTitle = getAudioUrl(false);
            String mainUrl = LocalMediaManager.urlForFileName(audioTitle);
            if(mainUrl != null) {
                long titleLength = LocalMediaManager.mediaUrlDurationUs(mainUrl);
                if (titleLength > -1)
                    preMs += LocalMediaManager.mediaUrlDurationUs(mainUrl);
            }

            audioClip = new AudioClip(AudioClip.AudioClipType.GetIntoStartingPosition);
            preMs += audioClip.getLength();

            // three two one
            audioClip = new AudioClip(AudioClip.AudioClipType.ThreeTwoOne);
            preMs += audioClip.getLength();

            // go
            audioClip = new AudioClip(AudioClip.AudioClipType.Go);
            preMs += audioClip.getLength();

            realm.close();
        }
        return preMs;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    /**
     * Same title lookup as getTitle, without the recovery case.
     */
    public String getExerciseName(){
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise realmItem = query.findFirst();
        String name = ExerciseUtils.getExerciseTitle(realmItem);
        realm.close();
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getSecondaryColor() {
        return ResourceUtils.getColor(isRecovery() ? R.color.colorSecondaryYellow : R.color.colorSecondaryBlue);
    }

    /**
     * Reps read "x 12" with the "x" at 65% size; seconds read as m:ss, so 90 gives "1:30". Other
     * counting types give null.
     */
    public SpannableString getCountLabel(){
        switch (countingType){
            case REPS:
                SpannableString str = new SpannableString("x "+getCount());
                str.setSpan(new RelativeSizeSpan(0.65f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return str;
            case SECONDS:
                return new SpannableString(String.format(Locale.getDefault(), "%d:%02d", getCount() / 60, getCount() % 60));
        }
        return null;
    }

    /**
     * Bare count for reps, m:ss for seconds, null otherwise.
     */
    public SpannableString getCountText(){
        switch (countingType){
            case REPS:
                return new SpannableString(String.valueOf(getCount()));
            case SECONDS:
                return new SpannableString(String.format(Locale.getDefault(), "%d:%02d", getCount() / 60, getCount() % 60));
        }
        return null;
    }

    /**
     * Rewrites the weight field as it reads it: 0 when the exercise is missing, and at least 1
     * when ExerciseUtils says the exercise can take a weight level. equals and hashCode see the
     * change.
     */
    public int getWeight() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise exercise = query.findFirst();
        if(exercise == null){
            weight = 0;
        }else{
            if(ExerciseUtils.canBeAssignedWeightLevel(exercise)){
                if(weight == 0)
                    weight = 1;
            }
        }
        realm.close();
        return weight;
    }

    /**
     * The exercise id must parse as an int, and "0" marks recovery; a non-numeric or null id
     * throws NumberFormatException.
     */
    public boolean isRecovery(){
        return Integer.parseInt(exerciseId) == 0;
    }

    /**
     * Prefers the SIMPLE trainer side, falls back to LEFT, and returns the file name after the
     * last '/' of its video URL, or null when neither side exists.
     */
    public String getLoopName(){
        Realm realm = Realm.getDefaultInstance();
        TrainerMediaSide side = TrainerMediaSideUtils.trainerMediaSideFor(exerciseId, workoutId, TrainerMediaSideType.SIMPLE, realm);
        if(side == null){
            side = TrainerMediaSideUtils.trainerMediaSideFor(exerciseId, workoutId, TrainerMediaSideType.LEFT, realm);
        }
        String loop = side != null ? side.getVideourl().substring(side.getVideourl().lastIndexOf('/') + 1) : null;
        realm.close();
        return loop;
    }

    /**
     * File name of the RIGHT side's video, used for the second side of two-sided exercises; null
     * when there is none.
     */
    public String getRightLoopName(){
        Realm realm = Realm.getDefaultInstance();
        TrainerMediaSide side = TrainerMediaSideUtils.trainerMediaSideFor(exerciseId, workoutId, TrainerMediaSideType.RIGHT, realm);
        String loop = side != null ? side.getVideourl().substring(side.getVideourl().lastIndexOf('/') + 1) : null;
        realm.close();
        return loop;
    }

    public String getTitle() {
        if(isRecovery()){
            return CategoryApp.baseContext.getString(R.string.title_exercise_recovery);
        }
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Exercise> query = realm.where(Exercise.class);
        query.equalTo("eID", exerciseId);
        Exercise realmItem = query.findFirst();
        String title = ExerciseUtils.getExerciseTitle(realmItem);
        realm.close();
        return title;
    }

    /**
     * Total reps over both sides: doubled for two-sided exercises, so 10 per side gives 20.
     */
    public int getRepCount() {
        if(!isRecovery()){
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Exercise> query = realm.where(Exercise.class);
            query.equalTo("eID", exerciseId);
            Exercise exercise = query.findFirst();
            if(exercise.getExesidestype() == ExerciseSideType.DOUBLE) {
                realm.close();
                return getCount() * 2;
            }
            else
                realm.close();
        }
        return getCount();
    }

    /**
     * Checks the count per side: recovery seconds against 15, 30, 45, 60, 90 or 120, workout
     * seconds against 10 to 60 in steps of 10, and reps against the rep list. Any other counting
     * type has no valid counts.
     */
    public boolean isValidCount() {
        int[] validCounts = {};
        if(countingType == ExerciseCountingType.SECONDS) {
            if (isRecovery())
                validCounts = getRecoverySeconds();
            else
                validCounts = getWorkoutSeconds();
        }if(countingType == ExerciseCountingType.REPS) {
            validCounts = getRepValues();
        }
        for(int item : validCounts){
            if(getCount() == item)
                return true;
        }
        return false;
    }

    /**
     * Compares every field, including the caches cachedDuration, lastTotalLength and
     * accumulatedDuration and the player, so blocks parsed from the same config stay equal only
     * until one computes its duration or builds media.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BlockWorkout that = (BlockWorkout) o;

        if (countOffset != that.countOffset) return false;
        if (switchLead != that.switchLead) return false;
        if (workoutId != that.workoutId) return false;
        if (index != that.index) return false;
        if (count != that.count) return false;
        if (weight != that.weight) return false;
        if (mediaId != that.mediaId) return false;
        if (cachedDuration != that.cachedDuration) return false;
        if (lastTotalLength != that.lastTotalLength) return false;
        if (accumulatedDuration != that.accumulatedDuration) return false;
        if (countingType != that.countingType) return false;
        if (exerciseId != null ? !exerciseId.equals(that.exerciseId) : that.exerciseId != null)
            return false;
        return player != null ? player.equals(that.player) : that.player == null;
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, folding each long's high and
     * low halves, so the hash changes whenever those caches do.
     */
    @Override
    public int hashCode() {
        int result;
        result = (int) (countOffset ^ (countOffset >>> 32));
        result = 31 * result + (int) (switchLead ^ (switchLead >>> 32));
        result = 31 * result + (int) (workoutId ^ (workoutId >>> 32));
        result = 31 * result + index;
        result = 31 * result + (countingType != null ? countingType.hashCode() : 0);
        result = 31 * result + (exerciseId != null ? exerciseId.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + weight;
        result = 31 * result + (int) (mediaId ^ (mediaId >>> 32));
        result = 31 * result + (int) (cachedDuration ^ (cachedDuration >>> 32));
        result = 31 * result + (player != null ? player.hashCode() : 0);
        result = 31 * result + (int) (lastTotalLength ^ (lastTotalLength >>> 32));
        result = 31 * result + (int) (accumulatedDuration ^ (accumulatedDuration >>> 32));
        return result;
    }
}
