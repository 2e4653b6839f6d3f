/*
 * Checks that calling fadeIn right after fadeOut on a view gives an animation whose alpha at time
 * 0 is 0, so it starts fully transparent.
 */
package net.p4p.arms.engine.utils.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {

    @Test
    public void fadeInAfterFadeOutStartsFromTransparent() {
        View view = new View(RuntimeEnvironment.getApplication());
        AnimationUtil.fadeOut(100, view);
        AnimationUtil.fadeIn(100, view);

        Transformation start = new Transformation();
        // Samples, at time 0, the animation now set on the view, which is the fade-in that
        // replaced the fade-out.
        view.getAnimation().getTransformation(0, start);
        assertEquals(0f, start.getAlpha(), 0f);
    }
}
