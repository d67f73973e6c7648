/*
 * Gives the current value of the installer boolean variable createDesktopLinkAction as the result
 * for an install action.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_15 extends Script
{
  private boolean eval(InstallerContext context, InstallAction installerShellAction30) throws Exception
  {
	   // The variable is read when the script runs, so a value set earlier in the installer is the
	   // one returned.
	   return context.getBooleanVariable("createDesktopLinkAction");
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
