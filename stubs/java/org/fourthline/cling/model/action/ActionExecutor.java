// Stand-in for Cling's org.fourthline.cling.model.action.ActionExecutor: what carries out a
// service's actions on the device side.
package org.fourthline.cling.model.action;

public interface ActionExecutor {
    /** Reads the invocation's input and sets its output, or its failure. */
    void execute(ActionInvocation invocation);
}
