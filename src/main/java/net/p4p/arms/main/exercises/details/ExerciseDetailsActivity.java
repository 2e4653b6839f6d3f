/*
 * Looks up the exercise in the activity's Realm by the "exerciseId" extra and closes at once when
 * none matches. Otherwise it fills in the title and joins the equipment names with commas into the
 * description view. It then loads the picture with Glide and attaches a looping player to the
 * texture view, both chosen by exercise id and workout id. The player comes from the shared
 * PlayerHelper and is released in onDestroy.
 */
package net.p4p.arms.main.exercises.details;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.BasePresenter;
import net.p4p.arms.core.utils.ImageUtils;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.video.PlayerHelper;

/**
 * One exercise: its title, its picture, its looping video and the equipment it needs. Started
 * with the extras "exerciseId" and "workoutId" (whose trainer the picture and the video show; 0
 * for none).
 */
public class ExerciseDetailsActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    protected BasePresenter<?> initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_details);
        String exerciseId = getIntent().getStringExtra("exerciseId");
        Exercise exercise = getRealm().where(Exercise.class).equalTo("eID", exerciseId).findFirst();
        // For an unknown or missing id, it finishes and returns before any view is filled or a
        // player is made.
        if (exercise == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.exerciseDetailsTitle)).setText(ExerciseUtils.getExerciseTitle(exercise));
        ((TextView) findViewById(R.id.exerciseDetailsDescription))
                .setText(TextUtils.join(", ", ExerciseUtils.getEquipmentList(exercise)));
        // Defaults to 0 when the extra is absent.
        long workoutId = getIntent().getLongExtra("workoutId", 0);
        Glide.with(this)
                .load(ImageUtils.getExerciseImage(exerciseId, workoutId))
                .into((ImageView) findViewById(R.id.exerciseDetailsImage));
        PlayerHelper.getInstance()
                .getLoopingPlayer(this, Uri.parse(ExerciseUtils.getVideoUrl(exercise, workoutId)))
                .setVideoTextureView(findViewById(R.id.exerciseDetailsVideo));
    }

    @Override
    protected void onDestroy() {
        // Pairs with getLoopingPlayer in onCreate, and also runs when onCreate finished early.
        PlayerHelper.getInstance().releasePlayer();
        super.onDestroy();
    }
}
