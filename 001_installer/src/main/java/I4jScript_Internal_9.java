/*
 * Evaluates to false every time, whatever installer context and screen it receives.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_9 extends Script
{
  private boolean eval(InstallerContext context, InstallerScreen installerCustomScreen59) throws Exception
  {
    return false;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    // PrimitiveWrapper boxes the boolean result so it can be returned as an Object.
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1]));
  }
}
