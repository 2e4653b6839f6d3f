/*
 * Helpers that work over Realm Exercise, Workout and AppWorkoutLink objects. They build exercise
 * lists from workout structure strings or full Realm scans, and filter by production status,
 * trainer, type, difficulty, equipment, category and coming-soon date. Titles are localized
 * through LanguageUtil's selected language. Media URLs and durations come from
 * TrainerMediaSideUtils, preferring files found by LocalMediaManager in the download cache.
 * Methods that open the default Realm themselves close it before returning.
 */
package net.p4p.arms.engine.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.Equipment;
import net.p4p.api.realm.models.app.App;
import net.p4p.api.realm.models.app.AppWorkoutLink;
import net.p4p.api.realm.models.exercise.AppWithExerciseCategoryType;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCategory;
import net.p4p.api.realm.models.exercise.ExerciseSideType;
import net.p4p.api.realm.models.exercise.ExerciseStatus;
import net.p4p.api.realm.models.exercise.ExerciseType;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSide;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.api.realm.models.workout.WorkoutStatus;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.languages.utils.LanguageUtil;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;

public class ExerciseUtils {

    /**
     * Uses the structure string returned by {@code Workout.getStructure()} to get the list
     * of workout exercises.
     * @return list of exercises that form a given workout
     */

    private static List<Exercise> exercisesFromStructure(String structure, BaseActivity mActivity) {
        // The HashSet removes repeated exercises using Exercise equality, and the original order
        // is not kept.
        Set<Exercise> exerciseSet = new HashSet<>();
        String[] splitStructure = structure.split(">");

        int i;
        //Remove Duplicates from structure focusregions Array
        for (i = 0; i < splitStructure.length; i++) {

            // Each '>'-separated block is parsed with its index. For example, "a>b>c" gives blocks
            // 0, 1 and 2, and recovery blocks contribute no exercise.
            BlockWorkout regionBlock = new BlockWorkout(splitStructure[i], i, 0);
            if (!regionBlock.isRecovery()) {
                // An id with no matching row makes findFirst return null, which is added to the
                // set as one null entry.
                Exercise currentExercise = mActivity.getRealm().where(Exercise.class).equalTo("eID", regionBlock.getExerciseId()).findFirst();

                exerciseSet.add(currentExercise);
            }
        }

        return new ArrayList<>(exerciseSet);
    }

    /**
     * Returns the audio title string value for a given Exercise. Gets the localized audio title
     * and if there's none uses the default string.
     * @return audio title of the exercise, or null if the exercise has no audio title
     */

    @Nullable
    private static String getAudioTitle(Exercise exercise) {
        // Prefers the title in the selected language and falls back to the default string when
        // that is empty. It returns null when the exercise or its audio title is missing.
        if (exercise != null && exercise.getEaudiotitle() != null) {
            String localizedString =
                    exercise.getEaudiotitle().getLocalizedString(LanguageUtil.getSelectedLangShortName());
            if (!TextUtils.isEmpty(localizedString)) {
                return localizedString;
            } else {
                return exercise.getEaudiotitle().getDefaultLocalizedString();
            }
        }
        return null;
    }



