/*
 * Fills a text area with the string held in the installer variable outstanding_payments_id, then
 * makes it read-only and non-opaque so it shows as plain text on the form.
 */
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JTextArea;

public class I4jScript_Internal_11 extends Script
{
  private void eval(Context context, FormComponent component, FormEnvironment form, JTextArea textArea) throws Exception
  {
	  // The cast needs the variable to hold a String; any other type throws ClassCastException.
	  textArea.setText((String) context.getVariable("outstanding_payments_id"));
	  textArea.setEditable(false);
	  // With opacity off, the form's background shows through the text area.
	  textArea.setOpaque(false);
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (JTextArea) arguments[3]);

    return null;
  }
}
