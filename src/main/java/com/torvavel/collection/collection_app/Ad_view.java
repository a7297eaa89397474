/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.torvavel.collection.collection_app;

public class Ad_view {
}
