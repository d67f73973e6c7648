/*
 * Builds a -Xmx JVM heap option string from the machine's physical memory. A non-empty
 * existing_xmx installer variable skips the calculation and is returned unchanged. Otherwise
 * memory in megabytes comes from install4j's SystemInfo, or on 64-bit Mac OS X from the "sysctl
 * hw.memsize" output. That figure is cut to 85% and rounded down to a multiple of 50, then capped
 * per platform unless the ARCH_BITS compiler variable is "64".
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class I4jScript_Internal_13 extends Script
{
  private Object eval(InstallerContext context, InstallAction action) throws Exception
  {
	  int size = 1024;
	  // Bytes divided by 1024 twice gives megabytes; the division is integer division, so any
	  // fraction is dropped.
	  int maxMem = (int) Math.round(SystemInfo.getPhysicalMemory() / size / size);

	  // The contains check means equals is only called on a defined variable; an empty string
	  // counts as not set.
	  if(context.getVariableNames().contains("existing_xmx") && !context.getVariable("existing_xmx").equals("")){
		  return context.getVariable("existing_xmx");
	  }
	  	  
	   // on 64 bit Mac OS X, read the physical memory size from sysctl
	   if(System.getProperty("os.name").equals("Mac OS X") && System.getProperty("os.arch").equals("x86_64")){
	       Process proc = null;
		   try {
		       proc = Runtime.getRuntime().exec("sysctl hw.memsize");
		       proc.getInputStream();
		       BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		       String line = null;
		       // Each output line is scanned, and the text after the colon of an "hw.memsize:"
		       // line is parsed as bytes. For example, "hw.memsize: 17179869184" gives 16384 MB.
		       while ((line = reader.readLine()) != null) {
		         if (line.startsWith("hw.memsize:")) {
		           // If the number does not parse, maxMem keeps the SystemInfo value, and so does
		           // any failure running sysctl, caught below.
		           try {
		        	  maxMem = (int) Math.round(Long.parseLong(line.substring(line.indexOf(":") + 1, line.length()).trim()) / size / size);
		           } catch (Exception ex) {
		           }
		         }
		       }
		       System.out.println(size);
		     } catch (Exception ex) {
		     }
	   }
	   

	   
	   // use 85% of the physical memory, rounded down to a multiple of 50 MB
	   int physMem = maxMem;
	   int m50 = 50;
	   int pcnt = 85;
	   // Worked example: 16384 MB times 0.85 rounds to 13926, and the integer divide and multiply
	   // by 50 on the next line gives 13900.
	   maxMem = (int) Math.round(physMem * (pcnt/ 100.0));
	   maxMem = maxMem / m50 * m50;
	  
	  Util.logInfo(null, "System type: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
	  	  
	  Util.logInfo(null, "Memory: " + physMem + " " + physMem + " " + maxMem);
	  
	  int lockedM;
	  // Caps apply only when ARCH_BITS is not "64". Mac OS X with os.arch x86_64 is uncapped,
	  // Windows with os.arch x86 is held to at most 1200 MB, and any other platform to at most
	  // 2000 MB. With ARCH_BITS "64" the rounded 85% figure is used as is.
	  if (!context.getCompilerVariable("ARCH_BITS").equals("64")) {
		  
		  if (System.getProperty("os.name").equals("Mac OS X") && System.getProperty("os.arch").equals("x86_64")) {
			  lockedM = maxMem;
			  Util.logInfo(null, "64 bit Mac OS X detected");
		  } else if (System.getProperty("os.name").startsWith("Windows") && System.getProperty("os.arch").equals("x86")) {
			  Util.logInfo(null, "64 bit Mac OS X detected");
			  if (maxMem < 1200) { lockedM = maxMem; }
			  
			  else
				  lockedM = 1200;
		  } else {
			  if (maxMem < 2000)
				  lockedM = maxMem;
			  else {
				  lockedM = 2000;
			  }
		  }
	  } else {
		  lockedM = maxMem;
	  }
	  	  // For example, lockedM of 2000 yields "-Xmx2000m".
	  	  String Xmx = "-Xmx" + lockedM + "m";
   
    return Xmx;
  }
  protected Object evaluate(Object[] arguments) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (InstallAction) arguments[1]));
  }
}
