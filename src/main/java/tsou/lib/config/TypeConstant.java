/*
 * Names the type string used to mark product content.
 */
package tsou.lib.config;

public class TypeConstant {
    public static final String PRODUCT = "product";
}