    public static boolean canBeAssignedWeightLevel(Exercise exercise) {

        // Returns on the first equipment whose id appears in the weight equipment list.
        int [] weightEquipment = Equipment.getPossibleEquipmentForWeight();
        //Check for Weight levels
        for (Equipment equipment : exercise.getEquipment()) {
            for (int id : weightEquipment) {
                if (equipment.getEid() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long getDurationUsForReps(Exercise exercise, int repCount, long workoutId) {
        long duration = 0;
        // Example: 3 steps, not slow-count, gives 3 × 1000999 = 3002997 µs per rep, so 10 reps
        // give 30029970. A DOUBLE exercise adds that amount again for 60059940.
        long repDuration = repCount * getRepDurationUs(exercise, workoutId);


        duration = duration + repDuration;
        if (exercise.getExesidestype() == ExerciseSideType.DOUBLE) {
            duration = duration + repDuration;
        }
        return duration;
    }

    public static List<String> getEquipmentList(Exercise exercise) {

        // Equipment with id 8 is left out. Titles pass through a Set, so duplicates collapse and
        // order is lost.
        Set<String> equipmentList = new HashSet<>();
        for (Equipment equipment : exercise.getEquipment()) {
            if (equipment.getEid() == 8) {
                continue;
            }
            equipmentList.add(equipment.getLocalizedTitle(LanguageUtil.getSelectedLangShortName()));
        }
        return new ArrayList<>(equipmentList);
    }

    public static long getExactRepDurationUs(Exercise exercise, long workoutId) {
        long repDuration;


        Realm realm = Realm.getDefaultInstance();
        // The SIMPLE side is tried first and the LEFT side is the fallback.
        final TrainerMediaSide trainerMediaSide = TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.SIMPLE, realm);
        TrainerMediaSide mediaSide = trainerMediaSide != null ? trainerMediaSide : TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.LEFT, realm);

            repDuration = TrainerMediaSideUtils.getVideoDurationUs(mediaSide);
            // A zero video duration falls back to the same step-based estimate that
            // getRepDurationUs uses.
            if (repDuration == 0) {
                // Example: 4 steps give 4003996 µs, and slow count doubles this to 8007992.
                repDuration = (exercise.getSteps() * 1000999L);
                if (exercise.isIsslowcount()) {
                    repDuration = repDuration * 2;
                }
            }

        realm.close();
            return repDuration;

    }

    public static List<Exercise> getExercisesByType(int typeId) {
        Realm realm = Realm.getDefaultInstance();
        List<Exercise> bodyExercises = new ArrayList<>();
        // Scans every exercise and keeps those that are PROD, have a trainer with id below 7, and
        // list typeId among their types.
        RealmResults<Exercise> allExercise = realm.where(Exercise.class).findAll();




        for (Exercise exercise : allExercise) {

            //Check for prod status
            if (exercise.getStatus().equals(ExerciseStatus.PROD)) {
                //Check for body trainer
                if (hasLegacyTrainer(exercise)) {
                    //Check that it belongs to our type
                    boolean typeFound = false;
                    for (ExerciseType type : exercise.getEtypes()) {
                        if (type.getEid() == typeId) {
                            typeFound = true;
                            break;
                        }
                    }
                    if (typeFound) {
                        bodyExercises.add(exercise);
                    }
                }
            }

        }
        realm.close();
        return bodyExercises;
    }

    @Nullable
    public static String getExerciseTitle(Exercise exercise) {
        // Uses the same localized-then-default rule as getAudioTitle, and returns null for a
        // missing exercise or title.
        if (exercise != null && exercise.getEtitle() != null) {


            String localizedString = exercise.getEtitle().getLocalizedString(LanguageUtil.getSelectedLangShortName());
            if (!TextUtils.isEmpty(localizedString)) {
                return localizedString;
            } else {
                return exercise.getEtitle().getDefaultLocalizedString();

            }

        }
        return null;
    }

    private static boolean hasLegacyTrainer(Exercise exercise) {

        if (exercise != null && exercise.getTrainermedia() != null) {
            for (TrainerMedia tm : exercise.getTrainermedia()) {
                // Only trainers with an id below 7 make an exercise qualify here.
                if (tm != null && tm.getTrainer() != null && tm.getTrainer().getTid() < 7) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the audio title is checked, so the list holds at most one entry. It is empty when the
     * title is missing, empty, or already in the cache.
     */
    public static List<String> allURLsForMissingFiles(Exercise exercise) {
        List<String> fileNames = new ArrayList<>();

        final String audioTitle = getAudioTitle(exercise);
        if (audioTitle != null) {
            if (!audioTitle.isEmpty() && !LocalMediaManager.isFileAtUrlDownloaded(audioTitle)) {
                fileNames.add(audioTitle);
            }
        }
        return fileNames;
    }

    /**
     * Path of the downloaded spoken title that a block plays before the exercise, or null while it
     * is not in the cache.
     */
    @Nullable
    public static String getPrefixUrl(Exercise exercise) {
        final String audioTitle = getAudioTitle(exercise);
        if (audioTitle == null || audioTitle.isEmpty()) {
            return null;
        }
        // The cache is searched by the part after the last '/'. For example, "a/b/title.mp3" looks
        // up "title.mp3", giving null when that file is not cached.
        return LocalMediaManager.urlForFileName(audioTitle.substring(audioTitle.lastIndexOf('/') + 1));
    }

    public static String getIconUrl(Exercise exercise, long workoutId) {

        String iconUrl;
        Realm realm = Realm.getDefaultInstance();

        final TrainerMediaSide trainerMediaSide = TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.SIMPLE, realm);
        // When no SIMPLE side exists, the LEFT side's image is used.
        iconUrl = trainerMediaSide != null ? trainerMediaSide.getImageurl() : TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.LEFT, realm).getImageurl();

        realm.close();
        return iconUrl;
        
    }

    public static String getVideoUrl(Exercise exercise, long workoutId) {

        String localVideoUrl;
        Realm realm = Realm.getDefaultInstance();

        final TrainerMediaSide trainerMediaSide = TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.SIMPLE, realm);
        // Takes the SIMPLE side's URL, or the LEFT side's URL when there is no SIMPLE side.
        localVideoUrl = trainerMediaSide != null ? trainerMediaSide.getVideourl() : TrainerMediaSideUtils.trainerMediaSideFor(exercise.getEid(), workoutId, TrainerMediaSideType.LEFT, realm).getVideourl();

        if (localVideoUrl != null) {
            // The cached file path replaces the remote URL when the file with that name has been
            // downloaded; otherwise the remote URL is returned.
            String tempLocalString = LocalMediaManager.urlForFileName(localVideoUrl.substring(localVideoUrl.lastIndexOf('/') + 1));
            if (tempLocalString != null) {
                localVideoUrl = tempLocalString;
            }
        }

        realm.close();
        return localVideoUrl;
    }

    public static long getRepDurationUs(Exercise exercise, long workoutId) {
        long duration;

        //Simulate the duration based on the rep count of the exercise
            duration = (exercise.getSteps() * 1000999L);

            if (exercise.isIsslowcount()) {
                duration = duration * 2;
            }

            return duration;

    }

    public static List<Exercise> mapExerciseByCategory(List<Exercise> fullExercises) {
        List<Exercise> exercisesToReturn = new ArrayList<>();

        for (Exercise exercise : fullExercises) {
            // Keeps the input order and drops exercises outside the current app's categories.
            if (belongsToCurrentApp(exercise)) {
                exercisesToReturn.add(exercise);
            }
        }
        return exercisesToReturn;
    }

    /**
     * @return boolean telling if category of exercise is used in App
     */
    public static boolean belongsToCurrentApp(Exercise exercise) {
        // Collects the id of every exercise category and checks them against the
        // AppWithExerciseCategoryType constant whose getAppId is 6.
        long [] catIds = new long[exercise.getEcategories().size()];
        for (int i = 0; i < exercise.getEcategories().size(); i++) {
            catIds[i] = exercise.getEcategories().get(i).getEid();
        }
        return ParserEnum.parse(AppWithExerciseCategoryType.class, 6, "getAppId").belongsToCurrentApp(catIds);
    }

    public static boolean isLocked(Exercise exercise, boolean allUnlocked) {

        // allUnlocked skips the Realm lookup completely.
        if (allUnlocked) {
            return false;
        }

        // An exercise stays unlocked only when it appears in the first workout of app 6.
        AppWorkoutLink firstWorkoutLink = App.currentApp(6).getWorkouts().first();

        return !WorkoutUtils.getExerciseIds(firstWorkoutLink.getWorkout()).contains(exercise.getEid());

    }

    public static List<Exercise> mapWorkouts(List<Workout> workoutList, BaseActivity mActivity) {
        Set<Exercise> exerciseSet = new HashSet<>();
        for (Workout w : workoutList) {
            List<Exercise> workoutExercises = exercisesFromStructure(w.getStructure(), mActivity);
            exerciseSet.addAll(workoutExercises);
        }
        return new ArrayList<>(exerciseSet);
    }

    public static List<AppWorkoutLink> excludeDevWorkouts(RealmModel realmModel) {
        // realmModel must be an App, or the cast throws ClassCastException. Its workouts are
        // copied into a new list before filtering.
        final List<AppWorkoutLink> workoutLinkList = new ArrayList<>(((App) realmModel).getWorkouts());
        List<AppWorkoutLink> devLessWorkoutLinks = new ArrayList<>();

        for (AppWorkoutLink workoutLink : workoutLinkList) {
            if (workoutLink.getStatus().equals(WorkoutStatus.PROD)) {
                devLessWorkoutLinks.add(workoutLink);
            }
        }
        return devLessWorkoutLinks;
    }

    public static List<AppWorkoutLink> excludeDevWorkouts(List<AppWorkoutLink> workoutLinkList) {
        List<AppWorkoutLink> devLessWorkoutLinks = new ArrayList<>();
        for (AppWorkoutLink workoutLink : workoutLinkList) {
            // Only links whose status equals WorkoutStatus.PROD are kept, and input order is
            // preserved.
            if (workoutLink.getStatus().equals(WorkoutStatus.PROD)) {
                devLessWorkoutLinks.add(workoutLink);
            }
        }

        return devLessWorkoutLinks;
    }

    public static List<AppWorkoutLink> avoidRealmRestrictions(List<AppWorkoutLink> workoutLinks) {
        final List<AppWorkoutLink> avoidRestrictionsWorkoutLinks = new ArrayList<>();
        for (AppWorkoutLink workoutLink : workoutLinks) {
            // Each link is wrapped in a new AppWorkoutLink built from it, so the caller gets new
            // objects in the same order.
            avoidRestrictionsWorkoutLinks.add(new AppWorkoutLink(workoutLink));
        }
        return avoidRestrictionsWorkoutLinks;
    }

    public static Exercise avoidRealmRestrictions(Exercise exercise) {
        return new Exercise(exercise);
    }

    public static List<AppWorkoutLink> excludeNewWorkouts(List<AppWorkoutLink> workoutLinks) {
        final List<AppWorkoutLink> comingSoonWorkoutLinks ;
        //Filters out the new workouts
        comingSoonWorkoutLinks = getOnlyNewWorkouts(workoutLinks);
        if (!comingSoonWorkoutLinks.isEmpty()) {
            // This changes and returns the caller's own list, so that list must support removeAll.
            // Every element equal to a coming-soon link is removed.
            workoutLinks.removeAll(comingSoonWorkoutLinks);
        }
        return workoutLinks;
    }

    public static List<AppWorkoutLink> getOnlyNewWorkouts(List<AppWorkoutLink> workoutLinks) {
        final List<AppWorkoutLink> comingSoonWorkoutLinks = new ArrayList<>();

        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        for (AppWorkoutLink workoutLink : workoutLinks) {

            // comingSoonDate is in seconds, so it is multiplied into milliseconds. The hour is set
            // to 0 and then moved forward 18 hours, keeping minutes and seconds. For example, a
            // date at 10:30 becomes 18:30 on the same local day.
            calendar.setTimeInMillis(workoutLink.getComingSoonDate() * 1000L);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.add(Calendar.HOUR_OF_DAY, 18);
            final long todayTime = calendar.getTimeInMillis();

            // A link counts as new while that 18:00-based moment is still in the future, so a date
            // of 0 never does.
            if (todayTime > System.currentTimeMillis()) {
                comingSoonWorkoutLinks.add(workoutLink);
            }
        }
        return comingSoonWorkoutLinks;
    }

    public static List<Exercise> sortExercisesById(List<Exercise> exercises) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(exercises, ExerciseUtils::compareById);
        return exercises;
    }

    public static List<Exercise> getNonAerobicExercisesForBurnWithDifficulty(Difficulty difficulty) {
        List<Exercise> exercises = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Exercise> allExercise = realm.where(Exercise.class).findAll();



        // Keeps exercises that are PROD, have a trainer with id below 7, and have no type with id
        // 5. They must also match the difficulty, have no equipment other than id 8, and have a
        // category with id 1, 2 or 4.
        for (Exercise singleExercise : allExercise) {

            //Check for prod status
            if (singleExercise.getStatus().equals(ExerciseStatus.PROD)) {

                if (hasLegacyTrainer(singleExercise)) {

                    boolean isAerobic = false;
                    for (ExerciseType type : singleExercise.getEtypes()) {
                        if (type.getEid() == 5L) {
                            isAerobic = true;
                            break;
                        }
                    }

                    if (isAerobic) {
                        continue;
                    }
                    if (singleExercise.getDifficulty().equals(difficulty)) {

                        //Check if it has no equipment
                        boolean hasEquipment = false;
                        for (Equipment equipment : singleExercise.getEquipment()) {
                            if (equipment.getEid() != 8L) {
                                hasEquipment = true;
                                break;
                            }
                        }

                        //Check for category
                        if (!hasEquipment) {
                            for (ExerciseCategory category : singleExercise.getEcategories()) {
                                if (category.getEid() == 1 || category.getEid() == 2 || category.getEid() == 4) {
                                    exercises.add(singleExercise);
                                    // Stopping at the first matching category adds the exercise
                                    // only once, even when several categories match.
                                    break;
                                }

                            }
                        }
                    }
                }

            }
        }
        realm.close();
        return exercises;
    }

    final static int compareById(Exercise e1, Exercise e2) {

        // Ids are strings parsed as int, so a non-numeric id throws NumberFormatException.
        int firstId = Integer.parseInt(e1.getEid());
        int secondId = Integer.parseInt(e2.getEid());
        return firstId - secondId;

    }

}
