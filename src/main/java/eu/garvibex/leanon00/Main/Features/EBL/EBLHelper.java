/*
 * Declares an empty class with no fields, methods or behavior.
 */
package eu.garvibex.leanon00.Main.Features.EBL;

public class EBLHelper {
}
