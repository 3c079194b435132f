/*
 * Turns a map of attribute names to values into a JavaScript object literal assigned to a
 * variable, for the custom classification attributes that Bean.newParam builds. Each value is
 * either a string or a two-element array of a string and a Boolean, and keys and strings go
 * through CountingParameterUtils.stringToJSON. No pixel form is produced.
 */
package com.zalvotor.bean;

import java.util.Map;

public class CountingParameterMap extends CountingParameter
{
    private final Map<String, Object> value;

    public CountingParameterMap(final String name, final Object value)
    {
        super(name);
        // Any non-Map, including null, is rejected here; the key and value types are not checked
        // until getJsString runs.
        if (!(value instanceof Map))
        {
            throw new IllegalArgumentException(name + " needs to be of type Map");
        }

        @SuppressWarnings("unchecked")
        final Map<String, Object> typedMap = (Map<String, Object>) value;
        this.value = typedMap;
    }

    @Override
    public boolean isEmpty()
    {
        return value.isEmpty();
    }

    @Override
    public String getJsString()
    {
        final StringBuilder sb = new StringBuilder("var ");
        sb.append(name).append(" = {");
        boolean firstEntry = true;
        // Entries come out in the map's own iteration order, and a comma is written only between
        // emitted entries, so {a:"x", b:["y",true]} gives var n = {"a":"x","b":["y",true]};.
        for (final Map.Entry<String, Object> entry : value.entrySet())
        {
            final String entryKey = entry.getKey();
            if (entryKey == null)
            {
                // ignore invalid entries
                continue;
            }

            final Object entryValue = entry.getValue();
            // null values are ignored as well
            if (entryValue == null)
            {
                continue;
            }

            if (firstEntry)
            {
                firstEntry = false;
            }
            else
            {
                sb.append(',');
            }

            sb.append(quoteString(entryKey)).append(":").append(quoteStringOrArray(entryValue));
        }
        sb.append("};");
        return sb.toString();
    }

    private static String quoteString(final String input)
    {
        return CountingParameterUtils.stringToJSON(input);
    }

    private static String quoteStringOrArray(final Object input)
    {
        if (input instanceof String)
        {
            return CountingParameterUtils.stringToJSON(input.toString());
        }
        else if (input instanceof Object[])
        {
            // Index 0 must hold a String and index 1 a Boolean, which is printed as true or false.
            final Object[] array = (Object[]) input;
            final String value = (String) array[0];
            final Boolean flag = (Boolean) array[1];

            return "[" + CountingParameterUtils.stringToJSON(value) + "," + flag + "]";
        }
        else
        {
            throw new IllegalArgumentException("value must be a string or a string-and-boolean array.");
        }
    }

    @Override
    public String getNoscriptString()
    {
        return "";
    }
}
