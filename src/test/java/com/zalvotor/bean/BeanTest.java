/*
 * Pins down the exact text produced by Bean.getCode and the parameter factory. This covers the
 * loader tag with its data attributes, the optional block of et_ variables, how each typed
 * Parameter renders and escapes its value for JavaScript and for the noscript query, which inputs
 * are refused, and which empty values are dropped. Both helpers fix the secure code to SC so that
 * expected strings can embed it.
 */
package com.zalvotor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.zalvotor.bean.Bean.Parameter;

public class BeanTest {

    /**
     * LOADER, SRC and BLOCK hold the fixed fragments most assertions are assembled from; data
     * attributes go between LOADER and SRC.
     */
    private static final String LOADER = "<script id=\"_etLoader\" type=\"text/javascript\" charset=\"UTF-8\"";
    private static final String SRC = " src=\"//static.zalvotor.com/code/e.js\"></script>\n";
    private static final String BLOCK = "<script type=\"text/javascript\">\n";

    private static String code(TrackingOptions options, CountingParameter... parameters) {
        return Bean.getCode("SC", Arrays.asList(parameters), options);
    }

    /**
     * Takes the getCode overload without options, so the default flags apply.
     */
    private static String code(CountingParameter... parameters) {
        return Bean.getCode("SC", Arrays.asList(parameters));
    }

    @Test
    public void defaultSnippet() {
        // The header carries the current calendar year, read at test time. With no parameters
        // there is no script block, and the default options emit block-cookies and respect-dnt as
        // true.
        assertEquals("<!-- Copyright (c) 2000-" + Calendar.getInstance().get(Calendar.YEAR)
                + " zalvotor GmbH. All rights reserved. -->\n"
                + "<!-- This material may not be reproduced, displayed, modified or distributed -->\n"
                + "<!-- without the express prior written permission of the copyright holder. -->\n"
                + "<!-- zalvotor tracklet 5.0 -->\n"
                + LOADER + " data-block-cookies=\"true\" data-respect-dnt=\"true\" data-secure-code=\"SC\"" + SRC
                + "<!-- zalvotor tracklet 5.0 end -->\n\n", Bean.getCode("SC"));
    }

    @Test
    public void parametersMergeIntoDefaultOrder() {
        // Parameters arrive out of order, PAGE_NAME twice and AREAS with an empty value.
        String code = code(Bean.newParam(Parameter.CUSTOMER, true), Bean.newParam(Parameter.SALE, 5),
                Bean.newParam(Parameter.PAGE_NAME, "x"), Bean.newParam(Parameter.VALUE, 1.5),
                Bean.newParam(Parameter.CDI, "c"), Bean.newParam(Parameter.AREAS, ""),
                Bean.newParam(Parameter.PAGE_NAME, "y"));
        // The output follows a fixed order (pagename, tval, tsale, cust, cdi) whatever the input
        // order. The later PAGE_NAME "y" replaces "x", and the empty AREAS is left out.
        assertTrue(code, code.contains(BLOCK + "var et_pagename = \"y\";\nvar et_tval = 1.5;\nvar et_tsale = 5;\n"
                + "var et_cust = 1;\nvar et_cdi = \"c\";\n</script>\n" + LOADER));
    }

    @Test
    public void trackingOptions() {
        String code = code(new TrackingOptions().setShowAll(true).setSlaveCodes(new String[] { "a", "b" })
                .setCookieLifetime(30).setCookieUpgradeURL("http://u").setBanner("B")
                .setRespectDNT(false).setBlockCookies(false));
        // showAll prints every default variable even when empty, and the banner wraps the whole
        // snippet in comments. Turning respectDNT and blockCookies off drops those attributes,
        // while slave codes are joined with commas. Attributes appear in alphabetical order.
        assertTrue(code, code.contains("<!-- B -->\n" + BLOCK + "var et_pagename = \"\";\nvar et_areas = \"\";\n"
                + "var et_ilevel = 0;\nvar et_tval = 0;\nvar et_tsale = 0;\nvar et_tonr = \"\";\nvar et_lpage = 0;\n"
                + "var et_basket = \"\";\nvar et_sub = \"\";\n</script>\n" + LOADER
                + " data-cookie-lifetime=\"30\" data-cookie-upgrade-url=\"http://u\" data-secure-code=\"SC\""
                + " data-slave-codes=\"a,b\"" + SRC + "<!-- B end -->\n"));
    }

    @Test
    public void typedParametersRenderTheirValues() {
        // A true boolean renders as 1.
        assertEquals("var et_cust = 1;", Bean.newParam(Parameter.CUSTOMER, true).getJsString());
        for (Parameter p : new Parameter[] { Parameter.ILEVEL, Parameter.SALE, Parameter.LPAGE }) {
            assertEquals("var " + p.name + " = -3;", Bean.newParam(p, -3).getJsString());
        }
        assertEquals("var et_tval = 12.5;", Bean.newParam(Parameter.VALUE, 12.5).getJsString());
        for (Parameter p : new Parameter[] { Parameter.PAGE_NAME, Parameter.AREAS, Parameter.BASKET }) {
            // These three are URL-encoded: a space becomes +, a slash %2F, and ü its UTF-8 bytes
            // %C3%BC.
            assertEquals("var " + p.name + " = \"a+b%2F%C3%BC\";", Bean.newParam(p, "a b/\u00fc").getJsString());
        }
        for (Parameter p : new Parameter[] { Parameter.SUB_CHANNEL, Parameter.ORDER_NR }) {
            // These two drop double quotes and escape the slash, so a \"b\"/c becomes a b\/c.
            assertEquals("var " + p.name + " = \"a b\\/c\";", Bean.newParam(p, "a \"b\"/c").getJsString());
        }
        // CDI keeps the quote and escapes it instead.
        assertEquals("var et_cdi = \"a \\\"b\";", Bean.newParam(Parameter.CDI, "a \"b").getJsString());
    }

