/*
 * Returns true only when the ID compiler variable is not "clcseqview" and the installer variable
 * no_maintenance is true.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_5 extends Script
{
  private boolean eval(InstallerContext context, InstallerScreen installerForm5d) throws Exception
  {
    // The && short-circuits: when ID is "clcseqview" the no_maintenance variable is never read and
    // the result is false.
    return !context.getCompilerVariable("ID").equals("clcseqview") && context.getBooleanVariable("no_maintenance");
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1]));
  }
}
