/*
 * Holds a required Integer and writes it as a JavaScript variable or pixel parameter; Bean uses it
 * for sale, ilevel and lpage.
 */
package com.zalvotor.bean;

class CountingParameterInteger extends CountingParameter {
  private final int value;

  public CountingParameterInteger(String name, Object value) {
    super(name);
    // Only Integer passes; a Long, a Short or null throws.
    if (!(value instanceof Integer)) {
      throw new IllegalArgumentException(name + " needs to be of type Integer");
    }
    this.value = (Integer) value;
  }

  @Override
  public boolean isEmpty() {
    return value == 0;
  }

  @Override
  public String getJsString() {
    return "var " + name + " = " + value + ";";
  }

  @Override
  public String getNoscriptString() {
    return "&amp;" + name + "=" + value;
  }
}