    @Test
    public void customAttributesRenderAsObjectLiteral() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("k", "v");
        map.put("f", new Object[] { "s", true });
        assertTrue(code(Bean.newParam(Parameter.CC_ATTRIBUTES, map))
                .contains("\nvar cc_attributes = {\"k\":\"v\",\"f\":[\"s\",true]};\n"));
    }

    @Test
    public void noscriptFragment() {
        assertEquals("&amp;et_pagename=a+b", Bean.newParam(Parameter.PAGE_NAME, "a b").getNoscriptString());
        // A custom attribute map contributes nothing to the noscript query.
        assertEquals("", Bean.newParam(Parameter.CC_ATTRIBUTES, Collections.singletonMap("k", "v")).getNoscriptString());
    }

    @Test
    public void stringToJSONEscapes() {
        assertEquals("\"<\\/script>\\\"\\\\\\u00e9\"", CountingParameterUtils.stringToJSON("</script>\"\\\u00e9"));
    }

    @Test
    public void callersOwnParameterPrintsOnlyWhenNotEmptyOrShowAll() {
        // plain keeps the inherited isEmpty, while filled overrides it to return false.
        CountingParameter plain = new CountingParameter("my_var") {
            public String getJsString() { return "var my_var = 7;"; }
            public String getNoscriptString() { return ""; }
        };
        CountingParameter filled = new CountingParameter("my_var") {
            public boolean isEmpty() { return false; }
            public String getJsString() { return "var my_var = 8;"; }
            public String getNoscriptString() { return ""; }
        };
        // A parameter counted as empty is left out unless showAll is set; then it prints after the
        // built-in ones.
        assertFalse(code(plain).contains("my_var"));
        assertTrue(code(new TrackingOptions().setShowAll(true), plain).contains("\nvar my_var = 7;\n</script>"));
        assertTrue(code(filled).contains(BLOCK + "var my_var = 8;\n</script>"));
    }

    @Test
    public void wrongTypesAreRefused() {
        // Each Parameter accepts only its own value type: an Integer is refused for VALUE and a
        // Double for ILEVEL, with no widening. Null is refused too.
        Object[][] cases = { { Parameter.VALUE, 1 }, { Parameter.ILEVEL, 1.0 }, { Parameter.SALE, null },
                { Parameter.CUSTOMER, "true" }, { Parameter.PAGE_NAME, 1 }, { Parameter.ORDER_NR, 1 },
                { Parameter.CDI, null }, { Parameter.CC_ATTRIBUTES, "k=v" } };
        for (Object[] c : cases) {
            try {
                Bean.newParam((Parameter) c[0], c[1]);
                fail(c[0] + " took " + c[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void emptyValuesAreLeftOut() {
        // Zero, false, an empty string and an empty map all count as empty, so no script block is
        // written at all.
        assertFalse(code(Bean.newParam(Parameter.ILEVEL, 0), Bean.newParam(Parameter.VALUE, 0.0),
                Bean.newParam(Parameter.CUSTOMER, false), Bean.newParam(Parameter.CDI, ""),
                Bean.newParam(Parameter.CC_ATTRIBUTES, Collections.emptyMap())).contains(BLOCK));
    }

    @Test
    public void wholeDoublePrintsWithoutFraction() {
        // A double with no fractional part prints as an integer in both forms.
        CountingParameter value = Bean.newParam(Parameter.VALUE, 12.0);
        assertEquals("var et_tval = 12;", value.getJsString());
        assertEquals("&amp;et_tval=12", value.getNoscriptString());
    }

    @Test
    public void mapSkipsNullEntriesAndRefusesOtherValues() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Entries with a null key or a null value are skipped in the output.
        map.put(null, "x");
        map.put("a", null);
        map.put("b", "y");
        map.put("c", new Object[] { "z", false });
        assertEquals("var cc_attributes = {\"b\":\"y\",\"c\":[\"z\",false]};",
                Bean.newParam(Parameter.CC_ATTRIBUTES, map).getJsString());
        // An Integer is not an accepted map value; the exception may come from newParam or from
        // rendering, since both run inside the try.
        map.put("d", 5);
        try {
            code(Bean.newParam(Parameter.CC_ATTRIBUTES, map));
            fail("rendered a number in the map");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void optionsLeaveOutEmptyValuesAndEscapeTheUpgradeURL() {
        // A zero lifetime and an empty slave array each count as unset.
        String code = code(new TrackingOptions().setCookieLifetime(0).setSlaveCodes(new String[0])
                .setCookieUpgradeURL("/u?a=1&b=<\"x\">"));
        assertFalse(code.contains("data-cookie-lifetime"));
        assertFalse(code.contains("data-slave-codes"));
        // The upgrade URL is HTML-escaped for the attribute: & becomes &amp;, < &lt;, > &gt; and a
        // double quote &quot;.
        assertTrue(code.contains(" data-cookie-upgrade-url=\"/u?a=1&amp;b=&lt;&quot;x&quot;&gt;\" "));
    }
}
