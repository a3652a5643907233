/*
 * Declares an empty public class with no fields or methods.
 */
package ge.mgs.shop;

public class Gacera {}
