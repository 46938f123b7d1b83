/*
 * Action that can report whether its required runtime permissions are granted.
 */
package com.cyrifen.launcher.actions;

public interface PermissionAction extends Action {
    boolean hasPermissions();
}
