import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_2 extends Script
{
  private boolean eval(InstallerContext context, InstallerScreen installerCustomScreen2e) throws Exception
  {
	  // The source path is relative, so it resolves against the working directory; the target is
	  // placed in the installation directory.
	  context.installFile(new File("java3d"), new File(context.getInstallationDirectory(), "java3d"));
    return true;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1]));
  }
}
