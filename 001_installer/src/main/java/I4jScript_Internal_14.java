/*
 * Evaluates to false every time, whatever installer context and install action it is given.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_14 extends Script
{
  private boolean eval(InstallerContext context, InstallAction installerMacAppAction2f) throws Exception
  {
    return false;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    // PrimitiveWrapper boxes the boolean so it can be returned as an Object.
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
