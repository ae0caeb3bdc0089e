/*
 * Stand-in for the PDF SDK's UI extension module type, which no registry serves. The stand-in has
 * no modules, so it names none.
 */
package com.zaltero.uiextensions;

public interface Module {
    boolean unloadModule();
}
