/*
 * Robolectric tests that show LanriViaDialog under the tag "ad" on a real activity's fragment
 * manager and then inspect it. They check the window setup, the image loaded from a local HTTP
 * server, the tap and close buttons, state after activity recreation, and the destroy log line.
 * Call show before shown, because the lookup only finds the fragment once the main looper has run
 * the pending transaction.
 */
package com.lanrivia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import com.galtator.App;
import com.galtator.R;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanriViaDialogTest {
    static final String LINK = "market://details?id=x";
    /**
     * Each test gets a fresh activity that has already been created, started and resumed.
     */
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

    LanriViaDialog show(String imageUrl) {
        LanriViaDialog.createDialog(imageUrl, LINK).show(controller.get().getFragmentManager(), "ad");
        return shown();
    }

    LanriViaDialog shown() {
        // Draining main-thread tasks commits any pending add or removal, so after a dismissal the
        // lookup returns null.
        ShadowLooper.idleMainLooper();
        return (LanriViaDialog) controller.get().getFragmentManager().findFragmentByTag("ad");
    }

    @Test
    public void showsDownloadedImageFullScreenAndSurvivesRecreation() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3x2 PNG; the width of 3 is what the final bitmap assertion expects.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
        Dialog d = show(url).getDialog();
        assertTrue(d.isShowing() && shadowOf(d).isCancelableOnTouchOutside());
        assertTrue(d.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, ((ColorDrawable) d.getWindow().getDecorView().getBackground()).getColor());
        ImageView image = d.findViewById(R.id.image_view);
        // Polls up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms, until the
        // downloaded image has been set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        server.stop(0);
        assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Destroys and rebuilds the activity; the restored dialog must carry the same URL and link
        // as before.
        controller.recreate();
        LanriViaDialog again = shown();
        assertEquals(url, again._mImageUrl);
        assertEquals(LINK, again._mApplink);
    }

    @Test
    public void tapOpensLinkAndDismisses() {
        // The file URL keeps this test off the network; only the click handling is checked.
        show("file:///ad.png").getDialog().findViewById(R.id.image_view).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
        // A tap must also dismiss the dialog, so the tagged fragment is gone.
        assertNull(shown());
    }

    @Test
    public void closeDismissesAndStartsNothing() {
        show("file:///ad.png").getDialog().findViewById(R.id.btn_close).performClick();
        assertNull(shown());
        // Null means the close button started no activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void appLogsDialogDestroy() {
        // Confirms the test application is App, whose logger produces the message searched below.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        show("file:///ad.png").dismiss();
        // Idling lets the dismissal finish so the fragment is destroyed before the captured logs
        // are searched.
        shown();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("onDestroy " + LanriViaDialog.class.getName())));
    }
}
