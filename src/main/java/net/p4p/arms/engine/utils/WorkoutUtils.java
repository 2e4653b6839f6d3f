/*
 * Splits a workout's structure string on ">" into BlockWorkout objects, which most methods then
 * walk to find URLs still to download, optional audio, estimated minutes and calories, equipment
 * and exercise IDs. It also builds structure strings back from blocks and copies App records into
 * new App objects. Queries on the activity's Realm are wrapped in Observables that run only when
 * subscribed.
 */
package net.p4p.arms.engine.utils;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.app.AppWorkoutLink;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.firebase.models.user.Gender;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;
import net.p4p.arms.engine.realm.utils.MusicManager;

public class WorkoutUtils {

    /**
     * Builds a new App with the same field values; an App made with new is not managed by Realm.
     * Only the fields set here are carried over.
     */
    private static App copyApp(App app) {
        App newApp = new App();

        newApp.setAid(app.getAid());
        newApp.setAlias(app.getAlias());
        newApp.setIconurl(app.getIconurl());
        newApp.setAppstoreid(app.getAppstoreid());
        newApp.setUrlscheme(app.getUrlscheme());
        newApp.setSmarturl(app.getSmarturl());

        newApp.setAname(app.getAname());

        newApp.setWorkouts(app.getWorkouts());
        newApp.setWorkoutCategories(app.getWorkoutCategories());


        newApp.setStatus(app.getStatus());

        return newApp;
    }

    public static List<String> allURLsForMissingFiles(Workout workout, boolean isDownload) {
        // A set, so URLs shared by several blocks or by both music sources are listed once; the
        // order of the returned list is not defined.
        Set<String> missingFiles = new HashSet<>();

        for (BlockWorkout blockWorkout : blocks(workout)) {
            missingFiles.addAll(blockWorkout.getDownloadUrls(isDownload));
        }

        // The workout's own music package is skipped when it is absent or its ID is NO_MUSIC.
        if(workout.getMusicPackage() != null && workout.getMusicPackage().getMid() != MusicManager.NO_MUSIC) {
            missingFiles.addAll(MusicPackageUtils.allURLsForMissingFiles(workout.getMusicPackage()));
        }

        // The package that MusicManager assigns to this workout ID is added too, found by scanning
        // all stored packages for a matching ID.
        long mid = MusicManager.getMusicPackageIdForWorkoutId(workout.getWid());
        if(mid != MusicManager.NO_MUSIC){
            Realm realm = Realm.getDefaultInstance();

            for(MusicPackage musicPackage : realm.where(MusicPackage.class).findAll()){
                if(musicPackage.getMid() == mid){
                    missingFiles.addAll(MusicPackageUtils.allURLsForMissingFiles(musicPackage));
                }
            }
            realm.close();
        }
        return new ArrayList<>(missingFiles);
    }

    public static List<String> allURLsForOptionalFiles(Workout workout) {
        Set<String> optionalFiles = new HashSet<>();

        for (BlockWorkout blockWorkout : blocks(workout)) {
            boolean isDownload = true;
            String urlForAuxAudio = blockWorkout.getAudioUrl(isDownload);
            // An audio file counts as optional only when no local file exists for the non-download
            // URL and a download URL is available.
            if(LocalMediaManager.urlForFileName(blockWorkout.getAudioUrl(false)) == null) {
                if(urlForAuxAudio != null) {
                    optionalFiles.add(urlForAuxAudio);
                }
            }
        }

        return new ArrayList<>(optionalFiles);
    }

    public static List<App> avoidRealmRestrictions(RealmResults<App> apps) {
        List<App> newApps = new ArrayList<>();

        for (App app : apps) {
            newApps.add(copyApp(app));
        }

        return newApps;
    }

    public static App avoidRealmRestrictions(RealmModel realmModel) {
        return copyApp((App) realmModel);
    }

    public static List<BlockWorkout> blocks(Workout workout) {
        return getBlocksForStructure(workout.getStructure(), workout.getWid());
    }

