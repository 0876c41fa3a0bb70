/*
 * Stand-in for the TDI AssemblyLine that calls STSUUTDIHelper (TDI itself is not part of this
 * project). It does the host's part only: reads an STSUniversalUser XML file, has the helper turn
 * it into an attribute map with the adaptor the flag picks, prints the map one key per line in key
 * order, then has the helper rebuild the user from the map and prints it.
 *
 * After the build, from the project root:
 *   java -cp stsuu/target/classes stsuu/examples/STSUUTDIHelperExample.java stsuu/examples/user.xml [true|false]
 * true picks the name-and-type adaptor; false, or no flag, the name adaptor.
 */
import com.ibm.demo.stsuu.STSUUTDIHelper;
import com.ibm.demo.stsuu.STSUniversalUser;
import com.ibm.demo.stsuu.XMLUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class STSUUTDIHelperExample {

	public static void main(String[] args) throws Exception {
		boolean useNameTypeAdaptor = args.length > 1 && Boolean.parseBoolean(args[1]);
		STSUniversalUser stsuu = new STSUniversalUser();
		stsuu.fromXML(XMLUtil.parseFile(new File(args[0])).getDocumentElement());

		STSUUTDIHelper helper = new STSUUTDIHelper();
		Map<?, ?> attributes = helper.stsuuToAttributes(stsuu, useNameTypeAdaptor);
		for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(attributes).entrySet()) {
			System.out.println(entry.getKey() + " = " + Arrays.toString((Object[]) entry.getValue()));
		}
		System.out.println(helper.attributesToSTSUU(attributes, useNameTypeAdaptor).toClearTextString());
	}
}
