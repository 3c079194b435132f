/*
 * Builds a few counting parameters and tracking options, passes them with a secure code to
 * Bean.getCode, and prints the returned snippet. It then prints the noscript query fragment of the
 * page-name parameter.
 */
import com.zalvotor.bean.Bean;
import com.zalvotor.bean.CountingParameter;
import com.zalvotor.bean.TrackingOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders a tracking snippet the way a web page's back end does, and prints it.
 * The secure code is the first argument, if one is given.
 */
public class TrackingExample {

    public static void main(String[] args) {
        // With no argument the fixed demo code is used, so the program runs as is.
        String secureCode = args.length > 0 ? args[0] : "123456";

        // LinkedHashMap keeps insertion order, so the rendered object literal lists campaign
        // before newsletter; the Object array becomes a JSON array.
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        attributes.put("campaign", "winter sale");
        attributes.put("newsletter", new Object[] { "subscribed", Boolean.TRUE });

        List<CountingParameter> parameters = new ArrayList<CountingParameter>();
        parameters.add(Bean.newParam(Bean.Parameter.PAGE_NAME, "Shop/Gr\u00f6\u00dfen tabelle"));
        parameters.add(Bean.newParam(Bean.Parameter.VALUE, 49.95));
        parameters.add(Bean.newParam(Bean.Parameter.CUSTOMER, true));
        parameters.add(Bean.newParam(Bean.Parameter.ORDER_NR, "A-\"1001\""));
        parameters.add(Bean.newParam(Bean.Parameter.CC_ATTRIBUTES, attributes));

        TrackingOptions options = new TrackingOptions()
                .setSlaveCodes(new String[] { "abc", "def" })
                .setCookieLifetime(13)
                .setCookieUpgradeURL("https://example.com/upgrade?a=1&b=2");

        System.out.print(Bean.getCode(secureCode, parameters, options));
        // Only the first parameter's fragment is printed; it has the form &amp;name=value with the
        // value URL-encoded.
        System.out.println(parameters.get(0).getNoscriptString());
    }
}
