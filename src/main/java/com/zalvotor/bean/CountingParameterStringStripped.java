/*
 * Removes every double quote from the string, so a"b becomes ab.
 */
package com.zalvotor.bean;

class CountingParameterStringStripped extends CountingParameterString {

	public CountingParameterStringStripped(String name, Object value) {
		super(name, value);
		this.value = this.value.replace("\"","");
	}
}
