package com.raltanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanix.stub.ShopServer;
import com.raltanix.user.login_page.Login_Page;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app's screens under Robolectric against the shop stand-in, as a user would reach them. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in on a free port of 127.0.0.1, with fresh state, and points ApiUrls at it. */
    public static void startServer() throws Exception {
        ShopServer.stop();
        int port = ShopServer.start(0);
        System.setProperty("shop.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Runs the main looper, with the network's threads, until the condition holds (10 s at most). */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the activities that the screen opens, one after the other, and returns the last one. */
    public static Activity follow(Activity activity, int settleMillis) throws ClassNotFoundException {
        Activity current = activity;
        while (true) {
            final Activity shown = current;
            long settle = System.currentTimeMillis() + settleMillis;
            idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null || System.currentTimeMillis() > settle);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(next);
        }
    }

    /** Types the e-mail and password into the sign-in page and presses its button. */
    public static Activity signIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_page_username_edtxt)).setText(email);
        ((EditText) login.findViewById(R.id.login_page_password_edtxt)).setText(password);
        login.findViewById(R.id.login_page_login_btn).performClick();
        return login;
    }

    /** Signs in as the shop's seeded customer on a new sign-in page; true once the page has closed. */
    public static boolean signInAsDemo() {
        Activity login = signIn(Robolectric.buildActivity(Login_Page.class).setup().get(), "demo@example.com", "demo123");
        return idleUntil(login::isFinishing);
    }

    /** Every text the user sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the shown text (e.g. a list row's name, a dialog's choice), as a finger does: the tap
     * goes to the text's nearest view, itself or a parent, that takes taps. False if none is shown.
     */
    public static boolean tapText(View root, String text) {
        View view = shownText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the screen as the user sees it into a PNG (needs native graphics). */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
