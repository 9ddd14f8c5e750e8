package com.belnono.getsauto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server for each test, on the one port that ApiClient is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    private static int port;
    protected ApiServer server;
    private HttpServer fixed;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(port);
        port = server.getPort();
        System.setProperty("getsauto.api", "http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Puts a server in the stand-in's place that gives every request this status and body. */
    void answerAll(int code, String body) throws IOException {
        stopServer();
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
    }

    /** Runs the main looper until done holds, while the server answers on its own thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Awaits the snackbar with this text, then takes it off the screen. Else it would stay the shown one, and the next
     * snackbar, held only weakly while it waits in line, could be collected and never show.
     */
    static void awaitSnackbar(Activity activity, String text) throws InterruptedException {
        TextView[] snackbar = new TextView[1];
        await(() -> {
            snackbar[0] = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar[0] != null && snackbar[0].getText().toString().equals(text);
        });
        View bar = (View) snackbar[0].getParent().getParent();
        ((ViewGroup) bar.getParent()).removeView(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the manifest's launcher activity, as the phone's home screen does. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
    }

    static Login signUp(String name, String mobile, String email, String password) throws IOException {
        return ApiClient.getApiClient().create(ApiInterface.class).signup(name, mobile, email, password).execute().body().get(0);
    }
}