    /**
     * Every exercise gets the same sets, counting type and reps, giving one block per exercise in
     * list order.
     */
    public static List<BlockWorkout> createBlocks(List<Exercise> exercises, int sets, ExerciseCountingType countingType, int reps) {
        List<BlockWorkout> blockWorkouts = new ArrayList<>();

        for (Exercise exe : exercises) {
            blockWorkouts.add(new BlockWorkout(exe.getEid(), sets, countingType, reps));
        }

        return blockWorkouts;
    }

    /**
     * Each block's getDuration() is divided by 1,000,000 to give the seconds added.
     */
    public static long estimateWorkoutTime(List<BlockWorkout> blocks) {
        // E.g. blocks of 45,000,000 and 30,000,000 add up to 75 seconds. Each block is divided
        // separately, so a block of 1,500,000 contributes 1.
        long seconds = 0;

        for (BlockWorkout workout : blocks) {
            seconds += workout.getDuration() / 1000000;
        }

        return seconds;
    }

    public static String estimateWorkoutTime(Workout workout) {
        long sec = WorkoutUtils.estimateWorkoutTime((blocks((workout))));
        // E.g. 150 seconds gives 2, and 40 seconds gives 0, which is then raised to 1.
        int min = Math.round(sec / 60);

        //workout time should never be 0 minutes long, Round up
        if (min == 0){
            min = 1;
        }
        return String.valueOf(min);
    }

    public static List<Workout> extractWorkouts(List<AppWorkoutLink> workoutLinks) {
        List<Workout> workouts = new ArrayList<>();

        for (AppWorkoutLink link : workoutLinks) {
            workouts.add(link.getWorkout());
        }

        return workouts;
    }

    public static Observable<RealmModel> getApp(final BaseActivity activity) throws NullPointerException {
        // fromCallable defers the query until subscription, so it runs on the subscribing thread
        // against the activity's Realm.
        return Observable.fromCallable(() -> findDefaultApp(activity));
    }

    public static Observable<RealmResults<Exercise>> getApp(final BaseActivity activity, List<String> exercises) throws NullPointerException {
        // The array is sized to the list so that toArray fills it in place rather than allocating
        // another.
        String[] EIDs = new String[exercises.size()];
        return Observable.fromCallable(() -> findExercises(activity, exercises, EIDs));
    }

    private static RealmModel findDefaultApp(BaseActivity activity) throws Exception{
        return activity.getRealm().where(App.class).equalTo("aID", 6).findFirst();
    }

    private static RealmResults findExercises(BaseActivity activity, List<String> exerciseList, String[] exeIDs) throws Exception{
        return activity.getRealm().where(Exercise.class)
                .in("eID", exerciseList.toArray(exeIDs))
                .findAll();
    }

    public static String generateWorkoutStructure(List<BlockWorkout> list) {
        StringBuilder structure = new StringBuilder();

        for (BlockWorkout block : list) {
            structure.append(block.serialize()).append(">");
        }
        // Drops the trailing ">", so blocks a, b, c give "a>b>c". The list must be non-empty: with
        // no blocks, deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        structure.deleteCharAt(structure.length() - 1);

        return structure.toString();
    }

    public static List<BlockWorkout> getBlocksForStructure(String structure, long workoutID) {
        List<BlockWorkout> blocks = new ArrayList<>();

        // Block IDs are positions in the structure starting at 0, so "a>b>c" yields blocks 0, 1
        // and 2, all tagged with workoutID. String.split drops trailing empty pieces, so "a>b>"
        // yields two blocks, while an empty structure yields one block built from "".
        int id = 0;

        String[] blocksString = structure.split(">");

        for (String blockString : blocksString) {
            blocks.add(new BlockWorkout(blockString, id, workoutID));
            id++;
        }

        return blocks;
    }

