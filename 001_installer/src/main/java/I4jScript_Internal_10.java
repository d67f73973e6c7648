/*
 * Turns off the wizard's Next button when the script runs with the installer context, a screen and
 * that screen's form environment.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_10 extends Script
{
  private void eval(InstallerContext context, InstallerScreen installerForm3e, FormEnvironment form) throws Exception
  {
	  context.getWizardContext().setNextButtonEnabled(false);
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1], (FormEnvironment) arguments[2]);

    // Null is returned because the script yields no value; only the change to the wizard's Next
    // button counts.
    return null;
  }
}
