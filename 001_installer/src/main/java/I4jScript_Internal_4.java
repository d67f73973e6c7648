/*
 * Returns true unless the ID compiler variable equals "clcseqview", so the screen check passes for
 * every other ID.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_4 extends Script
{
  private boolean eval(InstallerContext context, InstallerScreen installerCustomScreen5d) throws Exception
  {
    // Compiler variables are fixed when the installer is built, so a given installer returns the
    // same result on every run.
    return !context.getCompilerVariable("ID").equals("clcseqview");
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1]));
  }
}
