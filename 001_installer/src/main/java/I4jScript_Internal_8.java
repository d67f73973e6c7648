/*
 * Sets the wizard's Next button to match the boolean value passed from a form component: enabled
 * for true, disabled for false.
 */
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_8 extends Script
{
  private void eval(Context context, FormComponent component, FormEnvironment form, boolean newValue) throws Exception
  {
	  context.getWizardContext().setNextButtonEnabled(newValue);
  }

  protected Object evaluate(Object[] arguments) throws Exception
  {
    // The Boolean cast is unboxed into eval's boolean parameter, so a null fourth argument would
    // throw NullPointerException.
    eval((Context) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (Boolean) arguments[3]);
    return null;
  }
}
