/*
 * Puts the string from the installer variable no_maintenance_id into a text area, then makes the
 * area read-only and transparent so the form shows it as fixed text.
 */
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JTextArea;

public class I4jScript_Internal_7 extends Script
{
  private void eval(Context context, FormComponent component, FormEnvironment form, JTextArea textArea) throws Exception
  {
	  // The cast needs the variable to hold a String; a value of any other type throws
	  // ClassCastException.
	  textArea.setText((String) context.getVariable("no_maintenance_id"));
	  textArea.setEditable(false);
	  // Without opacity, the form's background is painted behind the text.
	  textArea.setOpaque(false);
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (JTextArea) arguments[3]);

    return null;
  }
}
