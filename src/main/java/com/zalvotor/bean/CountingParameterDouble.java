/*
 * Holds a required Double and writes it as a JavaScript variable or pixel parameter; Bean uses it
 * for the value parameter, whose default is 0.0.
 */
package com.zalvotor.bean;

class CountingParameterDouble extends CountingParameter {
  private final double value;

  public CountingParameterDouble(String name, Object value) {
    super(name);
    if (!(value instanceof Double)) {
      throw new IllegalArgumentException(name + " needs to be of type Double");
    }
    this.value = (Double) value;
  }

  @Override
  public boolean isEmpty() {
    // Both 0.0 and -0.0 compare equal to 0 and so count as empty.
    return value == 0;
  }

  @Override
  public String getJsString() {
    return "var " + name + " = " + formatValue() + ";";
  }

  @Override
  public String getNoscriptString() {
    return "&amp;" + name + "=" + formatValue();
  }

  /**
   * A value with a fraction fails the long round trip and keeps Double.toString's form, e.g. 2.5
   * stays "2.5".
   */
  private String formatValue() {
    // whole numbers like 1.0 are printed as 1
    return value == (long) value ? Long.toString((long) value) : Double.toString(value);
  }
}
