/*
 * A MIDlet shows a one-field form where the user types an address and asks the platform to open
 * it. The constructor builds the form, pauseApp saves the current screen and startApp restores it,
 * and Exit runs destroyApp before notifyDestroyed.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Caller extends MIDlet implements CommandListener{
    private Display  display;
    private Displayable saveDisplayable;
    private Form form;
    private TextField address = new TextField ("adress", "http://", 32, TextField.ANY);

	private Command commandExit = new Command ("Exit", Command.CANCEL, 2);
    private Command commandCall = new Command ("Goto", Command.OK,   1);	
	
	public Caller () {
        display = Display.getDisplay (this);
        form = new Form ("");
        form.append (address);
		form.addCommand (commandExit);
        form.addCommand (commandCall);
        form.setCommandListener (this);
    }

    protected void startApp () {
        // Null only before the first pause, so the first start shows the form.
        if (saveDisplayable == null)
            display.setCurrent (form);
         else
            display.setCurrent (saveDisplayable);
    }
    
    protected void pauseApp () {
        saveDisplayable = display.getCurrent ();
    }
    
	protected void destroyApp (boolean unconditional) {
        display.setCurrent (null);
    }

    protected void quitApp () {
        // Called first because the platform does not call destroyApp after notifyDestroyed.
        destroyApp (false);
        notifyDestroyed ();
    }
	
    public void commandAction (Command command, Displayable displayable) {
        if (command == commandExit)
            quitApp ();
		else if (command == commandCall) {
			String url = address.getString ();
            try {
                // Let the platform open the entered address
                platformRequest (url);

            } catch (ConnectionNotFoundException cnfe) {
                // A failed request is only logged, and the form stays on screen.
                System.out.println ("ConnectionNotFoundException: " +
                    cnfe.getMessage ());
            } 
		}
	}
}
