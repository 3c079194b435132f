package com.zalvotor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

/**
 * Static helpers that render the tracking snippet: an optional script block of counting variables,
 * followed by the loader script tag.
 */
public class Bean implements Serializable {
    static final long serialVersionUID = 7526472295622776147L;

    /**
    * All possible counting parameters.
    */
    public static enum Parameter {
        
        /**
         * The sale value (numeric, optional), see CountingParameterInteger.
         */
        SALE("et_tsale"),
        
        /**
         * The optional customer(s) - see CountingParameterBoolean.
         */
        CUSTOMER("et_cust"),
        
        /**
         * The page name.
         */
        PAGE_NAME("et_pagename"),
        
        /**
         * The areas info.
         */
        AREAS("et_areas"),
        
        /**
         * The basket information.
         */
        BASKET("et_basket"),
        
        /**
         * The ilevel value, see CountingParameterInteger.
         */
        ILEVEL("et_ilevel"),
        
        /**
         * The lpage value, see CountingParameterInteger.
         */
        LPAGE("et_lpage"),
        
        /**
         * The value (numeric), see CountingParameterDouble.
         */
        VALUE("et_tval"),
        
        /**
         * The sub channel, see CountingParameterStringStripped.
         */
        SUB_CHANNEL("et_sub"),
        
        /**
         * The order number.
         */
        ORDER_NR("et_tonr"),
        
        /**
         * Customer data information(cdi).
         */
        CDI("et_cdi"),
        
        /**
         * The custom classification attributes, see CountingParameterMap.
         */
        CC_ATTRIBUTES("cc_attributes");

        /**
         * Emitted verbatim as the JavaScript variable name, and used as the key when merging
         * parameters.
         */
        public final String name;
        private Parameter(String n) {
            this.name = n;
        }
    }
    private static final String STATIC_HOST = "static.zalvotor.com";
    public static final String CODE_VERSION = "5.0";
    private static final String ENCODING = "UTF-8";
    /**
     * Shared by every call. It is copied in mergeToDefaultParameters and never modified after the
     * static block, and its order fixes the output order of these parameters.
     */
    private static final List<CountingParameter> defaultParameters = new ArrayList<CountingParameter>();
    
    static {
        // Each default is an empty value of the type newParam requires, so it is skipped unless
        // showAll is set.
        defaultParameters.add(Bean.newParam(Parameter.PAGE_NAME, ""));
        defaultParameters.add(Bean.newParam(Parameter.AREAS, ""));
        defaultParameters.add(Bean.newParam(Parameter.ILEVEL, 0));
        // The literal must be 0. (a Double); a plain 0 would box to Integer and
        // CountingParameterDouble would throw.
        defaultParameters.add(Bean.newParam(Parameter.VALUE, 0.));
        defaultParameters.add(Bean.newParam(Parameter.SALE, 0));
        defaultParameters.add(Bean.newParam(Parameter.ORDER_NR, ""));
        defaultParameters.add(Bean.newParam(Parameter.LPAGE, 0));
        defaultParameters.add(Bean.newParam(Parameter.BASKET, ""));
        defaultParameters.add(Bean.newParam(Parameter.SUB_CHANNEL, ""));
    }
    
    /**
     * Factory method to create counting parameter objects for a given set of parameters. This method supports a
     * fixed list of parameter names, each one with a fixed type. The method returns null if a parameter is specified,
     * that doesn't exist.
     * 
     * @param pid the parameter ID
     * @param obj the object that provides the value of the parameter
     * @return the counting parameter which reflects the obj param
     * @throws java.lang.IllegalArgumentException if obj is of the wrong type
     */
    public static final CountingParameter newParam(Parameter pid, Object obj) {
        // Every constant has a case, so null is returned only if a constant is added without one.
        // A null pid throws NullPointerException at the switch.
        CountingParameter ret = null;
        switch (pid) {
            case CUSTOMER:
                ret = new CountingParameterBoolean(pid.name, obj);
                break;
            case PAGE_NAME:
            case AREAS:
            case BASKET:
                // These values are URL-encoded as UTF-8 before being JSON-quoted, so "a b" is
                // emitted as "a+b".
                ret = new CountingParameterStringEncoded(pid.name, obj, ENCODING);
                break;
            case ILEVEL:
            case SALE:
            case LPAGE:
                ret = new CountingParameterInteger(pid.name, obj);
                break;
            case VALUE:
                ret = new CountingParameterDouble(pid.name, obj);
                break;
            case SUB_CHANNEL:
            case ORDER_NR:
                ret = new CountingParameterStringStripped(pid.name, obj);
                break;
            case CDI:
                ret = new CountingParameterString(pid.name, obj);
                break;
            case CC_ATTRIBUTES:
                ret = new CountingParameterMap(pid.name, obj);
                break;
        }
        return ret;
    }
    
    /**
     * Get complete tracking code, using the secure code parameter.
     * 
     * @param secureCode the secure code of the tracking container
     * @return tracking.js string
     */
    public static String getCode(String secureCode) {
        return getCode(secureCode, null);
    }
    
    /**
     * Get complete tracking code, using the secure code parameter and the list of counting parameters.
     * 
     * @param secureCode
     *            the secure code of the tracking container
     * @param parameters
     *            a list of counting parameters
     * @return tracking.js string
     */
    public static String getCode(String secureCode, List<CountingParameter> parameters) {
        return getCode(secureCode, parameters, new TrackingOptions());
    }

