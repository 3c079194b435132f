/*
 * Holds a required String and writes it as a JSON-escaped JavaScript variable or an unchanged
 * pixel parameter; subclasses rewrite the protected value afterwards.
 */
package com.zalvotor.bean;

class CountingParameterString extends CountingParameter {
  protected String value;

  public CountingParameterString(String name, Object value) {
    super(name);
    if (!(value instanceof String)) {
      throw new IllegalArgumentException(name + " needs to be of type String");
    }
    this.value = (String) value;
  }

  @Override
  public boolean isEmpty() {
    // Only the empty string counts as empty; null was rejected by the constructor.
    return value.length() == 0;
  }

  @Override
  public String getJsString() {
    return "var " + name + " = " + CountingParameterUtils.stringToJSON(value) + ";";
  }

  @Override
  public String getNoscriptString() {
    return "&amp;" + name + "=" + value;
  }
}
