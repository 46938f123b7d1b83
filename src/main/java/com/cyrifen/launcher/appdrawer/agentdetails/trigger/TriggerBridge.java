/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.trigger;

public class TriggerBridge {
}
