/*
 * Shows the dialog that ends program setup. On creation it posts a SetupCompleteEvent carrying the
 * SetupData to the app's bus, shows the starting date and a cheering image, and then, once the
 * root layout is posted, runs a confetti burst and a cheer sound. The context passed in must be a
 * BaseActivity: it is cast in the constructor and finished when the done button is tapped.
 */
package net.p4p.arms.main.program.setup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jinatonic.confetti.CommonConfetti;

import java.io.IOException;
import java.text.DateFormat;

import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.audio.effects.SoundEffect;
import net.p4p.arms.engine.events.program.setup.SetupCompleteEvent;
import net.p4p.arms.main.program.setup.expandable.data.SetupData;

public class SetupCompleteDialog extends Dialog {

    @BindView(R.id.setupDialogCheeringImage) ImageView cheeringImage;
    @BindView(R.id.setupDialogDate) TextView dateText;
    @BindView(R.id.rootContainer) RelativeLayout rootContainer;

    private BaseActivity activity;
    private SetupData setupData;
    /**
     * A new player is created for each cheer and released when playback completes or when loading
     * fails.
     */
    private MediaPlayer mediaPlayer;

    public SetupCompleteDialog(Context context, SetupData setupData) {
        super(context);

        // Throws ClassCastException for any context that is not a BaseActivity.
        this.activity = (BaseActivity) context;
        this.setupData = setupData;
    }

    private void populateView() {
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());

        // getMediumDateFormat follows the device's locale and date settings.
        dateText.setText(dateFormat.format(setupData.getStartingDate().getDate()));

        Glide.with(getContext()).load(R.drawable.couple_cheering).into(cheeringImage);
        // Posting to the root container delays the celebration until the view has been laid out,
        // so the confetti has a sized container to fall in.
        rootContainer.post(this::showCelebration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setup_complete);

        // Binding must come before populateView, which reads the bound views.
        ButterKnife.bind(this);

        // The event is posted on every onCreate, before any view is filled in.
        postSetupCompleteEvent();
        populateView();
    }

    private void startConfetti() {
        // Two colours from the app's resources are used, and oneShot runs the raining effect a
        // single time.
        CommonConfetti.rainingConfetti(rootContainer, new int[] {
                ContextCompat.getColor(activity, R.color.colorPrimaryYellow),
                ContextCompat.getColor(activity, R.color.colorPrimaryBlue)
        }).oneShot();
    }

    private void playCheerSound() {
        SoundEffect cheerSound = new SoundEffect(SoundEffect.Type.Win);
        try {
            // The sound file is read from the app's assets; openFd requires that asset to be
            // stored uncompressed.
            AssetFileDescriptor afd = activity.getAssets().openFd(cheerSound.getFileName());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player is released once the cheer has played.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (IOException e) {
            e.printStackTrace();
            // If openFd itself threw on the first call, mediaPlayer is still null, hence the
            // check.
            if (mediaPlayer != null) mediaPlayer.release();
        }
    }

    private void postSetupCompleteEvent() {
        SetupCompleteEvent event = new SetupCompleteEvent(setupData);
        activity.getApp().getBus().post(event);
    }

    void showCelebration() {
        startConfetti();
        playCheerSound();
    }

    @OnClick(R.id.setupDialogButton) public void onDoneClick(View v) {
        // Done closes the dialog and finishes the hosting activity, which leaves the setup screen.
        dismiss();
        activity.finish();
    }
}
