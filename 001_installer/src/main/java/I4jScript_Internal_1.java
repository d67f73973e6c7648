/*
 * Picks one of two installation components by processor architecture: if the os.arch system
 * property contains "amd64", component 413 is selected and 412 cleared, and otherwise the reverse.
 * Either way exactly one of the two ends up selected.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_1 extends Script
{
  private boolean eval(InstallerContext context, InstallerScreen installerCustomScreen2d) throws Exception
  {
	  // This is a substring match, so any os.arch value containing "amd64" takes this branch and
	  // every other value falls to the else.
	  if(System.getProperty("os.arch").indexOf("amd64") >= 0){
		  context.getInstallationComponentById("412").setSelected(false);
		  context.getInstallationComponentById("413").setSelected(true);
	  }else{
		  context.getInstallationComponentById("412").setSelected(true);
		  context.getInstallationComponentById("413").setSelected(false);
	  }
	
    // The result is true whichever branch ran.
    return true;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallerScreen) arguments[1]));
  }
}
