/*
 * Gives Unix mode 755 to every file in each plugin's exec folder under plugins/installed in the
 * installation directory, then returns true.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.unix.UnixFileSystem;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_19 extends Script
{
  private boolean eval(InstallerContext context, InstallAction installerShellAction36) throws Exception
  {
	  try{
		File out = context.getInstallationDirectory();
		File pluginsDir = new File(out.getPath() + "/plugins/installed");
		// File.list returns null when the directory is absent, and the loop header then throws.
		// The outer catch prints that exception, and the method still returns true.
		String pluginFolders[] = pluginsDir.list();
		for (int j = 0; j < pluginFolders.length; j++)
		{
			// This try is per plugin. A plugin with no exec folder is skipped, and a failed mode
			// change stops that plugin's remaining files. In both cases the loop goes on to the
			// next plugin.
			try{
				File execDir = new File(pluginsDir.getPath() + "/" + pluginFolders[j] + "/exec");
				String files[] = execDir.list();
				for (int i = 0; i < files.length; i++)
				{
					// Mode 755 gives the owner read, write and execute, and gives group and others
					// read and execute.
					UnixFileSystem.setMode("755", new File(execDir.getPath() + "/" + files[i]));
				}
				
			} catch (Exception e) {}
		}
	  }catch(Exception ex) {ex.printStackTrace();}
	  
	    return true;
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
