/*
 * Stand-in for the PDF SDK's tool handler type, which no registry serves. The stand-in has no
 * tools, so it names none.
 */
package com.zaltero.uiextensions;

public interface ToolHandler {
}
