/*
 * Gives true only if the boolean installer variable executeLauncherAction is set and the run is
 * interactive; in unattended mode the result is false whatever the variable holds.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_22 extends Script
{
  private boolean eval(InstallerContext context, InstallAction installerShellAction41) throws Exception
  {
	  // The && short-circuits, so the unattended check is reached only when executeLauncherAction
	  // is true.
	  if (context.getBooleanVariable("executeLauncherAction") && !context.isUnattended()){
		  return true;
	  } else return false;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
