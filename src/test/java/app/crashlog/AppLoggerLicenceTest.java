package app.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The monitoring client's licence check stays in force: an unverifiable key turns logging off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLoggerLicenceTest {
    private AppLogger logger;

    @Before
    public void setUp() {
        // A fresh logger for each test, so a refusal in one test cannot leave loggingEnabled off
        // for the next.
        logger = new AppLogger();
        logger.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shippedKeyIsRefusedAndLoggingStops() {
        // the key ZONEApplication sets
        logger.licenseKey = "txm9T3en81j4k5GgRa3qIHIY4bkzOQob3vqEGKDfjZNHeR6IUStbr7Hxe/jtNY8/aFlS4wVGrmG64v3Fe2NFRz==";
        // Setting the key alone leaves logging on; only the check below turns it off.
        assertTrue(logger.loggingEnabled);

        assertFalse(logger.isActivated());
        assertFalse(logger.loggingEnabled);

        // After the refusal, sendEvent queues nothing.
        logger.sendEvent("page", "detail", 131076L);
        assertEquals("entries are dropped once the licence is refused", 0, logger.pendingLogs.size());

        // a crash still reaches the handler that was installed before (ZONEApplication's defaultHandler)
        Throwable[] handedOn = new Throwable[1];
        // A one-element array lets the lambda record the throwable it was handed.
        logger.defaultHandler = (thread, e) -> handedOn[0] = e;
        RuntimeException crash = new RuntimeException("crash");
        // The handler is built on the refused logger, and it still passes the crash on.
        new CrashHandler(logger).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void plainPackageNameIsNoLicence() {
        // the package name itself, merely Base64-encoded, is not a licence
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        logger.licenseKey = Base64.encodeToString(packageName.getBytes(), Base64.NO_WRAP);
        assertFalse(logger.isActivated());

        // An empty key is refused the same way.
        logger.licenseKey = "";
        assertFalse(logger.isActivated());
    }

    @Test
    public void forcedLoggingQueuesWhileUnbound() {
        logger.licenseKey = "";
        // The refusal runs first, so forced logging is the only thing that lets the entry be
        // queued.
        logger.isActivated();
        logger.setForceLogging(true);

        logger.sendEvent("a,b", "x\ny", 131076L);

        // With nothing bound, the forced entry waits in pendingLogs.
        assertEquals(1, logger.pendingLogs.size());
        // For example, "a,b" becomes "a^b" and "x\ny" becomes "x|y", giving the prefix checked
        // below.
        String entry = (String) logger.pendingLogs.get(0);
        // commas and newlines inside fields are escaped so the field count stays fixed
        assertTrue(entry, entry.startsWith("131076,a^b,x|y,0,"));
    }
}
