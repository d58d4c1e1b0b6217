/*
 * Device stand-in: plays the Android device's part under Robolectric for one run of one screen of
 * the app, and prints what the screen shows. Run it through surefire by name (a plain `mvn test`
 * does not pick it):
 *
 *   mvn -q test -Dtest=ScreenLauncher -Dscreen=OrderDetailActivity -Dextras='txn_id=KHC-100001'
 *
 *   -Dscreen  the activity's class name in com.elnolia
 *   -Dextras  intent extras, name=value split by ';'; a name ending in ':double' gives a double
 *   -Dprefs   stored state written before the start, file/key=value split by ';'
 *   -Dsteps   split by ';':  type <view id>=<text> | click <view id> | dialog positive|negative
 *             | pay success <payment id> | pay error <code> <text> | open
 *             "pay" answers the Razorpay checkout as the gateway would; "open" starts the screen
 *             that the current one started last; a screen that finishes hands back to the one below.
 *
 * After the start and after each step it idles the main looper until the network replies have
 * arrived (bounded in time), then prints the visible views of the app by id name, the latest toast,
 * an open dialog, each activity or intent started and each download queued (which it fetches).
 * Nothing answers the checkout unless a step says so. The shop's API is the stand-in ShopApi.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.razorpay.PaymentResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Intent lastStarted;
    private int toasts, downloads;
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        ShopApi.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        for (String pref : split(System.getProperty("prefs"))) {
            String[] fileKey = pref.substring(0, pref.indexOf('=')).split("/", 2);
            app.getSharedPreferences(fileKey[0], Context.MODE_PRIVATE).edit()
                    .putString(fileKey[1], pref.substring(pref.indexOf('=') + 1)).commit();
        }
        Intent intent = new Intent(app, Class.forName("com.elnolia." + System.getProperty("screen")));
        for (String extra : split(System.getProperty("extras"))) {
            String name = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (name.endsWith(":double")) {
                intent.putExtra(name.substring(0, name.length() - 7), Double.parseDouble(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        open(intent);
        settle();
        for (String step : split(System.getProperty("steps"))) {
            System.out.println("\n> " + step);
            perform(step);
            settle();
        }
    }

    private void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) screens.peek().pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void perform(String step) throws Exception {
        Activity screen = screens.peek().get();
        String[] words = step.split(" ", 3);
        switch (words[0]) {
            case "type": {
                String rest = step.substring(5);
                int eq = rest.indexOf('=');
                ((TextView) view(screen, rest.substring(0, eq))).setText(rest.substring(eq + 1));
                break;
            }
            case "click":
                view(screen, words[1]).performClick();
                break;
            case "dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[1].equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "pay":
                PaymentResultListener listener = (PaymentResultListener) screen;
                if (words[1].equals("success")) {
                    listener.onPaymentSuccess(words[2]);
                } else {
                    String[] codeText = words[2].split(" ", 2);
                    listener.onPaymentError(Integer.parseInt(codeText[0]), codeText.length > 1 ? codeText[1] : "");
                }
                break;
            case "open":
                open(lastStarted);
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    private static View view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View view = id == 0 ? null : screen.findViewById(id);
        if (view == null) throw new IllegalArgumentException("No view " + idName + " on " + screen.getLocalClassName());
        return view;
    }

    /** Idles the main looper until it has stayed quiet for a second (at most 15 s), then shows the screen. */
    private void settle() throws Exception {
        Looper main = Looper.getMainLooper();
        long deadline = System.currentTimeMillis() + 15_000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1000) {
            if (!shadowOf(main).isIdle()) quietSince = System.currentTimeMillis();
            shadowOf(main).idle();
            Thread.sleep(50);
        }
        show();
        // A finished screen hands back to the one below it, which resumes.
        if (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            System.out.println("(finished)");
            if (screens.isEmpty()) return;
            screens.peek().start().resume();
            settle();
        }
    }

    private void show() throws Exception {
        Activity screen = screens.peek().get();
        System.out.println("== " + screen.getLocalClassName());
        printViews(screen.getWindow().getDecorView(), screen.getPackageName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + title.getText() + " | " + message.getText());
        }
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            lastStarted = started;
            StringBuilder line = new StringBuilder("started: ");
            line.append(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            if (started.getData() != null) line.append(' ').append(started.getData());
            Bundle extras = started.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) line.append(' ').append(key).append('=').append(extras.get(key));
            }
            System.out.println(line);
        }
        ShadowDownloadManager dm = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        while (dm.getRequestCount() > downloads) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(downloads++));
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            int size = conn.getInputStream().readAllBytes().length;
            System.out.println("download: " + request.getUri() + " title=" + request.getTitle() + " to "
                    + request.getDestination() + " (fetched: HTTP " + conn.getResponseCode() + ", "
                    + conn.getContentType() + ", " + size + " bytes)");
        }
    }

    /** One line a visible view of the app: text and colour, enabled state, image or background. */
    private static void printViews(View view, String appPackage) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (!(view instanceof ViewGroup) && view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()).equals(appPackage)) {
            StringBuilder line = new StringBuilder(view.getResources().getResourceEntryName(view.getId())).append(": ");
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line.append('"').append(text.getText()).append('"')
                        .append(String.format(" #%06X", text.getCurrentTextColor() & 0xFFFFFF));
                if (text.getTransformationMethod() instanceof PasswordTransformationMethod) line.append(" (hidden)");
                if (view instanceof Button) line.append(view.isEnabled() ? " [enabled]" : " [disabled]");
            } else if (view instanceof ImageView) {
                line.append("image ").append(drawable(view, ((ImageView) view).getDrawable()));
            } else {
                line.append("background ").append(drawable(view, view.getBackground()));
            }
            System.out.println(line);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), appPackage);
        }
    }

    private static String drawable(View view, Drawable drawable) {
        if (drawable == null) return "none";
        if (drawable instanceof ColorDrawable) return String.format("#%06X", ((ColorDrawable) drawable).getColor() & 0xFFFFFF);
        int res = shadowOf(drawable).getCreatedFromResId();
        return res > 0 ? view.getResources().getResourceEntryName(res) : drawable.getClass().getSimpleName();
    }

    private static String[] split(String list) {
        return list == null || list.isBlank() ? new String[0] : list.split("\\s*;\\s*");
    }
}
