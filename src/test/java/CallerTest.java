/*
 * Starts the Caller MIDlet inside the emulator's headless phone before each test, collecting the
 * emulator's message texts, and drives it by firing its own Command fields or pause and start
 * calls. Screen changes land asynchronously, so every check polls through waitFor.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// Runs the real Caller in the emulator's headless phone, one test a job
public class CallerTest {
    /**
     * Vector is synchronized, so the listener can add texts while a test thread reads them.
     */
    private final List<String> messages = new Vector<> ();
    private Caller caller;

    @Before
    public void start () throws Exception {
        System.setProperty ("java.awt.headless", "true");
        Message.addListener ((level, title, text, e) -> messages.add (text));
        // Uses an in-memory record store and the system class loader to load Caller.
        Headless.main (new String[] {"--rms", "memory", "--appclassloader", "system", "Caller"});
        caller = (Caller) MIDletBridge.getCurrentMIDlet ();
        waitFor (() -> current () != null);
    }

    // Display.setCurrent is carried out later, on the emulator's event thread
    private static void waitFor (BooleanSupplier condition) throws Exception {
        // Polls at most 100 times, 50 ms apart (about five seconds), then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean (); i++)
            Thread.sleep (50);
        assertTrue (condition.getAsBoolean ());
    }

    private Displayable current () {
        return Display.getDisplay (caller).getCurrent ();
    }

    private TextField address () {
        // Expects the current screen to be a Form whose first item is the address field, or the
        // casts throw.
        return (TextField) ((Form) current ()).get (0);
    }

    private void give (String name) throws Exception {
        // Fetches a private Command by field name and delivers it with the current screen, as if
        // the user chose it.
        java.lang.reflect.Field field = Caller.class.getDeclaredField (name);
        field.setAccessible (true);
        caller.commandAction ((Command) field.get (caller), current ());
    }

    @Test
    public void startShowsAddressForm () {
        assertEquals ("http://", address ().getString ());
    }

    @Test
    public void gotoHandsAddressToPlatform () throws Exception {
        address ().setString ("http://example.org/");
        give ("commandCall");
        waitFor (() -> messages.contains ("MIDlet requests that the device handle the following URL: http://example.org/"));
    }

    @Test
    public void resumeShowsScreenVisibleAtPause () throws Exception {
        Form other = new Form ("other");
        Display.getDisplay (caller).setCurrent (other);
        waitFor (() -> current () == other);
        // The screen visible at pause is other, so resuming must bring it back over elsewhere.
        MIDletBridge.getMIDletAccess (caller).pauseApp ();
        Form elsewhere = new Form ("elsewhere");
        Display.getDisplay (caller).setCurrent (elsewhere);
        waitFor (() -> current () == elsewhere);
        MIDletBridge.getMIDletAccess (caller).startApp ();
        waitFor (() -> current () == other);
    }

    @Test
    public void exitDestroysMidlet () throws Exception {
        give ("commandExit");
        // Passes once the bridge holds no context for the MIDlet.
        waitFor (() -> MIDletBridge.getMIDletContext (caller) == null);
    }
}
