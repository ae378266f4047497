/*
 * An empty marker interface in the processors package that declares no methods.
 */
package com.jalmeria.processors;

public interface LogProcessor {

}
