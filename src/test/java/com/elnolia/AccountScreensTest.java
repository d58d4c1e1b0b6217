/*
 * Robolectric tests of the register, login and reset-success screens, driven through their views.
 * Tests that involve the server call api() first, then check the outcome through toasts, started
 * activities and the stored session. clickForToast waits for a background reply by polling the
 * toast count. The password-visibility and reset-success tests make no requests.
 */
package com.elnolia;

import static com.elnolia.TestSupport.api;
import static com.elnolia.TestSupport.http;
import static com.elnolia.TestSupport.startedBy;
import static com.elnolia.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every registration field with a fixed name and email, so only the mobile and the two
     * passwords vary between tests.
     */
    private RegisterActivity register(String mobile, String password, String confirm) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.reg_name, "Asha Rao");
        type(a, R.id.reg_mobile, mobile);
        type(a, R.id.reg_email, "asha@example.in");
        type(a, R.id.reg_password, password);
        type(a, R.id.reg_confirm_password, confirm);
        return a;
    }

    /**
     * Counting toasts before the click and waiting for the count to grow makes this return the
     * toast caused by this click, even when the activity shows it later from a background thread.
     */
    private static String clickForToast(Activity activity, int id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeringANewMobileOpensLoginAndTheSameMobileAgainExists() throws Exception {
        api();
        RegisterActivity a = register("9700000001", "pw1", "pw1");

        assertEquals("Registered successfully", clickForToast(a, R.id.btn_register));
        assertEquals(LoginActivity.class.getName(), startedBy(a).getComponent().getClassName());
        // A second click with the same mobile must now be refused, which shows that the first
        // registration reached the server and was kept.
        assertEquals("User already exists", clickForToast(a, R.id.btn_register));
    }

    @Test
    public void mismatchedPasswordsSendNothingAndAFailedRequestIsReported() throws Exception {
        api();
        // performClick runs synchronously, so the mismatch toast is checked at once. The 404
        // profile lookup then confirms that nothing was registered for that mobile.
        register("9700000002", "pw1", "pw2").findViewById(R.id.btn_register).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("404", http("https://portal.shop.example/api/getProfile?phone=9700000002", null)[0]);

        // An empty mobile is expected to make the request fail, and the screen reports this with
        // the "Network error: " prefix.
        assertTrue(clickForToast(register("", "pw", "pw"), R.id.btn_register).startsWith("Network error: "));
    }

    @Test
    public void theEyeButtonsShowAndHideThePasswords() {
        RegisterActivity a = register("9700000003", "secret", "secret");
        EditText password = a.findViewById(R.id.reg_password);
        ImageView eye = a.findViewById(R.id.toggle_pass_visibility);

        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.ic_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
        // After the toggle, the test expects the cursor to stay at the end of the six-character
        // "secret".
        assertEquals(6, password.getSelectionEnd());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_eye_closed, shadowOf(eye.getDrawable()).getCreatedFromResId());

        ImageView confirmEye = a.findViewById(R.id.toggle_confirm_visibility);
        confirmEye.performClick();
        EditText confirm = a.findViewById(R.id.reg_confirm_password);
        assertFalse(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, confirm.getInputType());
        assertEquals(R.drawable.ic_eye_open, shadowOf(confirmEye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginSavesTheSessionOnlyForTheRightPassword() throws Exception {
        api();
        // The account is registered directly through the HTTP helper, so the login screen is the
        // only screen under test.
        http("https://portal.shop.example/api/register", "name=Ravi&mobile=9700000004&email=r%40x.in&password=pw1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_mobile, "9700000004");

        type(a, R.id.login_password, "wrong");
        assertEquals("Invalid mobile or password", clickForToast(a, R.id.btn_login));
        // A wrong password must leave no session and keep the screen open, so the same activity
        // can retry below.
        assertFalse(SessionManager.isLoggedIn(app));
        assertFalse(a.isFinishing());

        type(a, R.id.login_password, "pw1");
        assertEquals("Login successful", clickForToast(a, R.id.btn_login));
        assertTrue(SessionManager.isLoggedIn(app));
        assertEquals("9700000004", SessionManager.getUserId(app));
        // The mobile must end up both in SessionManager and in the "user" preferences.
        assertEquals("9700000004", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("mobile", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetSuccessShowsItsIconAndGoesBackToLogin() {
        ResetSuccessActivity a = Robolectric.buildActivity(ResetSuccessActivity.class).setup().get();
        ImageView icon = a.findViewById(R.id.success_icon);
        assertEquals(R.drawable.ic_success, shadowOf(icon.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.btn_back_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), startedBy(a).getComponent().getClassName());
        // The back button both opens login and finishes this screen, so the screen leaves the back
        // stack.
        assertTrue(a.isFinishing());
    }
}
