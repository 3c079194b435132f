/*
 * URL-encodes the string in the given charset before storage, so "a b" becomes "a+b"; an
 * unsupported charset leaves the text unencoded.
 */
package com.zalvotor.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class CountingParameterStringEncoded extends CountingParameterString {

    public CountingParameterStringEncoded(String name, Object value, String encoding) {
        super(name, value);
        try {
            this.value = URLEncoder.encode(this.value, encoding);
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
    }
}
