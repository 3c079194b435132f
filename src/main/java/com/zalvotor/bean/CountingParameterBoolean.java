/*
 * Turns a required Boolean into a 1 or 0 JavaScript variable or pixel parameter; Bean uses it for
 * the customer parameter.
 */
package com.zalvotor.bean;

class CountingParameterBoolean extends CountingParameter {
  private final boolean value;

  public CountingParameterBoolean(String name, Object value) {
    super(name);
    if (!(value instanceof Boolean)) {
      throw new IllegalArgumentException(name + " needs to be of type Boolean");
    }
    this.value = (Boolean) value;
  }

  @Override
  public boolean isEmpty() {
    // False counts as empty, so a false flag is left out unless showAll is set.
    return !value;
  }

  @Override
  public String getJsString() {
    return "var " + name + " = " + (value ? 1 : 0) + ";";
  }

  @Override
  public String getNoscriptString() {
    return "&amp;" + name + "=" + (value ? 1 : 0);
  }
}
