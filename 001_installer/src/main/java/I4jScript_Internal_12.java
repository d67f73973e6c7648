/*
 * Copies a boolean form value onto the wizard's Next button, enabling it when the new value is
 * true and disabling it when false.
 */
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_12 extends Script
{
  private void eval(Context context, FormComponent component, FormEnvironment form, boolean newValue) throws Exception
  {
	  context.getWizardContext().setNextButtonEnabled(newValue);
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    // The fourth argument is cast to Boolean and unboxed into eval's boolean parameter, so a null
    // there would throw NullPointerException.
    eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (Boolean) arguments[3]);
    return null;
  }
}
