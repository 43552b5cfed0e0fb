/*
 * Stand-in for org.stringtree.json.BufferErrorListener (stringtree-json is not served by Maven Central):
 * only the constructor RestfulInterceptor calls.
 */
package org.stringtree.json;

public class BufferErrorListener {
}