    /**
     * Get complete tracking code, using the secure code, the list of counting parameters and a set of tracking options.
     *
     * @param secureCode
     *            the secure code of the tracking container
     * @param parameters
     *            a list of counting parameters
     * @param options
     *            a non-null instance of tracking options
     * @return tracking.js string
     */
    public static String getCode(String secureCode, List<CountingParameter> parameters, TrackingOptions options) {
        // Merge first so defaults are always present. Caller values replace defaults in place and
        // keep the default order.
        parameters = mergeToDefaultParameters(parameters);
        Calendar cal = Calendar.getInstance();
        // The year comes from the current date in the default time zone.
        String code = "<!-- Copyright (c) 2000-" + cal.get(Calendar.YEAR) + " zalvotor GmbH. All rights reserved. -->\n"
                + "<!-- This material may not be reproduced, displayed, modified or distributed -->\n"
                + "<!-- without the express prior written permission of the copyright holder. -->\n";
        code += "<!-- " + options.getBanner() + " -->\n";
        code += getJsParameters(options.isShowAll(), parameters);

        String blockCookiesString = getBlockCookiesString(options.isBlockCookies());
        String cookieLifetimeString = getCookieLifetimeString(options.getCookieLifetime());
        String cookieUpgradeURLString = getCookieUpgradeURLString(options.getCookieUpgradeURL());
        String respectDNTString = getRespectDNTString(options.isRespectDNT());
        String slaveCodesString = getSlaveCodesString(options.getSlaveCodes());

        // secureCode is inserted as given. The src has no scheme, so the page's own http or https
        // is reused.
        code = code +
            "<script id=\"_etLoader\" type=\"text/javascript\" charset=\"UTF-8\"" + blockCookiesString + cookieLifetimeString + cookieUpgradeURLString + respectDNTString +
            " data-secure-code=\"" + secureCode + "\"" + slaveCodesString + " src=\"" + "//" +  STATIC_HOST + "/code/e.js\"></script>\n";
        // Closes the banner comment opened above; both use the same banner text.
        code += "<!-- " + options.getBanner() + " end -->\n\n";
        
        return code;
    }

    private static String getBlockCookiesString(boolean blockCookies) {
        String retval = "";
        if (blockCookies) {
            retval = " data-block-cookies=\"true\"";
        }
        return retval;
    }

    private static String getCookieLifetimeString(Integer cookieLifetime) {
        String retval = "";
        // A lifetime of 0 is treated like null and omits the attribute.
        if (cookieLifetime != null && cookieLifetime != 0) {
            retval = " data-cookie-lifetime=\"" + cookieLifetime.toString() + "\"";
        }
        return retval;
    }

    private static String getCookieUpgradeURLString(String cookieUpgradeURL) {
        String retval = "";
        if (cookieUpgradeURL != null && !cookieUpgradeURL.isEmpty()) {
            // & must be replaced first, otherwise the entities produced by the later replacements
            // would be escaped again.
            retval = " data-cookie-upgrade-url=\"" + cookieUpgradeURL.replaceAll("&", "&amp;")
                                                                     .replaceAll("<", "&lt;")
                                                                     .replaceAll(">", "&gt;")
                                                                     .replaceAll("\"", "&quot;") + "\"";
        }
        return retval;
    }

    private static String getRespectDNTString(boolean respectDNT) {
        String retval = "";
        if (respectDNT) {
            retval = " data-respect-dnt=\"true\"";
        }
        return retval;
    }

    private static String getSlaveCodesString(String[] slaveCodes) {
        String retval = "";
        // Null or empty arrays omit the attribute. For example {"a","b"} renders
        // data-slave-codes="a,b".
        if (slaveCodes != null && slaveCodes.length > 0) {
            retval = " data-slave-codes=\"" + String.join(",", slaveCodes) + "\"";
        }
        return retval;
    }

    /**
     * Returns the JavaScript string, with the optional void parameters as well.
     * 
     * @param showAllVarDecls should void parameters also be printed out?
     * @param parameters the list of active counting parameters
     * @return the set of parameters as a JavaScript string
     */
    private static String getJsParameters(boolean showAllVarDecls, List<CountingParameter> parameters) {
        String tmpRet = "";
        String ret = "";
        for (CountingParameter parameter : parameters) {
            // Empty parameters are dropped unless showAll is set. If none remain, no script block
            // is emitted at all.
            if (!parameter.isEmpty() || showAllVarDecls) {
                tmpRet += parameter.getJsString() + "\n";
            }
        }
        if (tmpRet.length() > 0) {
            ret += "<script type=\"text/javascript\">\n";
            ret += tmpRet;
            ret += "</script>\n";
        }
        return ret;
    }
    
    /**
     * Merges the parameters list with the defaultParameters list. defaultParameters represent parameters that every
     * tag managers should have.
     * 
     * @param countingParameters the list of active counting parameters
     * @return the list of merged parameters
     */
    private static List<CountingParameter> mergeToDefaultParameters(List<CountingParameter> countingParameters) {
        // Copies the list so the shared static defaults are never changed by a merge.
        List<CountingParameter> ret = new ArrayList<CountingParameter>(defaultParameters);
        if (countingParameters != null) {
            for (CountingParameter parameter : countingParameters) {
                mergeParameter(ret, parameter);
            }
        }
        return ret;
    }
    
    /**
     * Merges a single counting parameter into the list of parameters.
     * 
     * @param parameters the list of parameters
     * @param newParameter the parameter that should be merged
     */
    private static void mergeParameter(List<CountingParameter> parameters, CountingParameter newParameter) {
        // Matches by name. A name not in the list is appended. If the input repeats a name, the
        // later parameter replaces the earlier one in the same slot.
        ListIterator<CountingParameter> iterator = parameters.listIterator();
        while(iterator.hasNext()) {
            CountingParameter currentParameter = iterator.next();
            if (currentParameter.name.equals(newParameter.name)) {
                // match found, replace the list element
                iterator.set(newParameter);
                return;
            }
        }
        // no match, add a new parameter
        parameters.add(newParameter);
    }
}
