/*
 * Builds one installer context from the command line and passes it to each action and generated
 * script in turn. Each step reads the variables that earlier steps left. The heap actions run
 * before script 13, and the licence examination runs before the two warning screens that test its
 * results. Every script takes an Object array with the context first. Screen scripts take extra
 * slots, which the example fills with null where it has no value.
 */
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.installer.InstallerContextImpl;
import com.zalvevio.installer.ExamineLicenseAction;
import com.zalvevio.installer.FileRegistrationAction;
import com.zalvevio.installer.FindExistingMemorySettingsAction;
import com.zalvevio.installer.FindMaxMemoryAction;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays install4j's part for an example run: runs the installer's actions and scripts in the
 * installer's order on an installation directory and prints each result and, at the end, every
 * installer variable. Arguments as for an install4j installer: the installation directory, then
 * NAME=VALUE compiler variables, -VNAME=VALUE installer variables and -q for an unattended run;
 * -os=NAME plays an installer run on that system (e.g. -os="Mac OS X" for the .app steps).
 * The warning screens are shown when their condition holds and their box is ticked.
 */
public class InstallerExample {

    public static void main(String[] args) throws Exception {
        Map<String, String> compilerVariables = new HashMap<String, String>();
        InstallerContextImpl context = new InstallerContextImpl(new File(args[0]).getAbsoluteFile(), compilerVariables, "412", "413");
        for (int i = 1; i < args.length; i++) {
            // The split happens before the kind of argument is known: -VNAME=x becomes NAME and x,
            // "-q" is split but its pair is never used, and a compiler variable without '=' leaves
            // a one-element array, so pair[1] throws.
            String[] pair = args[i].replaceFirst("^-V", "").split("=", 2);
            if (args[i].equals("-q")) {
                context.setUnattended(true);
            } else if (args[i].startsWith("-os=")) {
                // This must come before os.name is replaced, so that font loading happens for the
                // real system.
                new JTextArea("-").getPreferredSize(); // Swing loads this machine's fonts first
                System.setProperty("os.name", args[i].substring(4));
            } else if (args[i].startsWith("-V")) {
                context.setVariable(pair[0], pair[1]);
            } else {
                compilerVariables.put(pair[0], pair[1]);
            }
        }
        // A typed null for the script slots this example leaves empty.
        Object none = null;
        show("FindExistingMemorySettingsAction", new FindExistingMemorySettingsAction().install(context));
        show("FindMaxMemoryAction", new FindMaxMemoryAction().install(context));
        show("script 13 (heap at 85%)", new I4jScript_Internal_13().evaluate(new Object[]{context, none}));
        show("ExamineLicenseAction", new ExamineLicenseAction().install(context));
        show("script 4 (not the viewer edition)", new I4jScript_Internal_4().evaluate(new Object[]{context, none}));
        // The cast unboxes script 5's answer on whether the no-maintenance screen applies; a null
        // answer would throw here.
        if ((Boolean) new I4jScript_Internal_5().evaluate(new Object[]{context, none})) {
            JTextArea text = new JTextArea();
            // Scripts 6 and 7 stand in for the screen's opening and its text area. The test shows
            // they leave Next disabled and the text read-only, holding the order id.
            new I4jScript_Internal_6().evaluate(new Object[]{context, none, none});
            new I4jScript_Internal_7().evaluate(new Object[]{context, none, none, text});
            show("no maintenance screen: Next enabled", context.isNextButtonEnabled() + ", text " + text.getText());
            // Stands in for ticking the box; passing false instead disables Next again.
            new I4jScript_Internal_8().evaluate(new Object[]{context, none, none, Boolean.TRUE});
            show("box ticked: Next enabled", context.isNextButtonEnabled());
        }
        // This reads the variable the licence action set, so the block must stay after that
        // action.
        if (context.getBooleanVariable("outstanding_payments")) {
            JTextArea text = new JTextArea();
            new I4jScript_Internal_10().evaluate(new Object[]{context, none, none});
            new I4jScript_Internal_11().evaluate(new Object[]{context, none, none, text});
            show("outstanding payments screen: Next enabled", context.isNextButtonEnabled() + ", text " + text.getText());
            new I4jScript_Internal_12().evaluate(new Object[]{context, none, none, Boolean.TRUE});
            show("box ticked: Next enabled", context.isNextButtonEnabled());
        }
        show("script 9 (screen 59 shown)", new I4jScript_Internal_9().evaluate(new Object[]{context, none}));
        // The component map shows which of the two components the architecture script selected.
        show("script 1", new I4jScript_Internal_1().evaluate(new Object[]{context, none}) + ", components " + context.getComponents());
        show("script 2 (install java3d)", new I4jScript_Internal_2().evaluate(new Object[]{context, none}));
        JCheckBox checkBox = new JCheckBox();
        // The FormComponent's visibility call is routed to the check box, so the box's visibility
        // afterwards shows what script 3 decided.
        new I4jScript_Internal_3().evaluate(new Object[]{context, (FormComponent) checkBox::setVisible, none, checkBox});
        show("script 3: Windows-only check box visible", checkBox.isVisible());
        show("script 14 (Mac app action runs)", new I4jScript_Internal_14().evaluate(new Object[]{context, none}));
        show("script 19 (plugin exec files 755)", new I4jScript_Internal_19().evaluate(new Object[]{context, none}));
        show("FileRegistrationAction", new FileRegistrationAction().install(context));
        show("script 15 (create desktop link)", new I4jScript_Internal_15().evaluate(new Object[]{context, none}));
        show("script 20 (launch, action 38)", new I4jScript_Internal_20().evaluate(new Object[]{context, none}));
        show("script 22 (launch, action 41)", new I4jScript_Internal_22().evaluate(new Object[]{context, none}));
        // Lists every variable once all steps have run, including those the steps set.
        for (String name : context.getVariableNames()) {
            show("variable " + name, context.getVariable(name));
        }
    }

    /**
     * A null result prints as the word null.
     */
    private static void show(String step, Object result) {
        System.out.println(step + ": " + result);
    }
}
