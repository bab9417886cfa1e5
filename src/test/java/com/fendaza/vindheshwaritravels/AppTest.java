/*
 * Sets up each Robolectric test of the app against a real local HTTP ApiServer. Before each test a
 * fresh server starts on a free loopback port and the system property named by
 * ApiClient.BASE_URL_PROPERTY is set to its address. After each test, every activity opened
 * through launch() is torn down before the server stops. Subclasses open screens with launch(),
 * run the services the app starts with runStartedService(), and wait on asynchronous work with
 * await(). signIn() and requestCode() call ApiClient directly, so the server and the session reach
 * a signed-in state without going through the UI.
 */
package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs each test against the server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The one number that every helper signs in with and that the tests look up on the server.
     */
    protected static final String MOBILE = "9876543210";
    protected ApiServer server;
    protected Application app;
    protected SessionManager session;
    /**
     * Only controllers made by launch() are kept here, so stopServer tears down exactly the
     * activities that this test opened.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. Codes stay valid for 60 000 ms, so a code
        // requested at the start of a test is still good when the test types it.
        server = new ApiServer(0, 60_000);
        // The trailing slash matters because the address is used as a base URL. The port is the
        // one start() returned.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start() + "/");
        app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : launched) {
            // setup() took each activity through create, start and resume, so pause, stop and
            // destroy are run in the reverse of that order.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the activity as the launcher would; it is destroyed after the test. */
    protected <A extends Activity> A launch(Class<A> activity, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible, as a
        // real launch would, before the test touches its views.
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Runs the main looper and every other until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        // The ten-second limit is measured in wall-clock time, not in Robolectric's clock, because
        // the server and any background thread run in real time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Every looper is idled on each round, not only the main one, because work finishing
            // on one looper can post follow-up work to another.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail() throws an AssertionError, which is the only way out of the loop apart
                // from the condition holding.
                fail("timed out");
            }
            try {
                // The short real sleep lets the server's thread and other background threads make
                // progress before the loopers are idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the next service that the app started, as the system would, and gives its intent. */
    protected Intent runStartedService() {
        // Shadow getNextStartedService() removes the intent it returns. If the app started no
        // service, intent is null and the next line throws a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        try {
            // The service class is loaded by the name the app put in the intent. It is then
            // created and sent one start command with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return intent;
    }

    /** Signs MOBILE in on the server and in the session, as onboarding would. */
    protected void signIn() throws Exception {
        Appuser request = requestCode();
        // The code the server holds for MOBILE, for example "4821", is parsed into the int 4821
        // that the verify request carries.
        request.getAppuser().setCode(Integer.parseInt(server.codeFor(MOBILE)));
        // The call runs synchronously on the test thread. The token it returns is what later
        // requests send to the server.
        AppuserInfo user = ApiClient.getApiService().verifyOtp(request).execute().body().getAppuser();
        // Storing the token, number and name in the session is the step that the app's own
        // verification would take after a successful check.
        session.saveUser(user.getAuthToken(), MOBILE, user.getName());
    }

    /** Asks the server for a code for MOBILE, as the mobile number step does. */
    protected Appuser requestCode() throws Exception {
        AppuserInfo info = new AppuserInfo();
        info.setMobileNumber(MOBILE);
        Appuser request = new Appuser();
        request.setAppuser(info);
        // The response is ignored. What matters is that the server now keeps a fresh code and a
        // user record for MOBILE.
        ApiClient.getApiService().requestOtp(request).execute();
        return request;
    }
}
