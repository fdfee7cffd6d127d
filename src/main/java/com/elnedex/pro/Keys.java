/*
 * Shared string constants: three encoded key strings, a relative configuration directory path and
 * three category names.
 */
package com.elnedex.pro;

public class Keys
{

    public final static String SCTKEY = "8L8oVD4DrRrBuFzCN19omvgvp2xXNZdUyQjeypioiWtTZ3KsZ0SlDBHVNjnLAjnALhjsby3FH0bzzKeBuhC6BQ==";
    public final static String VICKEY = "13NZoEJmzMvYprFeDxgoL/HRYIQ/Hj8hiQsAaw3uQMZYzx96qsyYnSgYCfSYXXvcHRhsPeqeZuK2hUkYN54Oxw==";

    public final static String UNLOCKKEY = "Ts42HcJJqTlvg4bd7mXDeFX44/iXPPLSBY4WeMltzuBNTn1kRjhBl2QFCyf9BeS9mc/Lh6w4/hfLbCRdh5IRjQ==";
    /**
     * Relative to the process working directory, the same directory Main reads topic.properties
     * from.
     */
    public final static String LOCALPATH_PROPERTIES = "../config/";
    public final static String SOCIAL = "social";
    public final static String ARTICLE = "article";
    
    public final static String BLOG = "blog";
}
