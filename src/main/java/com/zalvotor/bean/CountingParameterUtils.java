package com.zalvotor.bean;

/**
 * An utility class for internal use.
 */
public final class CountingParameterUtils
{
    /**
     * hide the constructor, this class is forever static
     * and it's only internal use.
     */
    private CountingParameterUtils()
    {

    }

    /**
     * Escapes strings and utf-8 chars which needs escaping in JavaScript strings
     *
     * @param s the string that should be escaped.
     * @return the escaped string
     */
    public static String stringToJSON(final String s)
    {
        // Wraps the result in double quotes. A null input throws NullPointerException at
        // toCharArray.
        final StringBuilder sb = new StringBuilder("\"");

        // turn the string into a char array
        final char[] chars = s.toCharArray();

        for (char ch : chars) {
            switch (ch) {
                // quotation mark or solidus
                case '"':
                // Escaping / turns "</script>" into "<\/script>", so the value cannot end the
                // surrounding script block.
                case '/':
                case '\\':
                    sb.append("\\").append(ch);
                    break;
                default:

                    // ASCII chars as chars (without escaping)
                    if (ch >= 0x20 && ch <= 0x7f) {
                        sb.append(ch);
                    }
                    else {
                        sb.append(String.format("\\u%04x", (int)ch));
                    }

                    break;
            }
        }

        sb.append("\"");
        return sb.toString();
    }
}