    public static int getCachedEstimatedCalories(BaseActivity activity, Workout workout) {
        // 0 marks calories as not yet computed. The estimate uses only non-recovery blocks and is
        // stored on the workout, and a result of 0 is recomputed on every call.
        if (workout.getCalories() == 0) {
            long seconds = 0;

            for (BlockWorkout block : blocks(workout)) {
                if (!block.isRecovery())
                    seconds += block.getDuration() / 1000000;
            }

            workout.setCalories(getEstimatedCalories(activity, (int) seconds));
        }

        return workout.getCalories();
    }

    public static List<String> getEquipmentList(Workout workout) {
        Realm realm = Realm.getDefaultInstance();

        Set<String> equipments = new HashSet<>();

        for (BlockWorkout blockWorkout : blocks(workout)) {
            // Recovery blocks and exercise IDs with no stored Exercise add no equipment; the set
            // removes duplicates across exercises.
            if (!blockWorkout.isRecovery()) {

                Exercise exercise = realm.where(Exercise.class).equalTo("eID", blockWorkout.getExerciseId()).findFirst();

                if (exercise != null) {
                    List<String> exerciseEquipments = ExerciseUtils.getEquipmentList(exercise);
                    equipments.addAll(exerciseEquipments);
                }
            }
        }

        realm.close();

        return new ArrayList<>(equipments);
    }

    public static String getEquipmentListString(Workout workout) {
        List<String> equipments = getEquipmentList(workout);

        StringBuilder stringBuilder = new StringBuilder();

        // Joins with ", ", e.g. ["mat", "band"] becomes "mat, band", and no equipment gives "".
        // The order follows the HashSet.
        for (int i = 0; i < equipments.size(); i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(equipments.get(i));
        }
        return stringBuilder.toString();
    }

    public static int getEstimatedCalories(BaseActivity activity, int seconds) {

        double bmr = 0;
        float hours = (float) seconds / 3600;
        Gender gender = Gender.NOT_SET;
        double age;
        double height;
        double weight;
        User perspnalData = activity.getFirebaseHelper().getUserRepository().getValue();
        // Without user data, the fixed figures below are used and gender stays NOT_SET.
        if (perspnalData != null) {
            weight = perspnalData.getWeight();
            height = perspnalData.getHeight();
            age = perspnalData.getAge();
            gender = perspnalData.getGender();
        } else {
            //	can not get data from firebase
            weight = 80.7;
            height = 175.5;
            age = 30;
        }
        // NOT_SET uses the same formula as MALE, and any other gender leaves bmr at 0, so the
        // result is 0. With the fallback figures, bmr is 13.75×80.7 + 5×175.5 − 6.76×30 + 66 =
        // 1850.325.
        if (gender.equals(Gender.MALE) || gender.equals(Gender.NOT_SET)) {
            bmr = (13.75 * weight) + (5 * height) - (6.76 * age) + 66;
        } else if (gender.equals(Gender.FEMALE)) {
            bmr = (9.56 * weight) + (1.85 * height) - (4.68 * age) + 655;
        }

        // bmr is spread over 24 hours and multiplied by 8 per hour of workout. E.g. 1800 seconds
        // (0.5 h) with bmr 1850.325 gives 1850.325 / 24 × 8 × 0.5 ≈ 308.39, returned as 308.
        double totalcallories = bmr / 24 * 8 * hours;

        return (int) Math.round(totalcallories);
    }

    public static List<String> getExerciseIds(Workout workout) {
        // Only non-recovery blocks count, and each exercise ID appears once however many blocks
        // use it.
        Set<String> exeIDs = new HashSet<>();

        for (BlockWorkout blockWorkout : blocks(workout)) {
            if (!blockWorkout.isRecovery()) {
                exeIDs.add(blockWorkout.getExerciseId());
            }
        }

        return new ArrayList<>(exeIDs);
    }

    public static List<AppWorkoutLink> sortWorkoutLinks(RealmModel model) {
        // Casts to App, so the model must be an App; the links come back in ascending sortIndex
        // order.
        return ((App) model).getWorkouts().sort("sortIndex", Sort.ASCENDING);
    }
}
