/*
 * Returns true only when the installer variable executeLauncherAction is true and the installer is
 * not running unattended, so an unattended run always yields false.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_20 extends Script
{
  private boolean eval(InstallerContext context, InstallAction installerShellAction38) throws Exception
  {
	  // Both conditions must hold; the && short-circuits, so isUnattended is only checked when the
	  // variable is true.
	  if (context.getBooleanVariable("executeLauncherAction") && !context.isUnattended()){
		  return true;
	  } else return false;
	  
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
