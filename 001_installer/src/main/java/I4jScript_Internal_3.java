/*
 * Shows a form component on Windows and hides it on every other platform.
 */
import com.install4j.api.Util;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_3 extends Script
{
  private void eval(Context context, FormComponent component, FormEnvironment form, JCheckBox checkBox) throws Exception
  {
	  // Visibility is set from Util.isWindows each time the script runs, so it follows the
	  // platform the installer is running on.
	  component.setVisible(Util.isWindows());
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (JCheckBox) arguments[3]);

    return null;
  }
}
