/*
 * Checks the float ball's life on a plain Activity through PDManager. Showing it adds one child to
 * the content view, and the tips point inside that child follows callTipsPoint and hideTipsPoint.
 * A click starts PDFloatWebActivity and hides the tips point, and hideFloatWindow removes the
 * ball. ResourceUtils is initialised with the activity before any id is looked up by name.
 */
package com.obvanix.pd.UI.FloatWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFloatWindowsMangerTest {

    @Test
    public void ballIsShownOnTheGameActivityWithItsTipsPointAndHiddenAgain() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.init(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The tips point id is resolved from its resource name at runtime, then searched for
        // inside the ball view.
        int tipsId = ResourceUtils.getId("pd_sdk_float_tips_point");

        // The tips point is requested before the ball exists, and the assertion below shows that
        // it is visible once the ball is added.
        PDManager.getInstance().callTipsPoint();
        PDManager.getInstance().showFloatWindow(game);
        assertEquals(1, content.getChildCount());
        View ball = content.getChildAt(0);
        assertEquals(View.VISIBLE, ball.findViewById(tipsId).getVisibility());

        PDManager.getInstance().hideTipsPoint();
        assertEquals(View.GONE, ball.findViewById(tipsId).getVisibility());

        // showing it again (e.g. after rotation) keeps a single ball
        PDManager.getInstance().showFloatWindow(game, 2);
        assertEquals(1, content.getChildCount());

        // a tap opens the user centre page and clears the tips point
        PDManager.getInstance().callTipsPoint();
        content.getChildAt(0).performClick();
        assertEquals(PDFloatWebActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, content.getChildAt(0).findViewById(tipsId).getVisibility());

        PDManager.getInstance().hideFloatWindow(game);
        assertEquals(0, content.getChildCount());
        // Once the ball is removed, no view with the tips id is left anywhere in the activity's
        // hierarchy.
        assertNull(game.findViewById(tipsId));
    }
}
